/*
 * Holds one item's data as a large flat set of fields with getters and setters, plus two nested
 * holders. ImageurlEntity wraps one image URL string, and Adprops is a separate group of strings,
 * two string arrays and an Action with no type argument. The item links to other holders in this
 * package: commentlist holds CircleCommentInfo.CommentareaEntity.CommentItem objects, topic holds
 * a TopicInfo.Topic, and CircleDetailInfo reads infoid from this type for its getID. Fields are
 * declared in several places between accessors, but all are ordinary instance state, and the
 * accessors only store and return values.
 */
package com.quameto.bean.examgroup;

import com.quameto.bean.Action;
import com.quameto.common.data.CollectItem;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class CircleItemInfo implements Serializable {
    /**
     * The setter stores the list reference it is given, without copying, so the caller and this
     * object share one list.
     */
    private List<CircleCommentInfo.CommentareaEntity.CommentItem> commentlist;

    public List<CircleCommentInfo.CommentareaEntity.CommentItem> getCommentlist() {
        return commentlist;
    }

    public void setCommentlist(List<CircleCommentInfo.CommentareaEntity.CommentItem> commentlist) {
        this.commentlist = commentlist;
    }
    /**
     * isvip is private behind isvip() and setIsvip, while isexpert, topictype, topicid and groups
     * are public, so callers may reach those four directly; topictype and topicid are also
     * reachable through their accessors.
     */
    private boolean isvip;
    private int usertype;
    public boolean isexpert;
    private int liketip;
    private int commenttip;
    /**
     * Read by CircleDetailInfo.getID and InfoEntity.getID as the Collectable identifier; it stays
     * null until setInfoid is called, and those getID calls then return null.
     */
    private String infoid;
    private String face;
    private String userid;
    /**
     * Nested holder with its own fields, null until setAdprops; callers must check for null before
     * reading into it.
     */
    private Adprops adprops;
    private String nickname;
    private List<ImageurlEntity> imageurl;
    private String coverimg;
    private String local;
    private String type;
    private TopicInfo.Topic topic;
    /**
     * Public and also exposed by getTopictype and setTopictype; both paths read and write the same
     * int.
     */
    public int topictype;
    private String content;
    /**
     * Explicitly starts at 0, which is also Java's default for a long; it is kept as a long,
     * unlike the String-typed infoid and userid.
     */
    public long topicid = 0;
    private String postdate;
    private String group;
    /**
     * Public with no accessors, holding Actions typed by HashMap<String, String>, the same element
     * type as CommentItem.groups.
     */
    public List<Action<HashMap<String, String>>> groups;

    public boolean isvip() {
        return isvip;
    }

    public void setIsvip(boolean isvip) {
        this.isvip = isvip;
    }

    public int getTopictype() {
        return topictype;
    }

    public void setTopictype(int topictype) {
        this.topictype = topictype;
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }

    public int getUsertype() {
        return usertype;
    }

    private String weblinkurl;

    public String getWeblinkurl() {
        return weblinkurl;
    }

    public void setWeblinkurl(String weblinkurl) {
        this.weblinkurl = weblinkurl;
    }

    /**
     * isclosed, isessential, isdeleted and istoped are ints rather than booleans, so their setters
     * accept any int value; istoped is declared after its accessors.
     */
    private int isclosed;
    private int isessential;
    private int isdeleted;

    public int getIsclosed() {
        return isclosed;
    }

    public void setIsclosed(int isclosed) {
        this.isclosed = isclosed;
    }

    public int getIsessential() {
        return isessential;
    }

    public void setIsessential(int isessential) {
        this.isessential = isessential;
    }

    public int getIsdeleted() {
        return isdeleted;
    }

    public void setIsdeleted(int isdeleted) {
        this.isdeleted = isdeleted;
    }

    public int getIstoped() {
        return istoped;
    }

    public void setIstoped(int istoped) {
        this.istoped = istoped;
    }

    private int istoped;

    private String createtime;

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    private Action<CollectItem> groupaction;

    public Action<CollectItem> getGroupaction() {
        return groupaction;
    }

    public void setGroupaction(Action<CollectItem> groupaction) {
        this.groupaction = groupaction;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public Adprops getAdprops() {
        return adprops;
    }

    public void setAdprops(Adprops adprops) {
        this.adprops = adprops;
    }

    public int getPraised() {
        return praised;
    }

    public void setPraised(int praised) {
        this.praised = praised;
    }

    private int praised;
    private String gifurl;
    private String gifheadurl;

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

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public Action<CollectItem> getUseraction() {
        return useraction;
    }

    public void setUseraction(Action<CollectItem> useraction) {
        this.useraction = useraction;
    }

    private Action<CollectItem> useraction;

    public Action<CollectItem> getCommentaction() {
        return commentaction;
    }

    public void setCommentaction(Action<CollectItem> commentaction) {
        this.commentaction = commentaction;
    }

    private Action<CollectItem> commentaction;

    public String getInfoid() {
        return infoid;
    }

    public void setInfoid(String infoid) {
        this.infoid = infoid;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPostdate() {
        return postdate;
    }

    public void setPostdate(String postdate) {
        this.postdate = postdate;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public int getCommenttip() {
        return commenttip;
    }

    /**
     * Returns the same commenttip field as getCommenttip, so the two always agree; no separate
     * value backs it.
     */
    public int getCommenttip2() {
        return commenttip;
    }

    public void setCommenttip(int commenttip) {
        this.commenttip = commenttip;
    }

    public Action<CollectItem> getDetailaction() {
        return detailaction;
    }

    public void setDetailaction(Action<CollectItem> detailaction) {
        this.detailaction = detailaction;
    }

    private Action<CollectItem> detailaction;

    public int getLiketip() {
        return liketip;
    }

    /**
     * Reads the same liketip field as getLiketip, just as getCommenttip2 mirrors getCommenttip.
     */
    public int getLiketip2() {
        return liketip;
    }

    public void setLiketip(int liketip) {
        this.liketip = liketip;
    }

    public void setImageurl(List<ImageurlEntity> imageurl) {
        this.imageurl = imageurl;
    }

    public List<ImageurlEntity> getImageurl() {
        return imageurl;
    }

    /**
     * Serializable wrapper around one imgUrl string; the outer imageurl field holds a list of
     * these, while Adprops.imageurl is a single plain String.
     */
    public static class ImageurlEntity implements Serializable {

        private String imgUrl;

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }

    public void setCoverimg(String coverimg) {
        this.coverimg = coverimg;
    }

    public void setFlowers(int flowers) {
        this.flowers = flowers;
    }

    public void setRanknum(int ranknum) {
        this.ranknum = ranknum;
    }

    public String getCoverimg() {
        return coverimg;
    }

    public int getFlowers() {
        return flowers;
    }

    public int getRanknum() {
        return ranknum;
    }

    /**
     * flowers and ranknum are declared after their accessors; both default to 0 until set.
     */
    private int flowers;
    private int ranknum;

    public static class Adprops implements Serializable {
        private String type;
        /**
         * Held as a raw Action with no type argument, unlike the Action<CollectItem> fields of the
         * outer class, so its payload type is not checked at compile time here.
         */
        private Action detailaction;
        private String title;
        private boolean isReport;

        /**
         * The accessor pair for isReport uses the isX and setX form, so the setter is setReport
         * rather than setIsReport.
         */
        public boolean isReport() {
            return isReport;
        }

        public void setReport(boolean report) {
            isReport = report;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public Action getDetailaction() {
            return detailaction;
        }

        public void setDetailaction(Action detailaction) {
            this.detailaction = detailaction;
        }

        private String content;
        private String postdate;
        private String iconurl;
        private String imageurl;
        /**
         * The setters store the caller's arrays themselves, without copying, so later changes to
         * those arrays show through the getters.
         */
        private String[] noticeurls;
        private String[] clickurls;

        public String[] getNoticeurls() {
            return noticeurls;
        }

        public void setNoticeurls(String[] noticeurls) {
            this.noticeurls = noticeurls;
        }

        public String[] getClickurls() {
            return clickurls;
        }

        public void setClickurls(String[] clickurls) {
            this.clickurls = clickurls;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPostdate() {
            return postdate;
        }

        public void setPostdate(String postdate) {
            this.postdate = postdate;
        }

        public String getIconurl() {
            return iconurl;
        }

        public void setIconurl(String iconurl) {
            this.iconurl = iconurl;
        }

        public String getImageurl() {
            return imageurl;
        }

        public void setImageurl(String imageurl) {
            this.imageurl = imageurl;
        }
    }

    /**
     * topic and topicid are set independently; nothing here keeps topicid equal to any id inside
     * topic.
     */
    public void setTopic(TopicInfo.Topic topic) {
        this.topic = topic;
    }

    public TopicInfo.Topic getTopic() {
        return topic;
    }

    public void setTopicid(long topicid) {
        this.topicid = topicid;
    }

    public long getTopicid() {
        return topicid;
    }
}
