package com.quameto.mvp.activitys.examgroup;

import com.quameto.ui.activitys.RouteScreenActivity;
import com.quameto.zgz.R;

/**
 * A user's page and study diary (routes "my", "other", "mydiary"; also the home drawer and the
 * community avatars).
 */
public class MyStudyNoteActivity extends RouteScreenActivity {

    @Override
    protected int getDefaultTitleRes() {
        return R.string.route_title_my_study_note;
    }
}
