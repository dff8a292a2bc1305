package com.quameto.bean.examgroup;

import com.quameto.bean.api.ApiBase;

/**
 * Reply of the study-records request (RecordListLoader).
 */
public class ApiRecordInfoList extends ApiBase<RecordInfoList> {
}
