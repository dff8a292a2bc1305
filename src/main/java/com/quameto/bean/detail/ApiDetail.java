package com.quameto.bean.detail;

import com.quameto.bean.api.ApiBase;

/**
 * Reply of the detail call (GET detail/{id}), parsed by DetailModel.
 */
public class ApiDetail extends ApiBase<Detail> {
}
