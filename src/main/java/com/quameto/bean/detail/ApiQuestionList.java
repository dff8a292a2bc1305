package com.quameto.bean.detail;

import com.quameto.bean.api.ApiBase;

/**
 * Reply of the question list call (GET detail/{id}/question/list), parsed by QuestionListLoader.
 */
public class ApiQuestionList extends ApiBase<DetailQuestionList> {
}
