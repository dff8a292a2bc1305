package com.quameto.bean.detail;

import java.io.Serializable;

/**
 * One question a student asked a school or coach, with the reply (detail/{id}/question/list
 * questionlist entry). The answer fields are empty while no reply exists.
 */
public class QuestionInfo implements Serializable {

    private long id;
    private String askname;
    private String asktime;
    private String qusetion;
    private String answername;
    private String answertime;
    private String answer = "";

    public long getId() {
        return id;
    }

    public String getAskname() {
        return askname;
    }

    public String getAsktime() {
        return asktime;
    }

    public String getQusetion() {
        return qusetion;
    }

    public String getAnswername() {
        return answername;
    }

    public String getAnswertime() {
        return answertime;
    }

    public String getAnswer() {
        return answer;
    }
}
