package com.quameto.bean.detail;

import java.util.List;

/**
 * One page of the questions asked on a school or coach page (GET detail/{id}/question/list).
 */
public class DetailQuestionList {

    private ListEntity list;

    public ListEntity getList() {
        return list;
    }

    public static class ListEntity {
        private boolean lastpage;
        private List<QuestionInfo> questionlist;

        public boolean isLastpage() {
            return lastpage;
        }

        public List<QuestionInfo> getQuestionlist() {
            return questionlist;
        }
    }
}
