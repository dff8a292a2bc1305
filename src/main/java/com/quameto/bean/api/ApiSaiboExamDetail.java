package com.quameto.bean.api;

import java.io.Serializable;

/**
 * One exam of the partner school system: the course name, the score and whether it was passed
 * (ispass non-zero).
 */
public class ApiSaiboExamDetail implements Serializable {
    public String course;
    public int score;
    public int ispass;
}
