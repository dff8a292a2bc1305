package com.quameto.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The exam sprint class offer: the coming exam dates, each with how many students sit the exam
 * that day.
 */
public class Sprint implements Serializable {

    private List<AfterStusCountEntity> after_stus_count;

    public List<AfterStusCountEntity> getAfter_stus_count() {
        return after_stus_count;
    }

    public static class AfterStusCountEntity implements Serializable {
        /** yyyy-MM-dd */
        private String exam_date;
        private int stus_count;

        public String getExam_date() {
            return exam_date;
        }

        public int getStus_count() {
            return stus_count;
        }
    }
}
