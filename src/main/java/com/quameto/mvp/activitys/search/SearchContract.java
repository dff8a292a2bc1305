package com.quameto.mvp.activitys.search;

/**
 * Search screen contract: what the list of past searches reports back.
 */
public interface SearchContract {

    interface HistoryListener {
        /**
         * A past search was deleted from the list; save tells whether the change is to be stored.
         */
        void onHistoryRemoved(String history, boolean save);
    }
}
