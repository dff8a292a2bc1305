package com.quameto.bean;

import java.util.List;

/**
 * One category of the VIP classified practice: its title, its icon and its knowledge points
 * (TypeQuestions.TypeEntity.SubjectTypeEntity items).
 */
public class ClassficationExerciseData {

    private String title;
    private int resId;
    private List subjectTypeEntities;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public List getSubjectTypeEntities() {
        return subjectTypeEntities;
    }

    public void setSubjectTypeEntities(List subjectTypeEntities) {
        this.subjectTypeEntities = subjectTypeEntities;
    }
}
