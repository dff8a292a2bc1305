package com.quameto.bean.insurance;

import com.quameto.bean.api.ApiBase;

import java.util.List;

/**
 * Reply of the mobile /baoxian/date call: the start dates (yyyy-MM-dd) a renewed policy may take.
 */
public class ApiBaoXianDate extends ApiBase<List<String>> {
}
