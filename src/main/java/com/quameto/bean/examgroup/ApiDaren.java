package com.quameto.bean.examgroup;

import com.quameto.bean.DarenData;
import com.quameto.bean.api.ApiBase;

/**
 * Reply of the experts-list request (DarenModel).
 */
public class ApiDaren extends ApiBase<DarenData> {
}
