package com.quameto.bean.examgroup;

import com.quameto.bean.api.ApiBase;

/**
 * Reply of the adorers-page request (AdorersRepository).
 */
public class ApiAdorers extends ApiBase<AdorersBean> {
}
