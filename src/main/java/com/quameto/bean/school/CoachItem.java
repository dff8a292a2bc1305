package com.quameto.bean.school;

/**
 * A coach of the coach list; istop marks a recommended one.
 */
public class CoachItem extends BaseSchoolItem {
    private boolean istop;

    public boolean istop() {
        return istop;
    }
}
