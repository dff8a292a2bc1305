/*
 * Holds the title block of a detail page: name, price unit, star rating, amount, attention count,
 * certification flag, cover image url and count, distance, a memo and a raw Action. Each field has
 * a getter and a setter that store and return values unchecked. Amount, attention count and
 * distance are kept as text rather than numbers.
 */
package com.quameto.bean.detail;

import com.quameto.bean.Action;

public class DetailTitleArea {

    private String name;
    private String priceunit;
    /**
     * Stored as float, but setStar accepts an int, so a rating like 4.5 cannot be set through it;
     * 4 reads back as 4.0f.
     */
    private float star;
    private String amount;
    private String attentionnum;
    private boolean ifauthen;
    private String imageurl;
    private String distance;
    private String memo;//场地备注
    /**
     * Defaults to 0 when never set.
     */
    private int imagecount;//封面数
    private Action action;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getPriceunit() {
        return priceunit;
    }

    public void setPriceunit(String priceunit) {
        this.priceunit = priceunit;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAttentionnum(String attentionnum) {
        this.attentionnum = attentionnum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setIfauthen(boolean ifauthen) {
        this.ifauthen = ifauthen;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getAmount() {
        return amount;
    }

    public String getAttentionnum() {
        return attentionnum;
    }

    public String getName() {
        return name;
    }

    public Action getAction() {
        return action;
    }

    public float getStar() {
        return star;
    }


    public boolean isIfauthen() {
        return ifauthen;
    }


    public String getImageurl() {
        return imageurl;
    }

    public int getImagecount() {
        return imagecount;
    }

    public void setImagecount(int imagecount) {
        this.imagecount = imagecount;
    }
}
