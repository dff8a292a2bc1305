package com.quameto.bean.drivefund;

import com.quameto.bean.api.ApiBase;

/**
 * Reply of op fund/index/{userid}.
 */
public class ApiDuijiangInfo extends ApiBase<DuijiangInfo> {
}
