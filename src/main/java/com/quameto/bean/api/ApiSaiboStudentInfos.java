package com.quameto.bean.api;

import java.util.List;

/**
 * Reply of the user-api getuser call: the student records found for a phone number.
 */
public class ApiSaiboStudentInfos extends ApiBase<List<ApiSaiboStudentInfo>> {
}
