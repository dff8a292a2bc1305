package com.quameto.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.quameto.bean.api.ApiMessageCount;
import com.quameto.common.account.AccountManager;
import com.quameto.common.provider.CircleHomeLoaderProvider;
import com.quameto.db.DatabaseManager;
import com.quameto.mvp.banner.BannerView;
import com.quameto.mvp.model.ModelFlags;
import com.quameto.ui.views.examgroup.CircleHomeView;
import com.quameto.volley.VolleyUtil;
import com.quameto.zgz.R;

import io.rong.eventbus.EventBus;

/**
 * The community tab of the home screen: the community banner above the circle cards of the five
 * stages (subjects 1 to 4 and getting the licence). The cards are filled from the circle entry
 * list (jkq/groupentry), which is fetched each time the tab is shown.
 */
public class HomeSheQuFragment extends BaseFragment {

    /** Banner slot of the community tab. */
    private static final int BANNER_SHEQU = 7;
    private static final int CIRCLE_COUNT = 5;

    /**
     * Whether the unread message count has been read since the tab was last selected. The home
     * screen clears it on a tab change; the next time this tab shows, the count is read again and
     * the home screen's message mark follows it.
     */
    public boolean isGetRead;

    private Context mContext;
    private View mRootView;
    private BannerView mBannerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_home_shequ, container, false);
            LinearLayout content = (LinearLayout) mRootView.findViewById(R.id.shequ_content);
            mBannerView = new BannerView(mContext, 0);
            content.addView(mBannerView.inflateBanner(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.shequ_banner_height))));
            for (int type = 0; type < CIRCLE_COUNT; type++) {
                CircleHomeView card = new CircleHomeView(mContext, null);
                content.addView(card, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                card.setHomeType(type);
            }
            mBannerView.loadBanner(BANNER_SHEQU);
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onShown();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onShown();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopBV(false);
    }

    private void onShown() {
        stopBV(true);
        CircleHomeLoaderProvider.get(mContext).load(null, null);
        if (!isGetRead) {
            readMessageCount();
        }
    }

    /**
     * Starts (true) or stops (false) the banner's auto scroll; the home screen starts it when this
     * tab is selected and stops it when another tab is.
     */
    public void stopBV(boolean start) {
        if (mBannerView == null) {
            return;
        }
        if (start) {
            mBannerView.onResume();
        } else {
            mBannerView.onPause();
        }
    }

    private void readMessageCount() {
        AccountManager account = AccountManager.getInstance(mContext);
        if (!account.isLoggedIn()) {
            return;
        }
        isGetRead = true;
        DatabaseManager.getInstance(mContext).loadMessageCount(account.getToken(), new VolleyUtil.ResultCallback<ApiMessageCount>() {
            @Override
            public void onSuccess(ApiMessageCount response) {
                if (response != null && response.getCode() == 0 && response.getResult() != null) {
                    int count = response.getResult().getOthunreadcount() + response.getResult().getSysunreadcount();
                    EventBus.getDefault().post(new ModelFlags.MessageTipEvent(count > 0));
                }
            }

            @Override
            public void onFail(VolleyError error) {
                isGetRead = false;
            }
        });
    }
}
