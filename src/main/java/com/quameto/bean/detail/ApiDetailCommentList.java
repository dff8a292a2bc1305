package com.quameto.bean.detail;

import com.quameto.bean.api.ApiBase;

/**
 * Reply of the comment list call (GET detail/{id}/comment/list), parsed by DetailCommentLoader.
 */
public class ApiDetailCommentList extends ApiBase<DetailCommentList> {
}
