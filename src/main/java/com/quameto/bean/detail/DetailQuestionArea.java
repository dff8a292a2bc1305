package com.quameto.bean.detail;

import java.util.List;

/**
 * The Q&A block of a detail page: the number of questions and the latest ones. The whole list
 * opens with route detailmorewenda.
 */
public class DetailQuestionArea {

    private int questioncount;
    private List<QuestionInfo> questionlist;

    public int getQuestioncount() {
        return questioncount;
    }

    public List<QuestionInfo> getQuestionlist() {
        return questionlist;
    }
}
