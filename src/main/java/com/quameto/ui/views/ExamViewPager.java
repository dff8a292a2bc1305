package com.quameto.ui.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the tabbed screens (exam home, VIP drawer, class type detail): a ViewPager that
 * the screens page by their own indicator tabs as well as by swiping.
 */
public class ExamViewPager extends ViewPager {

    public ExamViewPager(Context context) {
        super(context);
    }

    public ExamViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
