package com.quameto.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The coin tasks of a user: the daily tasks and the one-off tasks for new users. Cached in the
 * file tasklist_json.
 */
public class TaskList implements Serializable {
    private List<TasklistEntity> dailytasklist;
    private List<TasklistEntity> newtasklist;

    public List<TasklistEntity> getDailytasklist() {
        return dailytasklist;
    }

    public List<TasklistEntity> getNewtasklist() {
        return newtasklist;
    }

    /**
     * One task: typeid identifies it (the id reported on completion), coin is its reward.
     */
    public static class TasklistEntity implements Serializable {
        private int typeid;
        private String title;
        private int coin;
        private String iconurl;
        private boolean isfinish;

        public int getTypeid() {
            return typeid;
        }

        public String getTitle() {
            return title;
        }

        public int getCoin() {
            return coin;
        }

        public String getIconurl() {
            return iconurl;
        }

        public boolean getIsfinish() {
            return isfinish;
        }
    }
}
