/*
 * Gathers the parts of one detail page into one object. These are the title, base info,
 * description, signup, comment and question areas, a course list, a group area, an activity list,
 * a share url, and a flag for showing discount info. Every field is private with a getter and a
 * setter that store and return values as given. Nothing is validated, so any part may be null when
 * it was never set, and callers must check before use.
 */
package com.quameto.bean.detail;

import com.quameto.bean.examgroup.CircleHomeInfo;
import com.quameto.bean.school.CourseItem;
import com.quameto.bean.school.SchoolHdItem;

import java.util.List;

/**
 * 驾校的详情信息
 */
public class DetailInfo {

    /**
     * The area objects are independent; setting one never fills or clears another.
     */
    private DetailTitleArea titlearea;
    private DetailBaseInfoArea baseinfoarea;
    private DetailDescArea descarea;
    private DetailSignuparea signuparea;
    private DetailCommentarea commentarea;
    private DetailQuestionArea questionarea;                    //问答信息
    /**
     * Defaults to false when never set, so discount info counts as hidden unless a setter or
     * parser turns it on.
     */
    private boolean isyouhui;                                   //是否显示优惠信息
    private List<CourseItem> courselist;                        //课程列表
    private CircleHomeInfo bbsgrouparea;                  //驾考团
    /**
     * Stored as a plain string with no format check, and null when unset.
     */
    private String shareurl;
    private List<SchoolHdItem> jxactivitylist;                     //驾校活动列表
    public List<SchoolHdItem> getJxactivitylist() {
        return jxactivitylist;
    }

    public void setJxactivitylist(List<SchoolHdItem> jxactivitylist) {
        this.jxactivitylist = jxactivitylist;
    }

    public boolean isyouhui() {
        return isyouhui;
    }

    public void setIsyouhui(boolean isyouhui) {
        this.isyouhui = isyouhui;
    }

    public List<CourseItem> getCourselist() {
        return courselist;
    }

    public void setCourselist(List<CourseItem> courselist) {
        this.courselist = courselist;
    }

    public CircleHomeInfo getBbsgrouparea() {
        return bbsgrouparea;
    }

    public void setBbsgrouparea(CircleHomeInfo bbsgrouparea) {
        this.bbsgrouparea = bbsgrouparea;
    }

    public void setQuestionarea(DetailQuestionArea questionarea) {
        this.questionarea = questionarea;
    }

    public void setTitlearea(DetailTitleArea titlearea) {
        this.titlearea = titlearea;
    }

    public void setBaseinfoarea(DetailBaseInfoArea baseinfoarea) {
        this.baseinfoarea = baseinfoarea;
    }

    public void setDescarea(DetailDescArea descarea) {
        this.descarea = descarea;
    }

    public void setSignuparea(DetailSignuparea signuparea) {
        this.signuparea = signuparea;
    }

    public void setCommentarea(DetailCommentarea commentarea) {
        this.commentarea = commentarea;
    }

    public DetailQuestionArea getQuestionarea() {
        return questionarea;
    }

    public DetailTitleArea getTitlearea() {
        return titlearea;
    }

    public DetailBaseInfoArea getBaseinfoarea() {
        return baseinfoarea;
    }

    public DetailDescArea getDescarea() {
        return descarea;
    }

    public DetailSignuparea getSignuparea() {
        return signuparea;
    }

    public DetailCommentarea getCommentarea() {
        return commentarea;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }
}
