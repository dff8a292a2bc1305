package com.quameto.bean;

import java.util.List;

/**
 * The server's copy of the synced question lists: collect (favourites) and error (wrong answers).
 * Each carries the server's sync timestamp and its entries; a timestamp equal to the local sync
 * time means the list is unchanged.
 */
public class QuestionSyncResult {
    private TypeEntity collect;
    private TypeEntity error;

    public TypeEntity getCollect() {
        return collect;
    }

    public TypeEntity getError() {
        return error;
    }

    public static class TypeEntity {
        private String timestamp;
        private List<QuestionSyncUpload.ListEntity.Entity> list;

        public String getTimestamp() {
            return timestamp;
        }

        public List<QuestionSyncUpload.ListEntity.Entity> getList() {
            return list;
        }
    }
}
