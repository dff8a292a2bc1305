package com.quameto.bean.examgroup;

import com.quameto.bean.api.ApiBase;

/**
 * Reply of the comment-list request of a post (CircleCommentModel, CircleCommentRepository).
 */
public class ApiCircleCommentInfo extends ApiBase<CircleCommentInfo> {
}
