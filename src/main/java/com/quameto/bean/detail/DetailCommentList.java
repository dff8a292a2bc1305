package com.quameto.bean.detail;

import java.util.List;

/**
 * One page of comments on a school, coach or peilian (GET detail/{id}/comment/list), with the
 * rating summary that DetailCommentListActivity shows in its header and filter buttons.
 */
public class DetailCommentList {

    private ListEntity list;

    public ListEntity getList() {
        return list;
    }

    public static class ListEntity {
        private boolean lastpage;
        private List<DetailCommentinfo> commentlist;
        private int commentcount;//评价人数
        private float score;//平均分
        private float service;//服务
        private float pay;//收费
        private float field;//场地 (驾校)
        private float teach;//教学
        private int dp1;//差评数
        private int dp2;//中评数
        private int dp3;//好评数

        public boolean isLastpage() {
            return lastpage;
        }

        public List<DetailCommentinfo> getCommentlist() {
            return commentlist;
        }

        public int getCommentcount() {
            return commentcount;
        }

        public float getScore() {
            return score;
        }

        public float getService() {
            return service;
        }

        public float getPay() {
            return pay;
        }

        public float getField() {
            return field;
        }

        public float getTeach() {
            return teach;
        }

        public int getDp1() {
            return dp1;
        }

        public int getDp2() {
            return dp2;
        }

        public int getDp3() {
            return dp3;
        }
    }
}
