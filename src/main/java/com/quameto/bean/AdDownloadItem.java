/*
 * Holds one item of content for display: names and texts, icon and background image urls, tips, a
 * client log object, and an Action to run when the item is used. Besides these single-item fields,
 * it can carry nested lists of topics, top articles and Daren experts, plus a single topic. Every
 * field is private and has a plain getter and setter with no checks, so any field may be null.
 */
package com.quameto.bean;

import com.quameto.bean.examgroup.CircleItemInfo;
import com.quameto.bean.examgroup.TopicInfo;

import java.util.List;

public class AdDownloadItem {
    private String alias;
    private String code;
    private Clientlog clientlog;
    private String desc;
    private String iconurl;
    private String itemname;
    private String position;
    private String backgroundurl;
    private Tips tips;
    private String title;
    /**
     * The Action describes where a tap leads. ActionFactory builds this same type for page-load
     * and link jumps.
     */
    private Action action;
    /**
     * topics and topic are independent fields, so setting one leaves the other unchanged.
     */
    private List<TopicInfo.Topic> topics;
    private TopicInfo.Topic topic;
    private List<CircleItemInfo> toparticle;
    private List<Daren> expert;

    public List<Daren> getExpert() {
        return expert;
    }

    public void setExpert(List<Daren> expert) {
        this.expert = expert;
    }

    public List<CircleItemInfo> getToparticle() {
        return toparticle;
    }

    public void setToparticle(List<CircleItemInfo> toparticle) {
        this.toparticle = toparticle;
    }

    public List<TopicInfo.Topic> getTopics() {
        return topics;
    }

    public void setTopics(List<TopicInfo.Topic> topics) {
        this.topics = topics;
    }

    public Clientlog getClientlog() {
        return clientlog;
    }

    public void setClientlog(Clientlog clientlog) {
        this.clientlog = clientlog;
    }

    public void setTopic(TopicInfo.Topic topic) {
        this.topic = topic;
    }

    public TopicInfo.Topic getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public String getItemname() {
        return itemname;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public Tips getTips() {
        return tips;
    }

    public void setTips(Tips tips) {
        this.tips = tips;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    @Override
    public String toString() {
        // Only code, desc, iconurl, itemname, position, tips, title and action are printed. alias,
        // clientlog, backgroundurl and the list and topic fields are left out of the string.
        return "AdDownloadItem{" +
                "desc='" + desc + '\'' +
                ", iconurl='" + iconurl + '\'' +
                ", itemname='" + itemname + '\'' +
                ", position='" + position + '\'' +
                ", tips=" + tips +
                ", title='" + title + '\'' +
                ", action=" + action +
                ", code=" + code +
                '}';
    }

    public String getBackgroundurl() {
        return backgroundurl;
    }

    public void setBackgroundurl(String backgroundurl) {
        this.backgroundurl = backgroundurl;
    }

    /**
     * 达人信息
     */
    public class Daren {
        /**
         * Daren is an inner, non-static class, so creating one with new needs an enclosing
         * AdDownloadItem instance. AdUpdateList reuses this type for its expert list.
         */
        public String face;
        public boolean isvip;
        public boolean isexpert;
        public String jxname;
        public String name;
        public String userid;
        /**
         * The Action for tapping this expert; it has the same type as the item's own action.
         */
        public Action action;
    }

}
