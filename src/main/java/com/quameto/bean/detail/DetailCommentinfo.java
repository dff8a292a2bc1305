/*
 * Holds one comment's author, text, time and ratings as plain fields; setters change comment,
 * likecount, score, money, usetime and dptype, while id, author, face, time and ismy keep their
 * loaded values.
 */
package com.quameto.bean.detail;

import java.io.Serializable;

/**
 * One comment in DetailCommentList. Passed between DetailCommentListActivity and
 * SubmitCommentActivity as the "comment_item" extra, which edits it in place.
 */
public class DetailCommentinfo implements Serializable {

    private String commentid;
    private String face;//头像
    private String name;
    private String time;
    private String comment;
    /**
     * An absent count leaves this int at its default of 0, not null.
     */
    private int likecount;
    private float score;//各项星数之和
    /**
     * Money and usetime are kept as text, so this class does no numeric parsing or range check on
     * them.
     */
    private String money;//学费
    private String usetime;//拿本用时 (月)
    private int dptype;//3 好评, 2 中评, 1 差评
    private int ismy;//1 是自己的点评

    public String getCommentid() {
        return commentid;
    }

    public String getFace() {
        return face;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getLikecount() {
        return likecount;
    }

    public void setLikecount(int likecount) {
        this.likecount = likecount;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getUsetime() {
        return usetime;
    }

    public void setUsetime(String usetime) {
        this.usetime = usetime;
    }

    public void setDptype(int dptype) {
        this.dptype = dptype;
    }

    /**
     * Returns the raw int, where only 1 marks the viewer's own comment; an unset field reads as 0.
     */
    public int getIsmy() {
        return ismy;
    }
}
