/*
 * Shows one circle's posts in a swappable feed fragment, with tabs for all posts and essence
 * posts, plus an experts tab that appears only for the circle with id "5". The circle id comes
 * from the route's info id and is shared by the feed, the tab visibility and the post button. The
 * feed fragment reports circle info back through onFeed, which fills the summary line. Switching
 * tabs either replaces the feed fragment or loads the experts into a separate list view. Posting
 * requires login and passes the circle id, the screen's subtitle and, when the extparam is a
 * CollectItem, its catetype.
 */
package com.quameto.mvp.activitys.examgroup;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.frame.lib.common.ui.TipUtils;
import com.quameto.bean.DarenData;
import com.quameto.bean.DarenItemInfo;
import com.quameto.bean.examgroup.NewCircleInfo;
import com.quameto.common.account.AccountManager;
import com.quameto.common.data.CollectItem;
import com.quameto.db.helper.UserPrefs;
import com.quameto.mvp.model.DarenModel;
import com.quameto.mvp.model.GroupRepository;
import com.quameto.mvp.model.ModelLoader;
import com.quameto.ui.activitys.RouteScreenActivity;
import com.quameto.ui.activitys.examgroup.GroupPostActivity;
import com.quameto.ui.adatpers.base.ArgueListAdapter;
import com.quameto.ui.fragment.examgroup.CircleFeedFragment;
import com.quameto.ui.fragment.examgroup.DarenAdapter;
import com.quameto.ui.views.examgroup.CircleItemView;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Feed of one community circle (routes "bbs", "bbsgrouplist", "drivelive", "driveask"; also
 * TaskListActivity and pushes): all posts or the essence ones, the experts of the Q&A circle, and
 * "发帖" to write in the circle (the circles a post can be filed under are fetched here for it).
 */
public class GroupDetailActivity extends RouteScreenActivity implements CircleFeedFragment.FeedListener {

    /**
     * Only the circle with this id shows the experts tab.
     */
    private static final String ASK_CIRCLE = "5";

    private String circleId;
    private TextView summaryView;

    @Override
    protected int getDefaultTitleRes() {
        return R.string.route_title_group_detail;
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_group_detail;
    }

    @Override
    protected void afterOnCreate() {
        circleId = getInfoId();
        GroupRepository.getInstance().getCachedGroups();
        summaryView = (TextView) findViewById(R.id.tv_group_summary);
        // Starts on the all-posts feed to match the tab that is selected by default.
        showFeed(false);
        ((RadioGroup) findViewById(R.id.rg_group_tab)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked tab other than experts and essence shows the full feed.
                boolean experts = checkedId == R.id.rb_group_daren;
                findViewById(R.id.fl_group_feed).setVisibility(experts ? View.GONE : View.VISIBLE);
                findViewById(R.id.lv_group_daren).setVisibility(experts ? View.VISIBLE : View.GONE);
                if (experts) {
                    showExperts();
                } else {
                    showFeed(checkedId == R.id.rb_group_essence);
                }
            }
        });
        findViewById(R.id.rb_group_daren).setVisibility(ASK_CIRCLE.equals(circleId) ? View.VISIBLE : View.GONE);
        setRightText(getString(R.string.group_post));
        showRight();
        setRightOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountManager.getInstance(mContext).isLoggedIn()) {
                    AccountManager.getInstance(mContext).openLoginActivity();
                    return;
                }
                Intent intent = new Intent(mContext, GroupPostActivity.class);
                intent.putExtra("cateid", circleId);
                intent.putExtra("catename", getSubTitle());
                // The catetype is null when the screen was not opened with a CollectItem extparam.
                intent.putExtra("catetype", extparam instanceof CollectItem ? ((CollectItem) extparam).getCatetype() : null);
                startActivity(intent);
            }
        });
    }

    private void showFeed(boolean essence) {
        // Each call builds a new fragment and replaces the previous one, so the feed is rebuilt on
        // every tab switch; commitAllowingStateLoss lets the switch run even after the activity
        // state has been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_group_feed, CircleFeedFragment.create("infoid", circleId, essence))
                .commitAllowingStateLoss();
    }

    /** The experts of the user's city, then all experts, each with "咨询" to chat with them. */
    private void showExperts() {
        // The expert list is requested for the city id stored in the user's preferences.
        new DarenModel(this).load(bbsRequest("learndriverexpert/list", "cityid", UserPrefs.getCityId(this)),
                new ModelLoader.LoadCallback<DarenData>() {
                    @Override
                    public void onSuccess(DarenData result) {
                        List<DarenAdapter> rows = new ArrayList<DarenAdapter>();
                        // Every expert row gets this empty root-click callback, so a root click on
                        // a row triggers nothing from this screen.
                        CircleItemView.RootClickListener none = new CircleItemView.RootClickListener() {
                            @Override
                            public void onRootClick(CircleItemView.ResultCallback callback, Object data) {
                            }
                        };
                        // A null result or a missing list becomes an empty list, so the loops
                        // below simply add no rows.
                        List<DarenItemInfo> same = result == null || result.getSamecity() == null ? new ArrayList<DarenItemInfo>() : result.getSamecity();
                        List<DarenItemInfo> all = result == null || result.getAll() == null ? new ArrayList<DarenItemInfo>() : result.getAll();
                        for (int i = 0; i < same.size(); i++) {
                            // Each row learns whether it belongs to the same-city group, whether
                            // it heads its group, and the sizes of both groups; for example, 2
                            // same-city experts and 3 others give 5 rows, with the group heads at
                            // rows 0 and 2.
                            rows.add(new DarenAdapter(mContext, same.get(i), true, i == 0, same.size(), all.size(), none));
                        }
                        for (int i = 0; i < all.size(); i++) {
                            rows.add(new DarenAdapter(mContext, all.get(i), false, i == 0, same.size(), all.size(), none));
                        }
                        ArgueListAdapter adapter = new ArgueListAdapter();
                        adapter.setRows(rows);
                        ((ListView) findViewById(R.id.lv_group_daren)).setAdapter(adapter);
                    }

                    @Override
                    public void onError(String error) {
                        TipUtils.showToast(mContext, error);
                    }
                });
    }

    @Override
    public void onFeed(NewCircleInfo info) {
        // A circle whose info has a girls list shows the girl count; any other circle shows its
        // total posts and users.
        summaryView.setText(info.getGirls() != null
                ? getString(R.string.goddess_summary, info.getGirlnum())
                : getString(R.string.group_summary, info.getTotalinfocount(), info.getTotalusercount()));
    }
}
