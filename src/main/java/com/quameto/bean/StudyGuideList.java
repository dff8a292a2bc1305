package com.quameto.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The study guide file (raw study_guide): groups of entries, {guideItems: [{datas: [...]}]}.
 */
public class StudyGuideList implements Serializable {
    public List<GuideGroup> guideItems;

    public static class GuideGroup implements Serializable {
        public List<StudyGuideItem> datas;
    }
}
