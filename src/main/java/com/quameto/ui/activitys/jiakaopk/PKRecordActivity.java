package com.quameto.ui.activitys.jiakaopk;

import com.quameto.mvp.activitys.exam.MyScoreActivity;
import com.quameto.zgz.R;

/**
 * The user's own PK results (route "myscore"): the saved mock exams.
 */
public class PKRecordActivity extends MyScoreActivity {

    @Override
    protected String getSubTitle() {
        return getString(R.string.route_title_pk_record);
    }
}
