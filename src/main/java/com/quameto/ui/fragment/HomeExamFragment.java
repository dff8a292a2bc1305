/*
 * Hosts the home exam screen: a cached root view holding a header, a pager of exam pages, a
 * user-center avatar, a download button and a timed welfare tip. The page list lives in
 * mExamFragments and is rebuilt on every onResume from the stored car type. After each rebuild the
 * stored exam tab or item 0 is selected, and updateKemuType writes the current item back to
 * UserPrefs; it also runs on each page change and on unhandled clicks. A local broadcast receiver
 * is registered in onCreate and unregistered in onDestroy, and it opens a web page after a
 * successful share.
 */
package com.quameto.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrevex.credits.CreditActivity;

import com.quameto.common.Logger;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.analytics.WebNavigator;
import com.quameto.bean.api.ApiEvaluate;
import com.quameto.common.AppUtils;
import com.quameto.common.AvatarLoader;
import com.quameto.common.CommonUtils;
import com.quameto.common.NetworkUtils;
import com.quameto.common.data.AdUtils;
import com.quameto.common.provider.HomeLoaderProvider;
import com.quameto.common.account.AccountManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.mvp.activitys.home.exam.BasePageFragment;
import com.quameto.mvp.activitys.home.exam.ExamZiGeZhengFragment;
import com.quameto.ui.activitys.NewHomeActivity;
import com.quameto.ui.views.ExamViewPager;
import com.quameto.ui.views.RingDraweeView;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.List;

public class HomeExamFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
    View.OnClickListener {

    private static final String TAG = "HomeExamFragment";
    private Context mContext;
    /**
     * Backs ExamPagerAdapter directly. It is empty when the car type is below 4 and holds two
     * pages otherwise, so any getItem call must stay within its current size.
     */
    private List<Fragment> mExamFragments = new ArrayList<Fragment>();
    private ApplySchoolFragment mSchoolFragment;
    private BasePageFragment mFragmentExamZiGeZheng;
    private ViewGroup mRootView;
    private ExamViewPager mViewPager;
    private ImageView mImageViewHot;
    private TextView mTvTitle;
    private FragmentStatePagerAdapter mPagerAdapter;
    private RingDraweeView mCircleImageViewFace;
    private View mHead;

    private HomeShareReceiver mShareBroadcastReceive = null;

    /**
     * Pager indices. updateKemuType treats 1 to 4 as valid Kemu types, and onActivityResult
     * returns to POSITION_KEMU_APPLY.
     */
    public static final int POSITION_KEMU_APPLY = 0;
    public static final int POSITION_KEMU_1 = 1;
    public static final int POSITION_KEMU_2 = 2;
    public static final int POSITION_KEMU_3 = 3;
    public static final int POSITION_KEMU_4 = 4;
    public static final int POSITION_KEMU_5 = 5;

    private ImageView iv_welfare_tips_close;
    private ImageView iv_welfare_tips;
    private RelativeLayout rl_welfare_tips;

    /**
     * State pager adapter that reads mExamFragments live, so every change to that list must be
     * followed by notifyDataSetChanged.
     */
    public class ExamPagerAdapter extends FragmentStatePagerAdapter {

        public ExamPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int position) {
            return mExamFragments.get(position);
        }

        /**
         * Returning POSITION_NONE makes the pager drop and recreate every page on
         * notifyDataSetChanged. That is what lets initSubFragments swap the whole list instead of
         * tracking moved items.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return mExamFragments.size();
        }
    }
    
    /**
     * Runs only when the open count is exactly 1. Offline it picks Kemu type 1; online it picks 0
     * when the stored school name equals the unapply_school string, and 1 otherwise. Later opens
     * keep whatever was stored.
     */
    private void initBoamingPage() {
        if (UserPrefs.getAppOpenCount(mContext) == 1) {
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                UserPrefs.setKemuType(getActivity(), 1);
            } else if (UserPrefs.getSchoolName(mContext).equals(getString(R.string.unapply_school))) {
                UserPrefs.setKemuType(getActivity(), 0);
            } else {
                UserPrefs.setKemuType(getActivity(), 1);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity context is cached before the helpers below use it, and the same context
        // unregisters the receiver in onDestroy.
        mContext = getActivity();
        initBoamingPage();
        initHomeShareBroadcase();

        // Created once per fragment instance, so every later rebuild of the page list adds these
        // same objects.
        mFragmentExamZiGeZheng = new ExamZiGeZhengFragment();
        mSchoolFragment = new ApplySchoolFragment();
    }

    /**
     * Registers with LocalBroadcastManager, so only in-process broadcasts with this exact action
     * reach the receiver; onDestroy removes it again.
     */
    private void initHomeShareBroadcase() {
        //分享成功结果通知
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quameto.action.notify.homeshare.share.result");
        mShareBroadcastReceive = new HomeShareReceiver();
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mShareBroadcastReceive, intentFilter);
    }

    private class HomeShareReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.quameto.action.notify.homeshare.share.result".equals(action)) {
                // The result extra defaults to 1 when absent, so only an explicit 0 counts as
                // success. On success the cached home share URL is opened; this is skipped when
                // the share data is null or its URL is empty.
                int result = intent.getIntExtra(getResources().getString(R.string.baoguo_share_to_frient_group_intent), 1);
                if (result == 0) {
                    ApiEvaluate.ResultEntity.HomeShareEntiry.DataEntity homeShareEntiry = HomeLoaderProvider.getAppService(mContext).getHomeShareData();
                    if (homeShareEntiry != null && !TextUtils.isEmpty(homeShareEntiry.getUrl())) {
                        WebNavigator.openWebPageWithClose(mContext, " ", homeShareEntiry.getUrl(), false);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mShareBroadcastReceive != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mShareBroadcastReceive);
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused across view recreations. On reuse it is first
        // detached from its old parent, because a view can have only one parent and adding it
        // again would throw.
        if (mRootView == null) {
            mRootView = (ViewGroup) inflater.inflate(R.layout.layout_exam_fragment_parent, null);
            mHead = mRootView.findViewById(R.id.fl_home_head);
            mTvTitle = (TextView) mRootView.findViewById(R.id.title_text);
            mViewPager = (ExamViewPager) mRootView.findViewById(R.id.exam_viewpager);
            
            mRootView.findViewById(R.id.btn_down_quameto).setOnClickListener(this);
            
            mPagerAdapter = new ExamPagerAdapter(getChildFragmentManager());
            mViewPager.setAdapter(mPagerAdapter);
            mViewPager.setOnPageChangeListener(this);

            mCircleImageViewFace = (RingDraweeView) mRootView.findViewById(R.id.btn_user_center);
            mCircleImageViewFace.setOnClickListener(this);
            mCircleImageViewFace.setVipIconType(RingDraweeView.VIP_ICON_TYPE);

            mImageViewHot = (ImageView) mRootView.findViewById(R.id.iv_hot);
            // The hot marker is shown only while UserPrefs reports the first home visit; hideHot
            // and setCircleVisibility change it later.
            if (UserPrefs.isFirstHomeInt(getActivity())) {
                mImageViewHot.setVisibility(View.VISIBLE);
            } else {
                mImageViewHot.setVisibility(View.GONE);
            }
            // Avatar loading and welfare tips use the views found above, so these calls must stay
            // after the lookups.
            refreshUserFace();

            initWelfareTips();

        } else {
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }

        return mRootView;
    }

    private void initWelfareTips() {
        // The tip is set up only when the saved day has expired. Otherwise its fields stay null
        // and dismissWelfareTips does nothing.
        if ((mRootView != null) && AppUtils.isSavedDayExpired()) {
            iv_welfare_tips_close = (ImageView) mRootView
                    .findViewById(R.id.iv_welfare_tips_close);
            iv_welfare_tips = (ImageView) mRootView.findViewById(R.id.iv_welfare_tips);
            iv_welfare_tips.setOnClickListener(this);
            rl_welfare_tips = (RelativeLayout) mRootView.findViewById(R.id.rl_welfare_tips);
            iv_welfare_tips_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the close time through UserPrefs, then fades the tip out over 400 ms.
                    UserPrefs.markWelfareTipsTime();

                    AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                    anim.setDuration(400);
                    rl_welfare_tips.startAnimation(anim);
                    rl_welfare_tips.setVisibility(View.GONE);
                }
            });

            // Waits 2000 ms after the view is built, then fades the tip in over 1000 ms.
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
                    anim.setDuration(1000);
                    rl_welfare_tips.startAnimation(anim);
                    rl_welfare_tips.setVisibility(View.VISIBLE);
                }
            }, 2000);
        }
    }

    private void dismissWelfareTips() {
        // Hides the tip only when it is visible and the saved day is not expired. While the day is
        // expired, the tip stays up even when the fragment is shown again.
        if ((rl_welfare_tips != null) && (rl_welfare_tips.getVisibility() == View.VISIBLE)) {
            if (AppUtils.isSavedDayExpired()) {
                return;
            }

            AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(400);
            rl_welfare_tips.startAnimation(anim);
            rl_welfare_tips.setVisibility(View.GONE);
        }
    }

    //检测是否显示金币界面
    private void checkCoinAlarm() {
        // Records the current time as the coin timestamp, but only for a logged-in user and only
        // when AppUtils reports it has not been shown today.
        if (AccountManager.getInstance(mContext).isLoggedIn() && AppUtils.isNotShownToday()) {
            UserPrefs.setCoin(System.currentTimeMillis());
        }
    }

    public void refreshUserFace() {
        AvatarLoader.loadAvatar((Context) getActivity(), (SimpleDraweeView) mCircleImageViewFace);
        // 是否需要设置vip
        AdUtils.applyVipRing(mCircleImageViewFace);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The page list and selection are refreshed on every resume, so a car type changed
        // elsewhere takes effect when the user returns.
        initSubFragments();

        showHeadHint();
        checkCoinAlarm();

        CreditActivity.releaseStack();
    }
    
    /**
     * carType below 4 leaves the list empty and the title fixed. 4 and above gives the
     * ExamZiGeZheng page then the sign-up page and forces item 0. Below 4 the list is cleared only
     * when it is not empty; 4 and above rebuilds it only when its size is not 2.
     */
    private void initSubFragments() {
        // Example: carType 5 with stored tab 3 builds the two-page list and selects item 0,
        // ignoring the tab. carType 2 empties the list and tries to select the stored tab.
        int carType = UserPrefs.getCarType(getActivity());
        int currentItem = UserPrefs.getExamTab(getActivity());
        if (carType < 4) {
            if (!mExamFragments.isEmpty()) {
                mExamFragments.clear();

                mPagerAdapter.notifyDataSetChanged();
            }

            if (mTvTitle != null) {
                mTvTitle.setText("科目三");
            }
        } else {
            if (mExamFragments.size() != 2) {
                mExamFragments.clear();
                mExamFragments.add(mFragmentExamZiGeZheng);
                mExamFragments.add(mSchoolFragment);

                mPagerAdapter.notifyDataSetChanged();
            }
            if (mTvTitle != null) {
                mTvTitle.setText(getString(R.string.title_zgz, CommonUtils.getCarTypeTitle(getActivity(), carType)));
                mTvTitle.setVisibility(View.VISIBLE);
            }
            currentItem = 0;
        }

        if (mViewPager != null) {
            // The selection is applied without animation before updateKemuType, which reads the
            // pager's current item.
            mViewPager.setCurrentItem(currentItem, false);

        }
        updateKemuType();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_user_center:
                // Both calls cast the host activity to NewHomeActivity, so this fragment must be
                // hosted there.
                if (UserPrefs.isFirstHomeInt(getActivity())) {
                    ((NewHomeActivity)getActivity()).hideLeftHot(); // 取消红点
                }
                ((NewHomeActivity)getActivity()).openUserCenter();
                break;
            case R.id.btn_down_quameto:
                // Launches the installed package when present; otherwise fires a VIEW intent on a
                // download page for the system to handle.
                if(AppUtils.isPackageInstalled(mContext, "com.quameto")){
                    Intent it = mContext.getPackageManager().getLaunchIntentForPackage("com.quameto");
                    startActivity(it);
                }else{
                    Intent market_int = new Intent();
                    market_int.setAction("android.intent.action.VIEW");
                    market_int.setData(Uri.parse("https://download.example/d/appshow/239/"));
                    mContext.startActivity(market_int);
                }
                break;
            default:
                // Any other registered click, such as the welfare tip image, re-saves the current
                // Kemu type and tab.
                updateKemuType();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void showAnim() {
    }

    private void showHeadHint() {
    }

    private void updateKemuType() {
        // Only car types below 4 persist anything. The pager index is always stored as the exam
        // tab, and also as the Kemu type when it lies between 1 and 4. Example: item 3 stores Kemu
        // 3 and tab 3, while item 0 stores only tab 0.
        int item = mViewPager.getCurrentItem();
        int carType = UserPrefs.getCarType(getActivity());

        if (carType < 4) {
            if (item >= POSITION_KEMU_1 && item <= POSITION_KEMU_4) {
                UserPrefs.setKemuType(getActivity(), item);
            }
            UserPrefs.setExamTab(getActivity(), item);
        }

    }

    public void refreshErrorCount() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updateKemuType();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Both this method and hideHot use the view found in onCreateView, so they must not be called
     * before it.
     */
    public void setCircleVisibility(int visibility) {
        mImageViewHot.setVisibility(visibility);
    }

    //隐藏热点
    public void hideHot() {
        mImageViewHot.setVisibility(View.GONE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        try {
            // Forwards the hidden state to the current page. When the page list is empty, getItem
            // throws; the exception is caught and logged instead of propagating.
            mPagerAdapter.getItem(mViewPager.getCurrentItem()).onHiddenChanged(hidden);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        }

        // Becoming visible again gives the welfare tip a chance to be dismissed.
        if (hidden == false) {
            dismissWelfareTips();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result returns the pager to POSITION_KEMU_APPLY, whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            mViewPager.setCurrentItem(POSITION_KEMU_APPLY);
        }
    }
}
