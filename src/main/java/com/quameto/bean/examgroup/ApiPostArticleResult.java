package com.quameto.bean.examgroup;

import com.quameto.bean.api.ApiBase;

/**
 * Reply of publishing a post (GroupPostActivity); codes -2004 (muted) and -2200 (already entered
 * the "学车女神" contest) are refusals.
 */
public class ApiPostArticleResult extends ApiBase<CircleItemInfoWrapper> {
}
