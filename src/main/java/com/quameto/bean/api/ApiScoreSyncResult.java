package com.quameto.bean.api;

/**
 * Reply of the api cloud/exam/get call: the exam scores kept on the server.
 */
public class ApiScoreSyncResult extends ApiBase<ApiScoreList> {
}
