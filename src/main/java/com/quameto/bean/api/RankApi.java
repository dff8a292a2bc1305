package com.quameto.bean.api;

import com.quameto.bean.RankAll;

/**
 * Reply of the api rank call.
 */
public class RankApi extends ApiBase<RankAll> {
}
