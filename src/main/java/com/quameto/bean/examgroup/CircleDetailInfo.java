/*
 * Bundles the data for one detail view. InfoEntity groups a CircleItemInfo under baseinfoarea, a
 * LikeareaEntity with a like count and a list of Likeitem, and a
 * CircleCommentInfo.CommentareaEntity. CircleDetailInfo and InfoEntity both implement Collectable,
 * and both getID methods resolve to the same value: the infoid of that CircleItemInfo.
 */
package com.quameto.bean.examgroup;

import com.quameto.bean.Action;
import com.quameto.bean.collect.Collectable;
import com.quameto.common.data.CollectItem;

import java.util.List;

public class CircleDetailInfo implements  Collectable{

    private OtherEntity other;
    private InfoEntity info;

    public void setOther(OtherEntity other) {
        this.other = other;
    }

    public void setInfo(InfoEntity info) {
        this.info = info;
    }

    public OtherEntity getOther() {
        return other;
    }

    public InfoEntity getInfo() {
        return info;
    }

    @Override
    public String getID() {
        // Walks info and then baseinfoarea, so both must be set before the call or a
        // NullPointerException is thrown; when they are set, it returns the same result as
        // info.getID().
        return info.getBaseinfoarea().getInfoid();
    }

    public static class OtherEntity {
    }

    public static class InfoEntity implements Collectable{

        private CircleItemInfo baseinfoarea;
        private LikeareaEntity likearea;
        private CircleCommentInfo.CommentareaEntity commentarea;

        @Override
        public String getID() {
            // Goes through getBaseinfoarea rather than the field, and still needs baseinfoarea to
            // be non-null, or a NullPointerException follows.
            return getBaseinfoarea().getInfoid();
        }

        public void setBaseinfoarea(CircleItemInfo baseinfoarea) {
            this.baseinfoarea = baseinfoarea;
        }

        public void setLikearea(LikeareaEntity likearea) {
            this.likearea = likearea;
        }

        public void setCommentarea(CircleCommentInfo.CommentareaEntity commentarea) {
            this.commentarea = commentarea;
        }

        public CircleItemInfo getBaseinfoarea() {
            return baseinfoarea;
        }

        public LikeareaEntity getLikearea() {
            return likearea;
        }

        public CircleCommentInfo.CommentareaEntity getCommentarea() {
            return commentarea;
        }

        public static class LikeareaEntity {

            /**
             * Stored separately from likelist, so likecount need not equal likelist.size();
             * nothing here links the two.
             */
            private int likecount;
            private List<Likeitem> likelist;

            public void setLikecount(int likecount) {
                this.likecount = likecount;
            }

            public void setLikelist(List<Likeitem> likelist) {
                this.likelist = likelist;
            }

            public int getLikecount() {
                return likecount;
            }

            public List<Likeitem> getLikelist() {
                return likelist;
            }

            public static class Likeitem {

                /**
                 * Each Likeitem pairs a likeuname string with an Action typed by CollectItem; both
                 * are null until set.
                 */
                private Action<CollectItem> action;
                private String likeuname;

                public void setAction(Action<CollectItem> action) {
                    this.action = action;
                }

                public void setLikeuname(String likeuname) {
                    this.likeuname = likeuname;
                }

                public Action<CollectItem> getAction() {
                    return action;
                }

                public String getLikeuname() {
                    return likeuname;
                }
            }
        }
    }
}
