/*
 * Keeps the user's task list in the local file "tasklist_json" and reports finished tasks to the
 * server. load fetches the list, stores it, gives it to the callback, and remembers that callback
 * weakly. setTaskFlags looks a task up in the cached file. If the task is unfinished, or force is
 * set, finishTask reports it, may show a reward dialog, optionally posts a PublicFlag event, and
 * reloads the list with the remembered callback. Nothing is reported unless the account is logged
 * in.
 */
package com.quameto.common.data.impl;

import android.content.Context;

import com.android.volley.VolleyError;
import com.quameto.App;
import com.quameto.bean.TaskList;
import com.quameto.bean.api.ApiTaskFinish;
import com.quameto.bean.api.ApiTaskList;
import com.quameto.common.FileUtils;
import com.quameto.common.data.DataLoader;
import com.quameto.common.data.TaskModel;
import com.quameto.common.account.AccountManager;
import com.quameto.common.request.ApiRequest;
import com.quameto.db.DatabaseManager;
import com.quameto.mvp.model.ModelFlags.PublicFlag;
import com.quameto.volley.VolleyUtil;

import io.rong.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 任务数据.
 */
public class TaskListRepository implements TaskModel {
    /**
     * Uses the application instance, so the repository holds no caller's context.
     */
    private Context context = App.getInstance();

    /**
     * Held weakly so the repository does not keep the caller's callback alive. Once it is
     * collected, reloads after a finished task still refresh the file but deliver to nobody.
     */
    private WeakReference<DataLoader.ResultCallback<TaskList>> callbackRef;

    /**
     * Searches the daily tasks first, then the new-user tasks, and returns the first entry whose
     * type id matches. Returns null when the cache file cannot be read or no entry matches.
     */
    private TaskList.TasklistEntity findTaskEntity(int taskId) {
        TaskList tasklist = FileUtils.readObject(context, "tasklist_json", TaskList.class);
        if (tasklist == null) {
            return null;
        }
        List<TaskList.TasklistEntity> taskLists = tasklist.getDailytasklist();
        for (TaskList.TasklistEntity taskListEntity : taskLists) {
            if (taskListEntity.getTypeid() == taskId) {
                return taskListEntity;
            }
        }
        taskLists = tasklist.getNewtasklist();
        for (TaskList.TasklistEntity taskListEntity : taskLists) {
            if (taskListEntity.getTypeid() == taskId) {
                return taskListEntity;
            }
        }
        return null;
    }

    @Override
    public void setTaskStatus(int taskId) {
        // Never forces a report and never posts an event.
        triggerTaskSilently(taskId, false);
    }

    private void finishTask(final int taskId, final boolean notify) {
        DatabaseManager.getInstance(context).requestTaskFinish(taskId, new VolleyUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleFinish((ApiTaskFinish) response);
            }

            public void handleFinish(ApiTaskFinish response) {
                // A null response or a non-zero code does nothing at all: no event even when
                // notify is set, no dialog and no reload.
                if (response != null && response.getCode() == 0) {
                    if (notify) {
                        postTaskChanged(true);
                    }
                    // Task id 2 never shows a dialog. Otherwise poptype 1 shows the finish dialog,
                    // poptype 2 shows the coin dialog, and any other value shows none.
                    if (taskId != 2) {
                        switch (response.getResult().poptype) {
                            case 1:
                                com.frame.lib.common.ui.TipUtils.showTaskFinishDialog(response.getResult().coinnum);
                                break;
                            case 2:
                                com.frame.lib.common.ui.TipUtils.showCoinDialog(response.getResult().coinnum);
                                break;
                            default:
                                break;
                        }
                    }
                    // Reloads with the callback from the last load call that supplied one,
                    // if it is still reachable. Passing null here leaves callbackRef as it is.
                    load(null, (callbackRef != null ? callbackRef.get() : null));
                }
            }

            @Override
            public void onFail(VolleyError error) {
                // On a network failure with notify set, listeners receive a PublicFlag carrying
                // false.
                if (notify) {
                    postTaskChanged(false);
                }
            }
        });
    }

    private void postTaskChanged(boolean isChanged) {
        EventBus.getDefault().post(new PublicFlag(isChanged));
    }

    public void triggerTaskSilently(int taskId, boolean notify) {
        this.setTaskFlags(taskId, false, notify);
    }

    @Override
    public void setTaskFlags(int taskId, boolean force, boolean notify) {
        if (!AccountManager.getInstance(context).isLoggedIn()) {
            return;
        }
        TaskList.TasklistEntity entity = findTaskEntity(taskId);
        // Parsed as (entity found and not finished) or force. So force reports even a task that is
        // missing from the cache, and without force an uncached task is never reported.
        if (entity != null && !entity.getIsfinish() || force) {
            finishTask(taskId, notify);
        }
    }

    @Override
    public void load(ApiRequest request, final DataLoader.ResultCallback<TaskList> callback) {
        if (callback != null) {
            // Only a non-null callback replaces the remembered one. A null argument, as from the
            // reload after finishing a task, keeps the previous callback.
            callbackRef = new WeakReference<>(callback);
        }
        DatabaseManager.getInstance(context).requestTaskList(new VolleyUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleTaskList((ApiTaskList) response);
            }

            public void handleTaskList(ApiTaskList apiTaskList) {
                // The cache file is rewritten only on code 0, so a failed or rejected request
                // leaves the previous list in place.
                if (apiTaskList != null && apiTaskList.getCode() == 0) {
                    FileUtils.writeObject(context, "tasklist_json", apiTaskList.getResult());
                    if (callback != null) {
                        callback.finishUpdate(apiTaskList.getResult());
                    }
                }
            }

            @Override
            public void onFail(VolleyError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }
}
