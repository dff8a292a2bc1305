/*
 * Describes a comment area as nested holders: CircleCommentInfo wraps one CommentareaEntity under
 * the field list, and that entity carries paging values (pageindex, pagesize, lastpage), three int
 * values and a list of CommentItem. Each CommentItem holds one comment's text, author and reply
 * fields, plus its own comments list of CommentItem, so replies can nest as deep as the data
 * supplies. CircleDetailInfo reuses CommentareaEntity for its commentarea, and CircleItemInfo
 * reuses CommentItem for its commentlist. Every member is a plain field with getters and setters
 * that store and return values unchanged.
 */
package com.quameto.bean.examgroup;

import com.quameto.bean.Action;
import com.quameto.common.data.CollectItem;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class CircleCommentInfo {

    /**
     * Named list but holds a single CommentareaEntity, not a collection; the individual comments
     * sit in that entity's commentlist.
     */
    private CommentareaEntity list;

    public CommentareaEntity getList() {
        return list;
    }

    public void setList(CommentareaEntity list) {
        this.list = list;
    }

    public static class CommentareaEntity {

        /**
         * Defaults to 0 when never set and is stored apart from commentlist, so nothing here keeps
         * it equal to the list's size.
         */
        private int commenttip;
        private boolean lastpage;
        private int pagesize;
        private int pageindex;
        private int liketip;
        private int praised;

        public int getLiketip() {
            return liketip;
        }

        public void setLiketip(int liketip) {
            this.liketip = liketip;
        }

        public int getPraised() {
            return praised;
        }

        public void setPraised(int praised) {
            this.praised = praised;
        }

        /**
         * Declared between accessors but an ordinary instance field; setCommentlist keeps the
         * caller's list reference without copying, so edits to that list show through
         * getCommentlist.
         */
        private List<CommentItem> commentlist;

        public void setCommentlist(List<CommentItem> commentlist) {
            this.commentlist = commentlist;
        }

        public int getCommenttip() {
            return commenttip;
        }

        public void setCommenttip(int commenttip) {
            this.commenttip = commenttip;
        }

        public List<CommentItem> getCommentlist() {
            return commentlist;
        }

        public void setPagesize(int pagesize) {
            this.pagesize = pagesize;
        }

        public void setPageindex(int pageindex) {
            this.pageindex = pageindex;
        }

        public void setLastpage(boolean lastpage) {
            this.lastpage = lastpage;
        }

        public int getPagesize() {
            return pagesize;
        }

        public int getPageindex() {
            return pageindex;
        }

        public boolean isLastpage() {
            return lastpage;
        }
        /**
         * The comments field makes this type self-referencing, so one item can carry a tree of
         * replies, each a full CommentItem with its own comments list.
         */
        public static class CommentItem implements Serializable {

            /**
             * Public as well as exposed through getLiketip and setLiketip, so a write through
             * either path changes the same value.
             */
            public int liketip;
            private String commentdate;
            private String face;
            private String floor;
            private boolean isvip;
            private String nickname;
            private String comment;
            private String repliedcomment;
            /**
             * repliedaction, useraction and cmtaction are held independently of one another, and
             * each stays null until its own setter is called.
             */
            private Action<CollectItem> repliedaction;
            private String repliedid;
            private String createtime;
            private String id;
            private Action<CollectItem> useraction;
            /**
             * Each entry is an Action typed by a HashMap from String to String, unlike the other
             * Action fields here, which use CollectItem.
             */
            private List<Action<HashMap<String, String>>> groups;
            /**
             * Kept as a String here, while AdorersBean.AdorersEntity stores userid as a long, so
             * moving a value between the two needs a conversion.
             */
            private String userid;
            private List<CommentItem> comments;
            private int commenttip;
            private int usertype;
            /**
             * isexpert and isFavourte are public fields with no accessors, so they are read and
             * written directly; both default to false.
             */
            public boolean isexpert;
            public boolean isFavourte;
            private Action<CollectItem> cmtaction;
            private int praised;

            public Action<CollectItem> getCmtaction() {
                return cmtaction;
            }

            public void setCmtaction(Action<CollectItem> cmtaction) {
                this.cmtaction = cmtaction;
            }

            public int getPraised() {
                return praised;
            }

            public void setPraised(int praised) {
                this.praised = praised;
            }

            public List<Action<HashMap<String, String>>> getGroups() {
                return groups;
            }

            public void setGroups(List<Action<HashMap<String, String>>> groups) {
                this.groups = groups;
            }

            public List<CommentItem> getComments() {
                return comments;
            }

            public void setComments(List<CommentItem> comments) {
                this.comments = comments;
            }

            public int getCommenttip() {
                return commenttip;
            }

            public void setCommenttip(int commenttip) {
                this.commenttip = commenttip;
            }

            public String getRepliedid() {
                return repliedid;
            }

            public void setRepliedid(String repliedid) {
                this.repliedid = repliedid;
            }

            public Action<CollectItem> getRepliedaction() {
                return repliedaction;
            }

            public void setRepliedaction(Action<CollectItem> repliedaction) {
                this.repliedaction = repliedaction;
            }

            public void setUsertype(int usertype) {
                this.usertype = usertype;
            }

            public int getUsertype() {
                return usertype;
            }

            public boolean isvip() {
                return isvip;
            }

            public void setIsvip(boolean v) {
                this.isvip = v;
            }

            public String getCreatetime() {
                return createtime;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }


            public Action<CollectItem> getUseraction() {
                return useraction;
            }

            public void setUseraction(Action<CollectItem> useraction) {
                this.useraction = useraction;
            }

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }


            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setCommentdate(String commentdate) {
                this.commentdate = commentdate;
            }

            public void setRepliedcomment(String repliedcomment) {
                this.repliedcomment = repliedcomment;
            }

            public void setFace(String face) {
                this.face = face;
            }

            public void setFloor(String floor) {
                this.floor = floor;
            }


            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public String getCommentdate() {
                return commentdate;
            }

            public String getRepliedcomment() {
                return repliedcomment;
            }

            public String getFace() {
                return face;
            }

            public String getFloor() {
                return floor;
            }


            public String getNickname() {
                return nickname;
            }

            public String getComment() {
                return comment;
            }

            public int getLiketip() {
                return liketip;
            }

            public void setLiketip(int liketip) {
                this.liketip = liketip;
            }

        }

    }
}
