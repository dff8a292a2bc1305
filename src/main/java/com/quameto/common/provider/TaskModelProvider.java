/*
 * Keeps one TaskModel, a TaskListRepository created on the first getService call; unlike the other
 * providers here, it takes no context.
 */
package com.quameto.common.provider;

import com.quameto.common.data.TaskModel;
import com.quameto.common.data.impl.TaskListRepository;

public class TaskModelProvider {

    static private TaskModel instance;

    static public TaskModel getService() {
        if (instance == null) {
            instance = new TaskListRepository();
        }
        return instance;
    }
}
