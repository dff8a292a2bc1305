package com.quameto.bean.school;

/**
 * A sparring partner of the peilian list; istop marks a recommended one.
 */
public class PeilianItem extends BaseSchoolItem {
    private boolean istop;

    public boolean istop() {
        return istop;
    }
}
