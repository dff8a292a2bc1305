package com.quameto.bean;

import java.io.Serializable;

/**
 * One entry of the study guide (raw study_guide): its kind, title, description, icon (a drawable
 * name) and what a tap opens.
 */
public class StudyGuideItem implements Serializable {
    public String type;
    public String title;
    public String desc;
    public String icon;
    public Action action;
}
