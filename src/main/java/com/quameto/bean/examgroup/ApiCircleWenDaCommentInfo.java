package com.quameto.bean.examgroup;

import com.quameto.bean.api.ApiBase;

/**
 * Reply of the answer-list request of a question (CircleCommentLoader): the comment area itself.
 */
public class ApiCircleWenDaCommentInfo extends ApiBase<CircleCommentInfo.CommentareaEntity> {
}
