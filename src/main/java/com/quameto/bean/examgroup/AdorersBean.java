/*
 * Holds one page of AdorersEntity records together with an int page index, an int page size and a
 * boolean lastpage flag. The outer class and its nested entity are mutable holders whose setters
 * store each value as given and whose getters return it unchanged, with no checks or derived
 * values.
 */
package com.quameto.bean.examgroup;

import com.quameto.bean.Action;
import com.quameto.common.data.CollectItem;

import java.util.List;

public class AdorersBean {

    private boolean lastpage;
    private int pageindex;
    private int pagesize;
    private List<AdorersEntity> adorers;

    public void setLastpage(boolean lastpage) {
        this.lastpage = lastpage;
    }

    public void setPageindex(int pageindex) {
        this.pageindex = pageindex;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    /**
     * Stores the caller's list reference itself rather than a copy, so later changes to that list
     * are visible through getAdorers; it stays null until set.
     */
    public void setAdorers(List<AdorersEntity> adorers) {
        this.adorers = adorers;
    }

    public boolean isLastpage() {
        return lastpage;
    }

    public int getPageindex() {
        return pageindex;
    }

    public int getPagesize() {
        return pagesize;
    }

    public List<AdorersEntity> getAdorers() {
        return adorers;
    }

    public static class AdorersEntity {

        private String face;
        private int flowers;
        private String nickname;
        /**
         * Typed by CollectItem, the same type argument the other Action fields in this package
         * mostly use; null until setUseraction is called.
         */
        private Action<CollectItem> useraction;
        private long userid;
        private boolean isvip;

        /**
         * Reads the field written by setIsvip; the boolean defaults to false until set.
         */
        public boolean isvip() {
            return isvip;
        }

        public void setIsvip(boolean isvip) {
            this.isvip = isvip;
        }

        public void setFace(String face) {
            this.face = face;
        }

        public void setFlowers(int flowers) {
            this.flowers = flowers;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUseraction(Action<CollectItem> useraction) {
            this.useraction = useraction;
        }

        public void setUserid(long userid) {
            this.userid = userid;
        }

        public String getFace() {
            return face;
        }

        public int getFlowers() {
            return flowers;
        }

        public String getNickname() {
            return nickname;
        }

        public Action<CollectItem> getUseraction() {
            return useraction;
        }

        public long getUserid() {
            return userid;
        }


    }
}
