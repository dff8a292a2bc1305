package com.quameto.mvp.activitys.examgroup;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quameto.bean.examgroup.NewCircleInfo;
import com.quameto.common.account.AccountManager;
import com.quameto.common.data.CollectItem;
import com.quameto.ui.activitys.RouteScreenActivity;
import com.quameto.ui.activitys.examgroup.GroupPostActivity;
import com.quameto.ui.fragment.examgroup.CircleFeedFragment;
import com.quameto.zgz.R;

/**
 * Feed of one community circle (routes "bbs", "bbsgrouplist", "drivelive", "driveask"; also
 * TaskListActivity and pushes): all posts or the essence ones, and "发帖" to write in the circle.
 */
public class GroupDetailActivity extends RouteScreenActivity implements CircleFeedFragment.FeedListener {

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
        summaryView = (TextView) findViewById(R.id.tv_group_summary);
        showFeed(false);
        ((RadioGroup) findViewById(R.id.rg_group_tab)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showFeed(checkedId == R.id.rb_group_essence);
            }
        });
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
                intent.putExtra("catetype", extparam instanceof CollectItem ? ((CollectItem) extparam).getCatetype() : null);
                startActivity(intent);
            }
        });
    }

    private void showFeed(boolean essence) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_group_feed, CircleFeedFragment.create("infoid", circleId, essence))
                .commitAllowingStateLoss();
    }

    @Override
    public void onFeed(NewCircleInfo info) {
        summaryView.setText(info.getGirls() != null
                ? getString(R.string.goddess_summary, info.getGirlnum())
                : getString(R.string.group_summary, info.getTotalinfocount(), info.getTotalusercount()));
    }
}
