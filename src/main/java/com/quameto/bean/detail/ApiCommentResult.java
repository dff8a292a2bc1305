package com.quameto.bean.detail;

import com.quameto.bean.api.ApiBase;

/**
 * Reply of the like, comment and delete requests sent by CommentModel.
 */
public class ApiCommentResult extends ApiBase<CommentResult> {
}
