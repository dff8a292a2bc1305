/*
 * Wraps a list of RecordInfo entries, each holding a category id, label text, two icon strings,
 * two counts and an Action parameterised by CollectItem, all set and read as plain stored values.
 */
package com.quameto.bean.examgroup;

import com.quameto.bean.Action;
import com.quameto.common.data.CollectItem;

import java.util.List;

public class RecordInfoList {
    /**
     * Null until setList is called; getList hands back the same list object that was passed in,
     * not a copy.
     */
    private List<RecordInfo> list;

    public List<RecordInfo> getList() {
        return list;
    }

    public void setList(List<RecordInfo> list) {
        this.list = list;
    }

    public static class RecordInfo {
        private Action<CollectItem> action;
        private int cateid;
        /**
         * hightedicon and normalicon are separate strings; nothing here chooses between them.
         */
        private String hightedicon;
        private String normalicon;
        private String text;
        /**
         * Both counts are kept as given and are not computed from any list.
         */
        private int totalinfocount;
        private int totalusercount;

        public void setAction(Action<CollectItem> action) {
            this.action = action;
        }

        public void setCateid(int cateid) {
            this.cateid = cateid;
        }

        public void setHightedicon(String hightedicon) {
            this.hightedicon = hightedicon;
        }

        public void setNormalicon(String normalicon) {
            this.normalicon = normalicon;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTotalinfocount(int totalinfocount) {
            this.totalinfocount = totalinfocount;
        }

        public void setTotalusercount(int totalusercount) {
            this.totalusercount = totalusercount;
        }

        public Action<CollectItem> getAction() {
            return action;
        }

        public int getCateid() {
            return cateid;
        }

        public String getHightedicon() {
            return hightedicon;
        }

        public String getNormalicon() {
            return normalicon;
        }

        public String getText() {
            return text;
        }

        public int getTotalinfocount() {
            return totalinfocount;
        }

        public int getTotalusercount() {
            return totalusercount;
        }
    }
}
