/*
 * Serializable bean for one picture type. It holds a picture count, a display name and id, a line
 * id, an int type and a product id. Each field is read and written through a plain getter and
 * setter.
 */
package com.quameto.common.data.request.model;

import java.io.Serializable;

public class PicTypeInfo implements Serializable{
    private int picCount;
    private String picTypeName;
    private String picTypeId;
    private String lineid;
    private int type;
    private String productId;

    public int getPicCount() {
        return picCount;
    }

    public void setPicCount(int picCount) {
        this.picCount = picCount;
    }

    public String getPicTypeName() {
        return picTypeName;
    }

    public void setPicTypeName(String picTypeName) {
        this.picTypeName = picTypeName;
    }

    public String getPicTypeId() {
        return picTypeId;
    }

    public void setPicTypeId(String picTypeId) {
        this.picTypeId = picTypeId;
    }

    /**
     * The accessors are spelled LineId, but they read and write the all-lowercase field lineid.
     */
    public String getLineId() {
        return lineid;
    }

    public void setLineId(String lineid) {
        this.lineid = lineid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
