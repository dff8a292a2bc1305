package com.quameto.mvp.model.bean;

import com.quameto.bean.api.ApiBase;

/**
 * Reply of the gouche discovery/news call: one page of car news.
 */
public class ApiCarNews extends ApiBase<CarNewsBean> {
}
