/*
 * Holds one school listing entry as plain fields, each with a getter and setter that store and
 * return the value unchanged, plus a toString that renders most of them on one line.
 */
package com.quameto.bean.school;

import com.quameto.bean.Action;
import com.quameto.common.request.DetailRequest;

public class BaseSchoolItem {
    private long infoid;

    //图片
    private String picurl;

    //名称
    private String name;

    //成绩
    private float score;

    //认证
    private boolean ifauthen;

    //缴费
    private boolean ifpay;

    //关注度
    private String attentionnum;

    //金额
    private String amount;

    //字段点击动作
    private Action<DetailRequest> action;

    //活动
    private String activity;

    //口碑评论
    private String dpcount;

    /**
     * infoid is a long, so identifiers beyond the int range are kept intact; it is 0 when never
     * set.
     */
    public long getInfoid() {
        return infoid;
    }

    public void setInfoid(long infoid) {
        this.infoid = infoid;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the float as stored, 0.0f by default; no rounding or range check is applied.
     */
    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public boolean isIfauthen() {
        return ifauthen;
    }

    public void setIfauthen(boolean ifauthen) {
        this.ifauthen = ifauthen;
    }

    public boolean isIfpay() {
        return ifpay;
    }

    public void setIfpay(boolean ifpay) {
        this.ifpay = ifpay;
    }

    /**
     * attentionnum, amount and dpcount are Strings, so they come back exactly as given with no
     * parsing or formatting, and null if never set.
     */
    public String getAttentionnum() {
        return attentionnum;
    }

    public void setAttentionnum(String attentionnum) {
        this.attentionnum = attentionnum;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public Action<DetailRequest> getAction() {
        return action;
    }

    public void setAction(Action<DetailRequest> action) {
        this.action = action;
    }

    @Override
    public String toString() {
        // Concatenation prints unset String fields and action as null; activity and dpcount are
        // not included, so two items differing only in those produce the same text.
        return "BaseSchoolItem{" +
                "infoid=" + infoid +
                ", picurl='" + picurl + '\'' +
                ", name='" + name + '\'' +
                ", score=" + score +
                ", ifauthen=" + ifauthen +
                ", ifpay=" + ifpay +
                ", attentionnum='" + attentionnum + '\'' +
                ", amount='" + amount + '\'' +
                ", action=" + action +
                '}';
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getDpcount() {
        return dpcount;
    }

    public void setDpcount(String dpcount) {
        this.dpcount = dpcount;
    }
}
