/*
 * Carries one topic-circle detail response as plain mutable state: counters, banner text and
 * images, flags, paging values and several lists of entries, each reached through a getter and
 * setter pair with no checks or derived values. Four static nested classes shape the entries: a
 * viewer profile, a goddess panel, a titled entry with a clickaction, and a daily entry whose
 * detail Action takes TopicInfo.Extparam. No method reads any field other than its own, so setters
 * may be called in any order. A field that is never set keeps its Java default of null, 0 or
 * false.
 */
package com.quameto.bean.examgroup;

import com.quameto.bean.Action;
import com.quameto.common.data.CollectItem;

import java.io.Serializable;
import java.util.List;

/**
 * 说明：
 * 返回话题圈详情Model
 * 该类中主要包括用户头像、金币、鲜花的个人信息展示、总覆盖人数和资讯总数的统计说明。
 * 女神信息的组装在该类中。
 * 精彩文章字段包括标题和跳转操作参数。
 * <p/>
 */
public class NewCircleInfo {

    private int status;
    /**
     * Both counts are stored exactly as set; nothing here derives them from articles or any other
     * list, so they can differ from those lists' sizes.
     */
    private int totalinfocount;
    private int totalusercount;

    private String activitytitle;

    /**
     * The goddess entity and the isgoddess flag are set independently, so the flag can be true
     * while goddess is null, and the reverse.
     */
    private GoddessEntity goddess;
    private boolean isgoddess;
    private boolean isnowdate;
    private String backcontent;
    private String backimg;


    private UserinfoEntity userinfo;


    /**
     * Reached through getDaylyask and setDaylyask, whose spelling differs from this field's name,
     * so code that binds by field name and code that binds by accessor name use different keys for
     * the same list.
     */
    private List<Daylyask> dailyask;
    private TopicInfo.Topic topic;
    /**
     * Written with the fully qualified name, yet this is the same nested ActivitiesEntity type
     * that activities holds, so both lists carry entries of title plus clickaction.
     */
    private List<com.quameto.bean.examgroup.NewCircleInfo.ActivitiesEntity> topedarticles;
    private List<CircleItemInfo> articles;
    private List<ActivitiesEntity> activities;
    /**
     * Holds CircleItemInfo entries like articles; its size is not linked to girlnum or nowgirlnum,
     * which are set on their own.
     */
    private List<CircleItemInfo> girls;
    private List<TopicInfo.Topic> pasttopic;

    /**
     * Returns the stored reference itself, so changes made to the returned list show up in this
     * object; null if setDaylyask was never called.
     */
    public List<Daylyask> getDaylyask() {
        return dailyask;
    }

    public void setDaylyask(List<Daylyask> daylyask) {
        this.dailyask = daylyask;
    }


    public List<TopicInfo.Topic> getPasttopic() {
        return pasttopic;
    }

    public void setPasttopic(List<TopicInfo.Topic> pasttopic) {
        this.pasttopic = pasttopic;
    }
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTotalinfocount() {
        return totalinfocount;
    }

    public void setTotalinfocount(int totalinfocount) {
        this.totalinfocount = totalinfocount;
    }

    public int getTotalusercount() {
        return totalusercount;
    }

    public void setTotalusercount(int totalusercount) {
        this.totalusercount = totalusercount;
    }

    public void setGoddess(GoddessEntity goddess) {
        this.goddess = goddess;
    }

    public void setActivities(List<ActivitiesEntity> activities) {
        this.activities = activities;
    }

    /**
     * Writes a field declared near the end of the class; in Java a field's position in the body
     * does not limit which methods can use it.
     */
    public void setActivityopen(boolean activityopen) {
        this.activityopen = activityopen;
    }

    public void setTopic(TopicInfo.Topic topic) {
        this.topic = topic;
    }

    public void setIsgoddess(boolean isgoddess) {
        this.isgoddess = isgoddess;
    }

    public void setIsnowdate(boolean isnowdate) {
        this.isnowdate = isnowdate;
    }

    public void setUserinfo(UserinfoEntity userinfo) {
        this.userinfo = userinfo;
    }

    public void setArticles(List<CircleItemInfo> articles) {
        this.articles = articles;
    }

    public void setTopedarticles(List<ActivitiesEntity> topedarticles) {
        this.topedarticles = topedarticles;
    }

    public void setGirls(List<CircleItemInfo> girls) {
        this.girls = girls;
    }

    /**
     * girlnum and nowgirlnum are plain counts with no relation enforced between them, e.g. setting
     * nowgirlnum to 5 while girlnum is 3 is kept as given.
     */
    public void setGirlnum(int girlnum) {
        this.girlnum = girlnum;
    }

    public void setNowgirlnum(int nowgirlnum) {
        this.nowgirlnum = nowgirlnum;
    }

    public void setBackcontent(String backcontent) {
        this.backcontent = backcontent;
    }

    public void setBackimg(String backimg) {
        this.backimg = backimg;
    }

    public void setCateinfo(CircleGroupInfo.GroupInfo cateinfo) {
        this.cateinfo = cateinfo;
    }

    /**
     * The three paging values are stored separately; nothing here computes lastpage, so pageindex
     * 3 with pagesize 20 leaves lastpage false until it is set explicitly.
     */
    public void setLastpage(boolean lastpage) {
        this.lastpage = lastpage;
    }

    public void setPageindex(int pageindex) {
        this.pageindex = pageindex;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public void setActivitytitle(String activitytitle) {
        this.activitytitle = activitytitle;
    }

    /**
     * Reports only the stored activityopen flag; it does not look at activitytitle or whether the
     * activities list is empty.
     */
    public boolean isActivityopen() {
        return activityopen;
    }

    public String getActivitytitle() {
        return activitytitle;
    }

    public TopicInfo.Topic getTopic() {
        return topic;
    }

    public GoddessEntity getGoddess() {
        return goddess;
    }

    /**
     * Returns the stored flag only; it does not test whether goddess is non-null.
     */
    public boolean isgoddess() {
        return isgoddess;
    }

    public boolean isnowdate() {
        return isnowdate;
    }

    public UserinfoEntity getUserinfo() {
        return userinfo;
    }

    public List<CircleItemInfo> getGirls() {
        return girls;
    }

    public int getGirlnum() {
        return girlnum;
    }

    public int getNowgirlnum() {
        return nowgirlnum;
    }

    public String getBackcontent() {
        return backcontent;
    }

    public String getBackimg() {
        return backimg;
    }

    public CircleGroupInfo.GroupInfo getCateinfo() {
        return cateinfo;
    }

    public boolean isLastpage() {
        return lastpage;
    }

    public int getPageindex() {
        return pageindex;
    }

    public int getPagesize() {
        return pagesize;
    }

    public List<ActivitiesEntity> getActivities() {
        return activities;
    }

    public List<CircleItemInfo> getArticles() {
        return articles;
    }

    public List<ActivitiesEntity> getTopedarticles() {
        return topedarticles;
    }

    /**
     * Fields for paging, the activity flag, the two girl counts and cateinfo, declared after the
     * accessors that already use them.
     */
    private boolean lastpage;
    private int pagesize;
    private int pageindex;
    private boolean activityopen;

    private int girlnum;
    private int nowgirlnum;
    private CircleGroupInfo.GroupInfo cateinfo;


    /**
     * Viewer profile entry; coins and flowers are ints with no range check, and city and jiaxiao
     * each hold an Action parameterised by CollectItem, stored as given.
     */
    public static class UserinfoEntity implements Serializable {
        private boolean isvip;

        private int coins;
        private String face;
        private String nickname;
        private int flowers;
        private boolean isexpert;

        private Action<CollectItem> city;
        private Action<CollectItem> jiaxiao;

        public void setFace(String face) {
            this.face = face;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setIsvip(boolean isvip) {
            this.isvip = isvip;
        }

        public void setCoins(int coins) {
            this.coins = coins;
        }

        public void setFlowers(int flowers) {
            this.flowers = flowers;
        }

        public void setCity(Action<CollectItem> city) {
            this.city = city;
        }

        public void setJiaxiao(Action<CollectItem> jiaxiao) {
            this.jiaxiao = jiaxiao;
        }

        public String getFace() {
            return face;
        }

        public String getNickname() {
            return nickname;
        }

        /**
         * Follows the is-plus-field-name pattern, giving isIsvip, while isexpert below is named
         * after the field directly; both just return the stored value.
         */
        public boolean isIsvip() {
            return isvip;
        }

        public int getCoins() {
            return coins;
        }

        public int getFlowers() {
            return flowers;
        }

        public Action<CollectItem> getCity() {
            return city;
        }

        public Action<CollectItem> getJiaxiao() {
            return jiaxiao;
        }

        public void setIsexpert(boolean isexpert) {

            this.isexpert = isexpert;
        }

        public boolean isexpert() {
            return isexpert;
        }

    }

    /**
     * Goddess panel entry; its flowers count is separate from UserinfoEntity.flowers, and adorers
     * is not derived from the size of icons.
     */
    public static class GoddessEntity implements Serializable {
        private int adorers;
        private boolean isopen;
        private int flowers;
        private List<String> icons;
        private Action<CollectItem> clickaction;
        private String coverimg;
        private String gifurl;

        public String getGifurl() {
            return gifurl;
        }

        public void setGifurl(String gifurl) {
            this.gifurl = gifurl;
        }


        public String getCoverimg() {
            return coverimg;
        }

        public void setCoverimg(String coverimg) {
            this.coverimg = coverimg;
        }

        public void setIsopen(boolean isopen) {
            this.isopen = isopen;
        }

        public void setFlowers(int flowers) {
            this.flowers = flowers;
        }

        public void setAdorers(int adorers) {
            this.adorers = adorers;
        }

        public void setIcons(List<String> icons) {
            this.icons = icons;
        }

        public void setClickaction(Action<CollectItem> clickaction) {
            this.clickaction = clickaction;
        }

        public boolean isIsopen() {
            return isopen;
        }

        public int getFlowers() {
            return flowers;
        }

        public int getAdorers() {
            return adorers;
        }

        public List<String> getIcons() {
            return icons;
        }

        public Action<CollectItem> getClickaction() {
            return clickaction;
        }
    }

    /**
     * Shared by the activities and topedarticles lists; each entry pairs a title with a
     * clickaction parameterised by CollectItem.
     */
    public static class ActivitiesEntity implements Serializable {
        private Action<CollectItem> clickaction;
        private String title;

        public void setClickaction(Action<CollectItem> clickaction) {
            this.clickaction = clickaction;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Action<CollectItem> getClickaction() {
            return clickaction;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Daily entry type; unlike the other nested classes, its action is parameterised by
     * TopicInfo.Extparam rather than CollectItem, and talkcount is a plain int set independently
     * of content.
     */
    public static class Daylyask implements Serializable {
        private String content;
        private int talkcount;
        private Action<TopicInfo.Extparam> detailaction;
        private List<CircleItemInfo.ImageurlEntity> imageurl;
        private String gifurl; //动图url
        private String gifheadurl; //资讯头图

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getTalkcount() {
            return talkcount;
        }

        public void setTalkcount(int talkcount) {
            this.talkcount = talkcount;
        }

        public Action<TopicInfo.Extparam> getDetailaction() {
            return detailaction;
        }

        public void setDetailaction(Action<TopicInfo.Extparam> detailaction) {
            this.detailaction = detailaction;
        }

        /**
         * Stores the list reference as given; imageurl, gifurl and gifheadurl are independent, so
         * any mix of them may be present and nothing here picks one over another.
         */
        public void setImageurl(List<CircleItemInfo.ImageurlEntity> imageurl) {

            this.imageurl = imageurl;
        }

        public List<CircleItemInfo.ImageurlEntity> getImageurl() {
            return imageurl;
        }

        public String getGifurl() {
            return gifurl;
        }

        public void setGifurl(String gifurl) {
            this.gifurl = gifurl;
        }

        public String getGifheadurl() {
            return gifheadurl;
        }

        public void setGifheadurl(String gifheadurl) {
            this.gifheadurl = gifheadurl;
        }
    }

}
