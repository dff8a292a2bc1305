package com.quameto.bean.api;

import com.quameto.bean.QuestionSyncResult;

/**
 * Reply of the api cloud/question call: the favourites and wrong answers kept on the server.
 */
public class ApiQuestionSyncResult extends ApiBase<QuestionSyncResult> {
}
