package com.quameto.bean.detail;

/**
 * Result of the detail call (GET detail/{id}, DetailModel via ApiDetail) for a school, coach or
 * peilian page: {"info": DetailInfo}, the areas of the page.
 */
public class Detail {

    private DetailInfo info;

    public DetailInfo getInfo() {
        return info;
    }
}
