package com.quameto.mvp.activitys.examgroup;

import android.support.v4.app.Fragment;

import com.quameto.ui.activitys.RouteScreenActivity;
import com.quameto.zgz.R;

/**
 * The community's debate (topic argue) fragment. Callers reach only its screen,
 * {@link GroupTopicArgueActivity}.
 */
public class VideoGroupFragment extends Fragment {

    /**
     * Debate on one topic (route "discussion"; also PastArgueAdapter, which passes
     * "extparam" = {infoid: topic id}).
     */
    public static class GroupTopicArgueActivity extends RouteScreenActivity {

        @Override
        protected int getDefaultTitleRes() {
            return R.string.route_title_topic_argue;
        }
    }
}
