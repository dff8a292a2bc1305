package com.quameto.bean.examgroup;

import com.quameto.bean.Action;

import java.io.Serializable;

/**
 * A community debate. The debate page that reads its own fields is not present; its parts used
 * elsewhere are Topic (a debate as listed in feeds and past debates) and Extparam (the payload of
 * an action that opens one).
 */
public class TopicInfo implements Serializable {

    /**
     * A debate: its id, title, covers (allcover preferred over cover), the vote counts for and
     * against, and the action that opens it.
     */
    public static class Topic implements Serializable {
        public long topicid;
        public String title;
        public String cover;
        public String allcover;
        public int agreenumber;
        public int disagreenumber;
        public Action topicaction;

        public String getCover() {
            return cover;
        }

        public String getAllcover() {
            return allcover;
        }
    }

    /**
     * The payload of an action that opens a debate.
     */
    public static class Extparam implements Serializable {
    }
}
