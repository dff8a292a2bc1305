package com.quameto.bean.api;

import com.quameto.bean.TaskList;

/**
 * Reply of the op apicoin/tasklist call.
 */
public class ApiTaskList extends ApiBase<TaskList> {
}
