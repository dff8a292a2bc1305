package com.quameto.mvp.model.bean;

import com.quameto.bean.MyQuestionBean;
import com.quameto.bean.api.ApiBase;

/**
 * Reply of "learncarask/userasks" (QuestionModel).
 */
public class ApiMyQuestion extends ApiBase<MyQuestionBean> {
}
