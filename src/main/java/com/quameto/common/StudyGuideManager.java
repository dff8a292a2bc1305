package com.quameto.common;

import android.content.Context;

import com.quameto.bean.StudyGuideItem;
import com.quameto.bean.StudyGuideList;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the bundled study guide.
 */
public class StudyGuideManager {

    /**
     * Every entry of every group, in file order; empty when the file cannot be read.
     */
    public static List<StudyGuideItem> getGuideItems(Context context) {
        List<StudyGuideItem> items = new ArrayList<>();
        StudyGuideList list = FileUtils.readJsonStream(context,
                context.getResources().openRawResource(R.raw.study_guide), StudyGuideList.class);
        if (list != null && list.guideItems != null) {
            for (StudyGuideList.GuideGroup group : list.guideItems) {
                if (group != null && group.datas != null) {
                    items.addAll(group.datas);
                }
            }
        }
        return items;
    }
}
