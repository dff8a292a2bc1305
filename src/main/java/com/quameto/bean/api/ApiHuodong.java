package com.quameto.bean.api;

import com.quameto.bean.GetHuodongList;

/**
 * Envelope of the layout/act (actentry) reply.
 */
public class ApiHuodong extends ApiBase<GetHuodongList> {
}
