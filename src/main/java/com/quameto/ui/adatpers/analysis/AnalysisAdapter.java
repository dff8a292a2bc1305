/*
 * Lists ExamAnalysisInfo entries through BaseDataAdapter; this subclass only supplies the row
 * view.
 */
package com.quameto.ui.adatpers.analysis;

import android.content.Context;
import android.view.View;

import com.quameto.bean.ExamAnalysisInfo;
import com.quameto.ui.adatpers.BaseDataAdapter;
import com.quameto.ui.views.ExamAnalysisItemView;

import java.util.List;

/**
 * The user analyses listed under a question's explanation, one ExamAnalysisItemView per entry.
 */
public class AnalysisAdapter extends BaseDataAdapter {

    public AnalysisAdapter(Context context, List<ExamAnalysisInfo> data) {
        super(context, data);
    }

    @Override
    protected View createItemView(Context context, int currentPosition) {
        // The position argument is ignored, so every row gets the same kind of view.
        return new ExamAnalysisItemView(context);
    }
}
