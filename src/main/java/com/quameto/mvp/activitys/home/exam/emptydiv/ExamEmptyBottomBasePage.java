/*
 * Supplies the blank strip at the bottom of the exam page by inflating its layout, unattached,
 * into whatever container the home-fragment base class passes.
 */
package com.quameto.mvp.activitys.home.exam.emptydiv;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quameto.mvp.activitys.home.BaseHomeFragment;
import com.quameto.zgz.R;

//考试页面：底部空白小条
public class ExamEmptyBottomBasePage extends BaseHomeFragment {

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.basepage_exam_empty_bottom_div, container, false);
    }
}
