package com.quameto.mvp.model.bean;

import com.quameto.bean.api.ApiBase;
import com.quameto.bean.examgroup.CircleCommentInfo;

import java.util.List;

/**
 * Reply of the comment-thread request (CommentDetailModel, route "cmtcmt"); code -6105 still
 * carries a result.
 */
public class ApiCommentDetail extends ApiBase<ApiCommentDetail.CommentDetail> {

    /**
     * A comment with the replies to it, a page at a time; each is shown by a CommentDetailAdapter.
     */
    public static class CommentDetail {
        private CircleCommentInfo.CommentareaEntity.CommentItem comment;
        private List<CircleCommentInfo.CommentareaEntity.CommentItem> commentlist;
        private boolean lastpage;
        private int pageindex;

        public CircleCommentInfo.CommentareaEntity.CommentItem getComment() {
            return comment;
        }

        public List<CircleCommentInfo.CommentareaEntity.CommentItem> getCommentlist() {
            return commentlist;
        }

        public boolean isLastpage() {
            return lastpage;
        }

        public int getPageindex() {
            return pageindex;
        }
    }
}
