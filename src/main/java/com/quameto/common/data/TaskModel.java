/*
 * Loader for task lists taking an ApiRequest, plus setters for a task's status and two wait flags.
 */
package com.quameto.common.data;

import com.quameto.bean.TaskList;
import com.quameto.common.request.ApiRequest;

public interface TaskModel extends DataLoader<TaskList, ApiRequest> {
    void setTaskStatus(int taskid);
    void setTaskFlags(int taskid, boolean loadwait, boolean receivewait);
}
