package com.quameto.bean.examgroup;

import com.quameto.bean.api.ApiBase;

import java.util.List;

/**
 * Reply of "jkq/groupentry" (CircleHomeProvider): one circle entry card per subject, in the order
 * of CircleHomeView's home types.
 */
public class ApiCircleHomeInfo extends ApiBase<List<CircleHomeInfo>> {
}
