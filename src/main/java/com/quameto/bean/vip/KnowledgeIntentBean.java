package com.quameto.bean.vip;

import java.io.Serializable;

/**
 * A knowledge point picked in the classification exercise: its title, its explanation and the
 * comma-separated ids of the questions that practise it. Passed as the
 * "intent_vip_knowledge_bean" extra.
 */
public class KnowledgeIntentBean implements Serializable {

    private String title;
    private String content;
    private String questionMark;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getQuestionMark() {
        return questionMark;
    }

    public void setQuestionMark(String questionMark) {
        this.questionMark = questionMark;
    }
}
