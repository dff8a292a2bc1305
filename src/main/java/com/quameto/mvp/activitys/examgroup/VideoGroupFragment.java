/*
 * Runs the debate screen for one topic; the outer fragment holds no code of its own, and the
 * nested activity does the work. On start, the activity reads the topic id, puts a circle feed
 * filtered by that id into the page, and loads the past debates into a plain column below it. The
 * feed reports its data through onFeed, which fills the title and the vote line. The agree and
 * disagree buttons open the post screen for the same topic once the user is logged in.
 */
package com.quameto.mvp.activitys.examgroup;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.frame.lib.common.ui.TipUtils;
import com.quameto.bean.examgroup.NewCircleInfo;
import com.quameto.bean.examgroup.TopicInfo;
import com.quameto.bean.examgroup.TopicPastInfo;
import com.quameto.common.account.AccountManager;
import com.quameto.mvp.model.ArguePastModel;
import com.quameto.mvp.model.GroupRepository;
import com.quameto.mvp.model.ModelLoader;
import com.quameto.ui.activitys.RouteScreenActivity;
import com.quameto.ui.activitys.examgroup.GroupPostActivity;
import com.quameto.ui.fragment.examgroup.CircleFeedFragment;
import com.quameto.ui.views.examgroup.PastArgueAdapter;
import com.quameto.zgz.R;

/**
 * The community's debate (topic argue) fragment. Callers reach only its screen,
 * {@link GroupTopicArgueActivity}.
 */
public class VideoGroupFragment extends Fragment {

    /**
     * Debate on one topic (route "discussion"; also PastArgueAdapter, which passes
     * "extparam" = {infoid: topic id}): the topic with its votes, the opinions in argue mode,
     * 同意 / 反对 to post an opinion on a side (the circles it can be filed under are fetched here,
     * for the post screen), and the past debates.
     */
    public static class GroupTopicArgueActivity extends RouteScreenActivity implements CircleFeedFragment.FeedListener {

        /**
         * Set once in afterOnCreate from the route's info id; it is both the feed's "topicid"
         * filter and the "topicid" extra of a new post, so the opinions shown and the one posted
         * belong to the same topic.
         */
        private String topicId;

        @Override
        protected int getDefaultTitleRes() {
            return R.string.route_title_topic_argue;
        }

        @Override
        protected int getContentResId() {
            return R.layout.activity_topic_argue;
        }

        @Override
        protected void afterOnCreate() {
            topicId = getInfoId();
            GroupRepository.getInstance().getCachedGroups();
            // The activity is the listener for both buttons, so their clicks arrive at onClick
            // below, which tells them apart by view id.
            findViewById(R.id.btn_argue_yes).setOnClickListener(this);
            findViewById(R.id.btn_argue_no).setOnClickListener(this);
            // The feed fragment calls back onFeed on this activity; commitAllowingStateLoss
            // commits without throwing even if the state was already saved, and the transaction
            // may then be lost on restore.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_argue_feed, CircleFeedFragment.create("topicid", topicId, false)).commitAllowingStateLoss();
            // The success callback appends one row per past topic to ll_past; an error is shown as
            // a toast and leaves the section as it is.
            new ArguePastModel(this).load(bbsRequest("jkq/pasttopic"), new ModelLoader.LoadCallback<TopicPastInfo>() {
                @Override
                public void onSuccess(TopicPastInfo result) {
                    LinearLayout past = (LinearLayout) findViewById(R.id.ll_past);
                    // A missing result or a missing list leaves ll_past unchanged.
                    if (result == null || result.getPasttopic() == null) {
                        return;
                    }
                    // Each past topic gets its own one-item adapter, and its holder is created and
                    // bound by hand at position 0. The row is then added to a plain LinearLayout,
                    // so nothing is recycled, and the rows go after any views already in ll_past.
                    for (TopicInfo.Topic topic : result.getPasttopic()) {
                        PastArgueAdapter adapter = new PastArgueAdapter(mContext, topic, false, true);
                        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(past, 0);
                        adapter.onBindViewHolder(holder, 0);
                        past.addView(holder.itemView);
                    }
                }

                @Override
                public void onError(String error) {
                    TipUtils.showToast(mContext, error);
                }
            });
        }

        @Override
        public void onFeed(NewCircleInfo info) {
            TopicInfo.Topic topic = info.getTopic();
            // If the feed's info has no topic, the title and the vote line keep their current
            // text.
            if (topic != null) {
                setTitle(topic.title);
                ((TextView) findViewById(R.id.tv_argue_topic)).setText(
                        getString(R.string.argue_topic, topic.title, topic.agreenumber, topic.disagreenumber));
            }
        }

        @Override
        public void onClick(View v) {
            // Clicks on any other view go to the base screen's own handling.
            if (v.getId() != R.id.btn_argue_yes && v.getId() != R.id.btn_argue_no) {
                super.onClick(v);
                return;
            }
            if (!AccountManager.getInstance(mContext).isLoggedIn()) {
                AccountManager.getInstance(mContext).openLoginActivity();
                return;
            }
            Intent intent = new Intent(mContext, GroupPostActivity.class);
            intent.putExtra("is_form_argue", "from_argue");
            // Agree is sent as 1 and disagree as 0.
            intent.putExtra("topictype", v.getId() == R.id.btn_argue_yes ? 1 : 0);
            intent.putExtra("topicid", topicId);
            startActivity(intent);
        }
    }
}
