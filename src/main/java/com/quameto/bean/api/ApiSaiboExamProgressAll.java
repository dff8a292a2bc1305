package com.quameto.bean.api;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the partner examdetail call: the student's exam rows, one per course. Cached in the
 * file exam_progress_json_text.
 */
public class ApiSaiboExamProgressAll extends ApiBase<List<ApiSaiboExamDetail>> implements Serializable {
}
