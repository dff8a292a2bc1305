/*
 * Serializable bean for one category, holding a name, an id, an icon and a brand name. Name, id
 * and icon have getters and setters. The brand name can only be set, and picCount has no accessor
 * at all.
 */
package com.quameto.common.data.request.model;

import java.io.Serializable;

public class CategoryInfo implements Serializable {
    private String cname;
    private String cid;
    private String cicon;
    private int picCount;
    private String brandName;

    public void setBrandName(String brandName)
    {
        this.brandName = brandName;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getCicon() {
        return cicon;
    }

    public void setCicon(String cicon) {
        this.cicon = cicon;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
