package com.quameto.bean;

import android.database.Cursor;

import com.quameto.db.helper.CursorReader;

import java.util.List;

/**
 * The body of the cloud question sync (sent as JSON in data): the local changes to the favourites
 * (collect) and the wrong answers (error), each split into added and deleted questions, with the
 * last sync time ("1" when there are local changes).
 */
public class QuestionSyncUpload {
    private TypeEntity collect;
    private TypeEntity error;

    public TypeEntity getCollect() {
        return collect;
    }

    public void setCollect(TypeEntity collect) {
        this.collect = collect;
    }

    public TypeEntity getError() {
        return error;
    }

    public void setError(TypeEntity error) {
        this.error = error;
    }

    public static class TypeEntity {
        private String time;
        private ListEntity list;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public ListEntity getList() {
            return list;
        }

        public void setList(ListEntity list) {
            this.list = list;
        }
    }

    public static class ListEntity {
        private List<Entity> add;
        private List<Entity> del;

        public List<Entity> getAdd() {
            return add;
        }

        public void setAdd(List<Entity> add) {
            this.add = add;
        }

        public List<Entity> getDel() {
            return del;
        }

        public void setDel(List<Entity> del) {
            this.del = del;
        }

        /**
         * One changed question: its id with the car type and subject it belongs to. Read from a row
         * of the local sync table (columns id, cartype, kemutype, modify_flag); modify_flag 0/1 is
         * a favourite added/removed, 3/2 a wrong answer added/removed.
         */
        public static class Entity implements CursorReader {
            private int id;
            private int cartype;
            private int kemutype;
            private int modify_flag;

            public int getId() {
                return id;
            }

            public int getCartype() {
                return cartype;
            }

            public int getKemutype() {
                return kemutype;
            }

            public int getModify_flag() {
                return modify_flag;
            }

            @Override
            public void fromCursor(Cursor cursor) {
                id = cursor.getInt(cursor.getColumnIndex("id"));
                cartype = cursor.getInt(cursor.getColumnIndex("cartype"));
                kemutype = cursor.getInt(cursor.getColumnIndex("kemutype"));
                modify_flag = cursor.getInt(cursor.getColumnIndex("modify_flag"));
            }
        }
    }
}
