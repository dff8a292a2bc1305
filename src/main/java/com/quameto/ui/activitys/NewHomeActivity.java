/*
 * Runs the app's main screen: a bottom tab bar that switches five fragments inside one container,
 * and a left drawer with the user header, a message badge, shortcut rows and an ad banner.
 * onCreate builds the views, shows the exam tab, starts background loads (rating prompt, sidebar
 * banners, version check) and registers a login listener that refreshes VIP state, message tips
 * and study sync. onResume rereads stored preferences to redraw the drawer header. Tab clicks,
 * push extras and intent data all go through buttonSelected and showFragment. EventBus events from
 * elsewhere close the drawer, toggle badges and open the PK guide dialog.
 */
package com.quameto.ui.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.frame.lib.common.ui.AppVersionHelper;
import com.frame.lib.common.ui.DateUtils;
import com.frame.lib.common.ui.DownloadLog;
import com.frame.lib.common.ui.TipUtils;
import com.quameto.App;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.analytics.WebNavigator;
import com.quameto.bean.AdDownToolList;
import com.quameto.bean.BaoGuoRenList;
import com.quameto.bean.MessageCount;
import com.quameto.bean.api.ApiAppVersion;
import com.quameto.bean.api.ApiBaoGuoRenList;
import com.quameto.bean.api.ApiEvaluate;
import com.quameto.bean.api.ApiHomeAD;
import com.quameto.bean.api.ApiMessageCount;
import com.quameto.bean.api.ApiToolDownload;
import com.quameto.bean.banner.BannerData;
import com.quameto.bean.drivefund.ApiDuijiangInfo;
import com.quameto.bean.drivefund.DuijiangInfo;
import com.quameto.bean.push.PushBean;
import com.quameto.bean.vip.VIPCheckStatus;
import com.quameto.common.AvatarLoader;
import com.quameto.common.CommonConstants;
import com.quameto.common.CommonUtils;
import com.quameto.common.CommonUtils2;
import com.quameto.common.Logger;
import com.quameto.common.NewFlagListener;
import com.quameto.common.NotificationReminder;
import com.quameto.common.PushHelper;
import com.quameto.common.UiHelper;
import com.quameto.common.ViewHelper;
import com.quameto.common.data.AdDownToolLoader;
import com.quameto.common.data.AdUtils;
import com.quameto.common.data.DataLoader;
import com.quameto.common.data.EvaluateLoader;
import com.quameto.common.data.SimpleNetworkModel;
import com.quameto.common.data.impl.UsedCarUrlHelper;
import com.quameto.common.provider.AdDownToolLoaderProvider;
import com.quameto.common.provider.BannerLoaderProvider;
import com.quameto.common.provider.HomeLoaderProvider;
import com.quameto.common.provider.ServiceLocator;
import com.quameto.common.provider.TaskModelProvider;
import com.quameto.common.account.AccountManager;
import com.quameto.common.request.BaseRequest;
import com.quameto.common.data.request.fund.FundIndexRequest;
import com.quameto.common.data.request.vip.VipCheckRequest;
import com.quameto.db.DatabaseManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.sync.ExamScoreSync;
import com.quameto.sync.QuestionSync;
import com.quameto.sync.SyncCallback;
import com.quameto.mvp.activitys.buycar.CarBuyingFragment;
import com.quameto.mvp.activitys.exam.MyScoreActivity;
import com.quameto.mvp.activitys.examgroup.MyStudyNoteActivity;
import com.quameto.mvp.activitys.home.found.HomeFoundFragment;
import com.quameto.mvp.activitys.rongyun.RongYunContract;
import com.quameto.mvp.activitys.rongyun.RongYunHelper;
import com.quameto.mvp.activitys.rongyun.RongYunPresenter;
import com.quameto.mvp.activitys.welfare.HomeWelfareFragment;
import com.quameto.mvp.banner.BannerView;
import com.quameto.mvp.banner.MixAdClickListener;
import com.quameto.mvp.model.ModelFlags;
import com.quameto.volley.VolleyUtil;
import com.quameto.ui.activitys.account.coach.CoachMineCenterActivity;
import com.quameto.ui.activitys.examgroup.message.BadgeView;
import com.quameto.ui.activitys.examgroup.message.MessageActivity;
import com.quameto.ui.activitys.jiakaopk.PKHomeActivity;
import com.quameto.ui.fragment.BaseFragmentActivity;
import com.quameto.ui.fragment.HomeExamFragment;
import com.quameto.ui.fragment.HomeSheQuFragment;
import com.quameto.ui.views.DrawerBlurProcesser;
import com.quameto.ui.views.RingDraweeView;
import com.quameto.ui.views.WebViewPopupView;
import com.quameto.ui.views.dialog.ConfirmDialog;
import com.quameto.ui.views.dialog.EvaluateDialog;
import com.quameto.ui.views.dialog.UpdateDialog;
import com.quameto.zgz.R;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click handler for the tab buttons and drawer rows, its own drawer
 * listener, and the NewFlagListener that toggles the tools-tab badge.
 */
public class NewHomeActivity extends BaseFragmentActivity implements DrawerLayout.DrawerListener,
        View.OnClickListener, NewFlagListener {

    /**
     * Set from the login state in initView. onResume calls checkMessagesTips only while this is
     * false and then sets it to true. So that call runs at most once per activity instance, and
     * only if the user was logged out when initView ran.
     */
    private boolean isLogin;
    private View mBtnExam;
    private View mBtnFound;
    private View mBtnNewcar;
    private View mBtnTools;
    private View btn_welfare;
    private ImageView mDrawerShadow;
    private BannerView mComAdBanner;
    /**
     * Non-null only while the full-screen web popup is attached. onBackPressed removes the popup
     * before doing anything else.
     */
    private WebViewPopupView mFullScreenADView;

    private DrawerLayout mDrawerLayout;
    private BadgeView mMessages;
    /**
     * Red badge on the new-car tab button, driven by checkFourTabTips and CarTabReadEvent.
     */
    private BadgeView mFourTabTips;
    /**
     * Red badge on the tools tab button, driven by checkThirdTabTips, showToolsTips and
     * onNewFlagChange.
     */
    private BadgeView mThirdTabTips;

    private RelativeLayout mItemUCenter;
    private TextView mTextViewUserName;
    private RingDraweeView mImageViewAvatar;
    private TextView mTextViewUserInfo;
    private TextView mTvMessage;
    private ImageView mIvMessage;

    /**
     * All five tab fragments are created when the activity is built and kept for its lifetime.
     * showFragment and the casts below compare and use these exact instances.
     */
    Fragment mFragmentExam = new HomeExamFragment();
    Fragment mFragmentWelfare = new HomeWelfareFragment();
    Fragment mFragmentFound = new HomeSheQuFragment();
    Fragment mFragmentTools = new HomeFoundFragment();
    Fragment mFragmentCarBuying = new CarBuyingFragment();
    
    public Fragment getmCurrentFragment() {
		return mCurrentFragment;
    }

	/**
	 * Null until the first showFragment call. showFragment treats a request for this same instance
	 * as a no-op.
	 */
	Fragment mCurrentFragment = null;
    /**
     * Set only by initPushData when a push payload names a tab. It stays null otherwise.
     */
    Fragment mPushFragment = null;

    private Context mContext = this;
    /**
     * True during the two-second window after the first back press. A second press inside that
     * window exits.
     */
    private boolean mExit;
    private int mKemuType;
    private int mCarType;
    boolean mIsSchoolSelected;
    private String mSchoolName;
    boolean mIsCitySelected;
    private String mCityName;
    private String mCityId;
    private String mProName;
    private String mProId;
    private String mName;
    private String TAG = "NewHomeActivity";

    private AccountManager.LoginListener mLoginStateListener = null;

    /**
     * Makes the first drawer open load the sidebar ad, while later opens only resume it.
     */
    private boolean mIsFirstOpenDrawer = true;
    /**
     * Tracks whether the drawer is open, so onResume resumes the banner only when it is visible.
     */
    private boolean mIsDrawerOpen = false;
    
    private RongYunContract.Presenter mPresenter;

    /**
     * Clears mExit when the delayed APP_EXIT_TIMEOUT message posted by onBackPressed arrives,
     * which ends the double-press window.
     */
    @SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case APP_EXIT_TIMEOUT:
                    mExit = false;
                    break;
            }
        }
    };
	/**
	 * Both fields are replaced with new objects on each updateBaoGuoZiGeStatus call.
	 */
	private SimpleNetworkModel<BaoGuoRenList,BaseRequest> mSimpleNetWrokModel;
	private BaseRequest mSimpleNetParams;


    /**
     * When the running activity receives a new intent, only its data URI is handled here. Push
     * extras are read only once, in onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleBaiduInApp(intent);
    }

    /**
     * Acts only when the intent data host is the literal "*". It reads the "page" query value:
     * anything below 6 stores that exam tab and clicks the exam button, 6 clicks the new-car row,
     * and larger values are ignored. For example, page=2 stores tab 2 and switches to the exam
     * fragment. A missing or non-numeric value makes parseInt throw, and the catch below swallows
     * it.
     */
    void handleBaiduInApp(Intent intent){
        try {
            if (intent.getData() != null && intent.getData().getHost().compareTo("*") == 0) {
                int page = Integer.parseInt(intent.getData().getQueryParameter("page"));
                if (page < 6){
                    UserPrefs.setExamTab(this, page);
                    // performClick runs onClick, so the tab switch gets the same statistics and
                    // fragment change as a user tap.
                    mBtnExam.performClick();
                } else if (page == 6){
                    findViewById(R.id.rl_newcar).performClick();
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so the onEventMainThread handlers receive events from here on.
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        setContentView(R.layout.layout_new_home);
        // initView must run before showFragment, because showFragment sets the lock mode on
        // mDrawerLayout, which initView assigns.
        initView();
        checkEvaluate();
        showFragment(mFragmentExam);
        checkAdBanner();
        checkAppVersion();
        // The presenter must exist before the login listener and onDestroy use it.
        mPresenter = new RongYunPresenter(this, rongYunView);
        // onLogin reloads pass status, VIP state, message tips and tasks, and connects the
        // presenter. It reschedules the stored coin alarm only when that alarm is enabled and its
        // time is positive, then posts LoginEvent and syncs study progress as logged in.
        mLoginStateListener = new AccountManager.LoginListener() {

            @Override
            public void onLogin() {
                updateBaoGuoZiGeStatus();
                updateVipHead();
                checkMessagesTips();
                if(UserPrefs.isCoinAlarmState()){
                    long alarmTime = UserPrefs.getCoinAlarmTime();
                    if(alarmTime > 0){
                        CommonUtils2.scheduleAlarm(mContext, alarmTime, 100);
                    }
                }
                TaskModelProvider.getService().load(null, null);
                mPresenter.connect(true);
                EventBus.getDefault().post(new ModelFlags.LoginEvent());
                syncStudyProgress(true);
            }

            @Override
            public void onLogout() {
                refreshUserFace();
                syncStudyProgress(false);
                setVisibility(false);
                mPresenter.logout();
            }

            @Override
            public void onTokenExpired() {
                refreshUserFace();
            }
        };
        // Adding the listener does not report a login that already exists. The block below repeats
        // the main onLogin work for a user who is already signed in, but connects with false
        // instead of true.
        AccountManager.getInstance(mContext).addListener(mLoginStateListener);
        if (AccountManager.getInstance(mContext).isLoggedIn()) {
            updateVipHead();
            mPresenter.connect(false);
            TaskModelProvider.getService().load(null, null);
            syncStudyProgress(true);
        }
        new UsedCarUrlHelper(this);
        // Handles the launching intent's data the same way onNewIntent handles later intents.
        handleBaiduInApp(getIntent());
        NotificationReminder.restoreReminders();
        NotificationReminder.remindIfEnabled(this);
        App.getInstance().setCurrentActivity(this);
        // Runs last so the tab views exist. It may replace the exam fragment shown a few lines
        // above.
        initPushData(getIntent());
    }
    
    /**
     * PushHelper.dispatchContent turns the push payload into a tab code: "0" exam, "1" welfare,
     * "2" community, "3" tools, "4" new car. For example, "3" selects the tools button and shows
     * mFragmentTools. Any other code, or a null or empty one, leaves mPushFragment null and the
     * current tab unchanged.
     */
    private void initPushData(Intent intent) {
    		if (intent.getSerializableExtra("push_content")!=null) {
	    	   	PushBean.Content content  = (PushBean.Content) intent.getSerializableExtra("push_content");
	    		String contentType = PushHelper.getInstance().dispatchContent(content);
	    		if (!CommonUtils.isNullOrNullString(contentType)) {
	    			if (contentType.equals("0")) {
	    				mPushFragment = mFragmentExam;
	    				buttonSelected(mBtnExam);
	    			} else if (contentType.equals("1")) {
	    				mPushFragment = mFragmentWelfare;
	    				buttonSelected(btn_welfare);
	    			} else if (contentType.equals("2")) {
	    				mPushFragment = mFragmentFound;
	    				buttonSelected(mBtnFound);
	    			}else if (contentType.equals("3")) {
	    				mPushFragment = mFragmentTools;
	    				buttonSelected(mBtnTools);
	    			}else if (contentType.equals("4")) {
	    				mPushFragment = mFragmentCarBuying;
	    				buttonSelected(mBtnNewcar);
	    			}
	    		}
    		}
    		
    		if (mPushFragment!=null) {
	    		showFragment(mPushFragment);
			}	
			
	}
    
    /**
     * Builds a confirm dialog from string resources. Its OK button opens SetActivity, and no
     * cancel listener is set here.
     */
    private void showPushAlarmDialog() {
    	 ConfirmDialog dialog = new ConfirmDialog(this);
    	 dialog.setTitle(getString(R.string.push_alarm_dialog_title));
    	 dialog.setSubTitle(getString(R.string.push_alarm_dialog_subTitle));
    	 dialog.setOkText(getString(R.string.push_alarm_dialog_ok));
    	 dialog.setCancelText(getString(R.string.push_alarm_dialog_cancel));
    	 dialog.setOnOkClickListener(new ConfirmDialog.ClickListener() {

    		 @Override
    		 public void onClick(View view) {
    			 Intent intent = new Intent(NewHomeActivity.this,
    					 SetActivity.class);
    			 startActivity(intent);
             }
         });
    	 dialog.show();
	}
    
    /**
     * The token is read once and passed to both syncs together with the login flag. Only the
     * question sync reacts to its result.
     */
    private void syncStudyProgress(final boolean isLogined) {
		final String token = AccountManager.getInstance(NewHomeActivity.this).getToken();
    	QuestionSync.syncQuestions(token , isLogined , new SyncCallback() {
			
			@Override
			public void onSyncState(int state) {
				// A non-zero state from the question sync makes the exam fragment recount its
				// error questions. State 0 does nothing.
				if (state != 0) {
					((HomeExamFragment) mFragmentExam).refreshErrorCount();
				}
			}
		});
		// The exam-score sync result is ignored.
		ExamScoreSync.syncExamScores(token, isLogined, new SyncCallback() {
			
			@Override
			public void onSyncState(int state) {
				
			}
		});
	}

	/**
	 * Does nothing when logged out. On success it stores the total amount under the token key, and
	 * a count equal to today's amount divided by the per-click amount (for example 30 and 10 give
	 * 3). Errors leave the stored values as they were.
	 */
	private void updateXueCheJijin() {
        final String token = AccountManager.getInstance(mContext).getToken();
        if (AccountManager.getInstance(App.getInstance()).isLoggedIn()) {
            FundIndexRequest baseRequest = new FundIndexRequest(mContext,token);
            SimpleNetworkModel<DuijiangInfo, FundIndexRequest> model = new SimpleNetworkModel<DuijiangInfo, FundIndexRequest>(this) {
                @Override
                protected Class getModelClass() {
                    return ApiDuijiangInfo.class;
                }
            };
            model.load(baseRequest, new DataLoader.ResultCallback<DuijiangInfo>() {

                @Override
                public void finishUpdate(DuijiangInfo duijiangInfo) {
                    saveDuijiangInfo(duijiangInfo);
                }

                public void saveDuijiangInfo(DuijiangInfo data) {
                    if (data != null) {
                        UserPrefs.setIntByKey(App.getInstance(), token, data.getTotal_money());
                        UserPrefs.setSingleCount(App.getInstance(), token, data.getToday_money() / data.getClick_money());
                    }
                }

                @Override
                public void onError(VolleyError error) {
                }

                @Override
                public void onError(String message) {
                }
            });
    	}
	}
    
    /**
     * Reloads the avatar image and applies the VIP ring, then asks the exam fragment to redraw its
     * own copy of the user face.
     */
    private void refreshUserFace(){
        AvatarLoader.loadAvatar(this, mImageViewAvatar);
        AdUtils.applyVipRing(mImageViewAvatar);
        if(mFragmentExam != null){
        	((HomeExamFragment) mFragmentExam).refreshUserFace();
        }
    }

    /**
     * Sends the token and the phone number from AppVersionHelper to the VIP check service. A null
     * result is saved as status 0 and not expert. On both paths the status is stored before
     * VipStatusEvent is posted and the face is redrawn, so both read the new value. Errors are
     * only logged and leave the stored status unchanged.
     */
    private void updateVipHead() {
        String userId = AccountManager.getInstance(mContext).getToken();
        String tel = AppVersionHelper.getTel(mContext);
        VipCheckRequest request = new VipCheckRequest(mContext, userId, tel);
        ServiceLocator.getInstance(getApplication()).getCheckStatusService().load(request, new DataLoader.ResultCallback<VIPCheckStatus>() {
            @Override
            public void finishUpdate(VIPCheckStatus result) {
                handleVipStatus(result);
            }

            public void handleVipStatus(VIPCheckStatus vipCheckStatus){
                if(vipCheckStatus != null){
                    UserPrefs.setVipValidStatus(mContext, vipCheckStatus.getVipstatus());
                    UserPrefs.setExpert(vipCheckStatus.isexpert());
                } else {
                    UserPrefs.setVipValidStatus(mContext, 0);
                    UserPrefs.setExpert(false);
                }
                EventBus.getDefault().post(new ModelFlags.VipStatusEvent());
                refreshUserFace();
            }

            @Override
            public void onError(VolleyError error) {
                Logger.debug("devuser", "onError VolleyError");
            }

            @Override
            public void onError(String error) {
                Logger.debug("devuser", "onError code=" + error);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // refreshData must run before refreshUserInfoView, which formats the school name and car
        // type that refreshData loads.
        refreshData();
        refreshUserInfoView();
        updateXueCheJijin();
        updateExamProgress();
        refreshMenu();
        if (!isLogin) {
            checkMessagesTips();
            isLogin = true;
        }
        // Matches onPause, which always pauses the banner. The banner is resumed only while the
        // drawer is showing it.
        if (mIsDrawerOpen) {
            mComAdBanner.onResume();
        }
    }

    /**
     * The coach-center row label depends on whether the stored user type is 1. onClick uses the
     * same check to pick its destination.
     */
    private void refreshMenu(){
        if(UserPrefs.getUserType(this) == 1){
            ((TextView) findViewById(R.id.coach_center)).setText("我是教练");
        } else {
            ((TextView) findViewById(R.id.coach_center)).setText("教员中心");
        }
    }

    /**
     * Only the exam tab leaves the drawer unlocked. Other tabs lock it closed so it cannot be
     * swiped open. The current fragment is hidden rather than removed, so each tab keeps its
     * state. A fragment is added on first use and shown afterwards.
     */
    private void showFragment(Fragment fragment) {
    	if(fragment != mCurrentFragment){
            if(fragment == mFragmentExam){
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            } else {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    		if(mCurrentFragment != null){
    			ft.hide(mCurrentFragment);
    		}
    		if(!fragment.isAdded()){
    			// commitAllowingStateLoss lets the switch run even after the activity state was
    			// saved, where a plain commit would throw.
    			ft.add(R.id.fragment_container, fragment).commitAllowingStateLoss();
    		}else{
                ft.show(fragment).commitAllowingStateLoss();
    		}
    		// Applies the transaction before this method returns, so callers such as the exam case
    		// in onClick can call showAnim on an attached fragment.
    		getSupportFragmentManager().executePendingTransactions();
            mCurrentFragment = fragment;
    	}
    }

    private void initView() {
        mDrawerShadow = (ImageView) findViewById(R.id.iv_shadow);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        // A scrim color of 0 removes the drawer's default dimming. The DrawerBlurProcesser
        // listener handles the visual effect using the shadow image.
        mDrawerLayout.setScrimColor(0);
        mDrawerLayout.addDrawerListener(new DrawerBlurProcesser(mDrawerLayout, mDrawerShadow));

        mBtnExam = findViewById(R.id.btn_exam);
        mBtnFound = findViewById(R.id.btn_found);
        mBtnTools = findViewById(R.id.btn_tools);
        mBtnNewcar = findViewById(R.id.btn_newcar);
        btn_welfare = findViewById(R.id.btn_welfare);

        mItemUCenter = (RelativeLayout) findViewById(R.id.rl_ucenter);
        mTextViewUserName = (TextView) findViewById(R.id.tv_user_name);
        mTextViewUserInfo = (TextView) findViewById(R.id.tv_welcome);
        mTvMessage = (TextView) findViewById(R.id.tvMessage);
        mIvMessage = (ImageView) findViewById(R.id.ivMessage);
        mImageViewAvatar = (RingDraweeView) findViewById(R.id.iv_ucenter_face);

        RelativeLayout banner = (RelativeLayout) findViewById(R.id.rl_sidebar_banner);
        mComAdBanner = new BannerView(this, 1);
        // The sidebar banner is 53dp tall with 20dp left and right margins, converted to pixels
        // for this display.
        int w = AppVersionHelper.dip2px(NewHomeActivity.this, 53);
        int margin = AppVersionHelper.dip2px(NewHomeActivity.this, 20);
        RelativeLayout.LayoutParams bannerPm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, w);
        bannerPm.setMargins(margin, 0, margin, 0);
        banner.addView(mComAdBanner.inflateMixBanner(bannerPm));
        mComAdBanner.setClickListener(new MixAdClickListener() {
            @Override
            public void onAdClick(int position, String dataName, boolean isAd) {
                // Non-ad banner items are logged as "Click_" plus their data name. Ads are logged
                // under one shared label.
                StatisticsLogger.logClickEvent("ScrollView", !isAd ? "Click_" + dataName : "CarBanner");
            }
        });

        findViewById(R.id.rlMyProgress).setOnClickListener(this);
        findViewById(R.id.rlMessage).setOnClickListener(this);
        findViewById(R.id.rlMyScore).setOnClickListener(this);
        findViewById(R.id.rlMyNote).setOnClickListener(this);
        findViewById(R.id.rlCollect).setOnClickListener(this);
        findViewById(R.id.rlFoot).setOnClickListener(this);
        findViewById(R.id.rlCoachCenter).setOnClickListener(this);
        // The community, tools and new-car tabs take clicks on their rl_ container rows, while the
        // exam and welfare buttons listen directly. onClick has cases for both kinds of id.
        findViewById(R.id.rl_tools).setOnClickListener(this);
        findViewById(R.id.rl_found).setOnClickListener(this);
        findViewById(R.id.rl_newcar).setOnClickListener(this);
        findViewById(R.id.rl_setting).setOnClickListener(this);
        mItemUCenter.setOnClickListener(this);
        mBtnExam.setOnClickListener(this);
        btn_welfare.setOnClickListener(this);

        // The badges are created before the check methods below call show or hide on them.
        initMessages();
        buttonSelected(mBtnExam);
        mDrawerLayout.setDrawerListener(this);
        isLogin = AccountManager.getInstance(mContext).isLoggedIn();
        initThirdTabTips();
        checkThirdTabTips();
        initFourTabTips();
        checkFourTabTips();
    }

    /**
     * Clears the selected state of all five tab buttons and then selects v. Callers pass the
     * button views, such as mBtnFound, rather than the rl_ rows, so the id check below can match.
     * Only the exam and community buttons reset the community fragment's read flag and recheck
     * message tips.
     */
    private void buttonSelected(View v) {
        btn_welfare.setSelected(false);
        mBtnExam.setSelected(false);
        mBtnFound.setSelected(false);
        mBtnTools.setSelected(false);
        mBtnNewcar.setSelected(false);
        v.setSelected(true);
        int id = v.getId();
        if(R.id.btn_exam == id || R.id.btn_found == id){
            ((HomeSheQuFragment)mFragmentFound).isGetRead = false;
            checkMessagesTips();
        }
    }

    /**
     * Every tab case calls stopBV on the community fragment. Only the community case passes true.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exam:
                ((HomeSheQuFragment)mFragmentFound).stopBV(false);
        	    writeToStatistical("Tab_home_test", true);
                buttonSelected(v);
                showFragment(mFragmentExam);
                ((HomeExamFragment)mFragmentExam).showAnim();
                break;
            case R.id.btn_welfare:
                StatisticsLogger.logEventByKey("Tab_Welfare");
                buttonSelected(v);
                showFragment(mFragmentWelfare);
                ((HomeSheQuFragment)mFragmentFound).stopBV(false);
                break;
            case R.id.rl_found:
                ((HomeSheQuFragment)mFragmentFound).stopBV(true);
                StatisticsLogger.logClickEvent("Community", "totalPV");
                StatisticsLogger.logClickEvent("Tab", "Community");
                buttonSelected(mBtnFound);
                showFragment(mFragmentFound);
                break;
            case R.id.rl_tools:
                ((HomeSheQuFragment)mFragmentFound).stopBV(false);
                StatisticsLogger.logClickEvent("Tab", "Discovery");
                buttonSelected(mBtnTools);
                showFragment(mFragmentTools);
                break;
            case R.id.rl_newcar:
                ((HomeSheQuFragment)mFragmentFound).stopBV(false);
                StatisticsLogger.logClickEvent("Tab", "NewcarQczj");
                buttonSelected(mBtnNewcar);
                showFragment(mFragmentCarBuying);
                break;
            case R.id.rl_ucenter:
                StatisticsLogger.logClickEvent("ScrollView", "Centre");
                // Request code 10001 is matched in onActivityResult, which forwards an OK result
                // to the exam fragment.
                Intent intent = new Intent(NewHomeActivity.this, UcenterActivity.class);
                startActivityForResult(intent, 10001);
                break;
            case R.id.rlMessage:
                StatisticsLogger.logClickEvent("ScrollView", "MyLetter");
                if (!AccountManager.getInstance(mContext).isLoggedIn()) {
                    AccountManager.getInstance(mContext).openLoginActivity();
                } else {
                    startActivity(new Intent(this, MessageActivity.class));
                }
                break;
            case R.id.rlMyScore:
                StatisticsLogger.logClickEvent("ScrollView", "Score");
                Intent scoreIntent = new Intent(this, MyScoreActivity.class);
                startActivity(scoreIntent);
                break;
            case R.id.rlMyProgress:
                writeToStatistical("Saibo_home_jindu", true);
                // The progress page opens only for a non-advanced level whose info check is
                // already done. Every other case goes to the check-info page first.
                if (!CommonUtils2.isAdvancedLevel(mContext) && UserPrefs.isSaiboInfoChecked(mContext)) {
                    startActivity(new Intent(this, SaiboExamProgressActivity.class));
                } else {
                    startActivity(new Intent(mContext, SaiboCheckInfoActivity.class));
                }
                break;
            case R.id.rlMyNote:
                StatisticsLogger.logClickEvent("ScrollView", "Diary");
                if (!AccountManager.getInstance(mContext).isLoggedIn()) {
                    AccountManager.getInstance(mContext).openLoginActivity();
                } else {
                	Intent notesIntent = new Intent(this, MyStudyNoteActivity.class);
					notesIntent.putExtra("STUDY_USER_ID",
							AccountManager.getInstance(mContext).getToken());
					// mName comes from the last refreshUserInfoView call and may be null or empty
					// if no name is stored.
					notesIntent.putExtra("INTENT_KEY_USERNICKNAME", mName);
					startActivity(notesIntent);
                }
                break;
            case R.id.rlCollect:
                StatisticsLogger.logClickEvent("ScrollView", "Article");
                startActivity(new Intent(this, MineCollectActivity.class).putExtra("TAG_TYPE", CommonConstants.mineCollectKey));
                break;
            case R.id.rlFoot:
                StatisticsLogger.logClickEvent("ScrollView", "Record");
                startActivity(new Intent(this, MineCollectActivity.class).putExtra("TAG_TYPE",CommonConstants.mineFootKey));
                break;
            case R.id.rlCoachCenter:
                if(UserPrefs.getUserType(this) == 1){
                    startActivity(new Intent(this, CoachMineCenterActivity.class));
                } else {
                    writeToStatistical("HomeActivity_jiaoyuan", false);
                    WebNavigator.openWebPageDefault(this, getString(R.string.coach_login),
                            CommonUtils2.getUserUrl("m/home/login/?mobile=android"));
                }
                // Half a second after launching, a CloseDrawerEvent with flag false is posted.
                // onEventMainThread closes the drawer for that flag.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new ModelFlags.CloseDrawerEvent(false));
                    }
                }, 500);
                break;
            case R.id.rl_setting:
                writeToStatistical("HomeActivity_set_click", false);
                Intent intentsetting = new Intent(this, SetActivity.class);
                startActivity(intentsetting);
                overridePendingTransition(R.anim.in_to_buttom, R.anim.fade_out);
                break;
            default:
                break;
        }
    }

    /**
     * The school name and the city, province id and province name are reloaded only when their
     * selected flags are set. Otherwise the fields keep their previous values. The city id is
     * always reloaded.
     */
    private void refreshData() {
        mCarType = UserPrefs.getCarType(mContext);
        mIsSchoolSelected = UserPrefs.isSchoolSelected(mContext);
        mIsCitySelected = UserPrefs.isCitySelected(mContext);
        if (mIsSchoolSelected) {
            mSchoolName = UserPrefs.getSchoolName(mContext);
        }
        if (mIsCitySelected) {
            mCityName = UserPrefs.getCityName(mContext);
            mProId = UserPrefs.getProId(mContext);
            mProName = UserPrefs.getProName(mContext);
        }
        mCityId = UserPrefs.getCityId(mContext);
    }

    /**
     * Uses the stored name, or the real name if that is empty. If both are empty, the name view
     * keeps its previous text.
     */
    public void refreshUserInfoView() {
        mName = UserPrefs.getName(mContext);
        if (TextUtils.isEmpty(mName)) {
            mName = UserPrefs.getRealName(mContext);
        }
        if (!TextUtils.isEmpty(mName)) {
            mTextViewUserName.setText(mName);
        }
        if (null == mCityName) {
            mCityName = "";
        }
        if (null == mSchoolName) {
            mSchoolName = "";
        }
        mKemuType = UserPrefs.getDefaultKemuType(mContext);
        if (mKemuType == 2 || mKemuType == 3) {
            mKemuType = 1;
        }
        // A name longer than 8 characters keeps its first 8 and gets "..." appended, so a
        // 12-character name shows 8 characters plus "...". The field itself is changed, and it
        // stays changed until refreshData reloads it.
        if (mSchoolName.length() > 8) {
            mSchoolName = mSchoolName.substring(0, 8) + "...";
        }
        // A blank school name is replaced by a fixed placeholder, and the header reads school, a
        // separator, then the car-type title.
        if (mSchoolName.trim().equals("")) {
            mSchoolName = "未报考驾校";
        }

        mTextViewUserInfo.setText(mSchoolName + "  |  " + CommonUtils.getCarTypeTitle(this, mCarType) + "题库");
        // A logged-out user whose level is advanced, or whose info check is not done, sees the
        // login prompt string in place of a name.
        if (!AccountManager.getInstance(mContext).isLoggedIn() && (CommonUtils2.isAdvancedLevel(mContext) || !UserPrefs.isSaiboInfoChecked(mContext))) {
            mTextViewUserName.setText(getString(R.string.qq_login));
        }
        refreshUserFace();
    }

    /**
     * Marks the home intro as done, then detaches from EventBus, the presenter and AccountManager,
     * so later events and login changes no longer call this activity.
     */
    @Override
    protected void onDestroy() {
        UserPrefs.setFirstHomeIntDone(mContext);
        EventBus.getDefault().unregister(this);
        mPresenter.logout();
        AccountManager.getInstance(mContext).removeListener(mLoginStateListener);
        super.onDestroy();
    }

    /**
     * Opens the left drawer when the layout exists.
     */
    public void openUserCenter() {
        if (null != mDrawerLayout) {
            mDrawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    /**
     * Loads banner data of type 1 but does not use the list itself. Half a second after a
     * response, it posts UpdateAdDataEvent so subscribers refresh from the loaded data. Errors are
     * ignored.
     */
    private void checkAdBanner() {
        BannerLoaderProvider.get(mContext).load(1, new DataLoader.ResultCallback<List<BannerData>>() {

            @Override
            public void finishUpdate(List<BannerData> data) {
                handleAdBanners(data);
            }

            public void handleAdBanners(List<BannerData> data) {
                DownloadLog.log("EventBus", "Post UpdateAdData");
                new Handler().postDelayed(new  Runnable(){
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new ModelFlags.UpdateAdDataEvent());
                    }
                }, 500);
            }

            @Override
            public void onError(VolleyError error) {
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    /**
     * A null response, or a round of 0, returns early, which also avoids a modulo by zero below.
     */
    private void checkQuametoAD() {
        HomeLoaderProvider.getHomeAd(mContext).load(null, new DataLoader.ResultCallback<ApiHomeAD>() {

            @Override
            public void finishUpdate(ApiHomeAD data) {
                showHomeAd(data);
            }

            public void showHomeAd(ApiHomeAD data) {
                if (data == null || data.round == 0) {
                    return;
                }
                // The random value falls in 1 to 10000, and the popup shows only when it is
                // divisible by round. With round 4, 2500 of the 10000 values qualify (25%). With
                // round 1, it always shows.
                int round = (int) (Math.random() * 10000 + 1);
                if (round % data.round != 0) {
                    return;
                }
                mFullScreenADView = new WebViewPopupView(NewHomeActivity.this, data.title);
                // The popup is added to the first child of the content view. Its dismiss listener
                // removes it from there and clears the field, so back presses stop targeting it.
                final ViewGroup contentView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                contentView.addView(mFullScreenADView);
                mFullScreenADView.setOnDismissListener(new WebViewPopupView.DismissListener() {

                    @Override
                    public void onDismiss(View view) {
                        contentView.removeView(view);
                        mFullScreenADView = null;
                    }
                });
                mFullScreenADView.loadUrl(data.url);
            }

            @Override
            public void onError(VolleyError error) {
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    /**
     * Skipped entirely when the stored flag says discussion is closed.
     */
    private void checkEvaluate() {
        if (UserPrefs.isDiscussClosed(mContext)) {
            return;
        }
        final EvaluateLoader loader = HomeLoaderProvider.getAppService(mContext);
        loader.load(null, new DataLoader.ResultCallback<ApiEvaluate>() {
            @Override
            public void finishUpdate(ApiEvaluate data) {
                handleEvaluate(data);
            }

            public void handleEvaluate(ApiEvaluate data) {
                showEvaluateDialog(data);
                // The spread-ad data is read from the loader after the response arrives. When
                // present, it is shown over the window's decor view with its URL and the value
                // 30000.
                ApiEvaluate.ResultEntity.HomeAdSpreadEntity.DataEntity spreadData = loader.getHomeAdSpreadData();
                if(null!=spreadData){
                    ViewHelper.showAdSpread((ViewGroup) NewHomeActivity.this.getWindow().getDecorView(),spreadData.getAdurl(), 30000);
                }
                return;
            }

            @Override
            public void onError(VolleyError error) {
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    /**
     * Any non-null version response goes to UpdateDialog, whose showIfNewVersion decides whether
     * to show. Errors are ignored.
     */
    private void checkAppVersion() {
        HomeLoaderProvider.getAppVersion(mContext).load(null, new DataLoader.ResultCallback<ApiAppVersion>() {
            @Override
            public void finishUpdate(ApiAppVersion data) {
                handleAppVersion(data);
            }

            public void handleAppVersion(ApiAppVersion data) {
                showUpdateDialog(data);
            }

            @Override
            public void onError(VolleyError error) {
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    private void showUpdateDialog(ApiAppVersion apiAppVersion) {
        if (apiAppVersion != null) {
            new UpdateDialog(mContext, apiAppVersion).showIfNewVersion();
            return;
        }
    }

    /**
     * Returns quietly when the response, its result, or the newdiscuss entry is missing.
     */
    private void showEvaluateDialog(ApiEvaluate data) {
        if (data == null || data.getResult() == null || data.getResult().getNewdiscuss() == null) {
            return;
        }
        // The value is 0 to 99 and the dialog shows when getRound() > value, so getRound() works
        // as a percentage. For example, 30 matches values 0 to 29, a 30% chance. 100 or more
        // always shows the dialog, and 0 or less never does.
        int value = (int) (Math.random() * 100);
        if (data.getResult().getNewdiscuss().getData().getRound() > value) {
            new EvaluateDialog(mContext, data).show();
        }
    }

    /**
     * Back handling goes in this order: close the full-screen popup if one is attached, then close
     * the open drawer on the exam tab, then the double-press exit.
     */
    @Override
    public void onBackPressed() {
        if (mFullScreenADView != null) {
            ViewGroup contentView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            contentView.removeView(mFullScreenADView);
            mFullScreenADView = null;
        } else if (mCurrentFragment instanceof HomeExamFragment && mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            // For example, a first press at 0s shows the toast, sets mExit and queues the timeout
            // for 2s. A second press at 1.5s saves the two first-run flags, then after 100ms runs
            // the default back handling and ends the process. A second press at 2.5s starts the
            // window over.
            if (mExit) {
                writeToStatistical("HomeActivity_exit_confirm", false);
                UserPrefs.setNotFirstInMain(mContext);
                UserPrefs.setFirstHomeIntDone(mContext);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NewHomeActivity.super.onBackPressed();
                        System.exit(0);
                    }
                }, 100);
            } else {
                TipUtils.showToast(mContext, "再按一次退出应用程序");
                mHandler.sendEmptyMessageDelayed(APP_EXIT_TIMEOUT, 2000);
                mExit = true;
            }
        }
    }

    /**
     * Left empty because blur and shadow during the slide are handled by the DrawerBlurProcesser
     * listener added in initView.
     */
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    /**
     * The first open loads the "sidebarad" mix ad. Later opens only resume the banner, which
     * onDrawerClosed pauses. Subscribers learn the state from DrawerStateEvent.
     */
    @Override
    public void onDrawerOpened(View drawerView) {
        mIsDrawerOpen = true;
        checkMessagesTips();
        writeToStatistical("Newcar_listPV", false);
        if (getmCurrentFragment() instanceof HomeExamFragment) {          
            StatisticsLogger.logClickEvent("HomeActivity", "ScrollViewOpen");
        }
        if (mIsFirstOpenDrawer) {
            mIsFirstOpenDrawer = false;
            mComAdBanner.loadMixAd("sidebarad");
        } else {
            mComAdBanner.onResume();
        }
        DownloadLog.log("SideDrawer","post true");
        EventBus.getDefault().post(new ModelFlags.DrawerStateEvent(true));
    }

    /**
     * Pausing the banner here pairs with the resume in onDrawerOpened and onResume.
     */
    @Override
    public void onDrawerClosed(View drawerView) {
        mIsDrawerOpen = false;
        if (getmCurrentFragment() instanceof HomeExamFragment) {    
            StatisticsLogger.logClickEvent("HomeActivity", "ScrollViewClose");
        }
        mComAdBanner.onPause();
        DownloadLog.log("SideDrawer","post false");
        EventBus.getDefault().post(new ModelFlags.DrawerStateEvent(false));
    }

    /**
     * Called on each drag, settle and idle transition, so this event is logged several times per
     * gesture, as well as on each open.
     */
    @Override
    public void onDrawerStateChanged(int newState) {
        writeToStatistical("Newcar_listPV", false);
    }

    /**
     * The progress row shows only when the level is not advanced and the stored province id equals
     * "25". It is hidden in every other case.
     */
    private void updateExamProgress() {
        if (!CommonUtils2.isAdvancedLevel(mContext)) {
            String PROID = UserPrefs.getProId(mContext);
            if (PROID.equals("25")) {
                findViewById(R.id.rlMyProgress).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.rlMyProgress).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.rlMyProgress).setVisibility(View.GONE);

        }
    }

    /**
     * Requests the pass status for the current token. A value of 1 for kemu1 or kemu4 is stored as
     * true under that token with index 1 or 4, and any other value as false. For example, kemu1 1
     * and kemu4 0 give index 1 true and index 4 false. A null result leaves the stored values
     * unchanged, and errors are logged under TAG.
     */
    private void updateBaoGuoZiGeStatus() {
    	mSimpleNetParams = new BaseRequest() {
			@Override
			protected Map<String, String> buildParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("userid",AccountManager.getInstance(mContext).getToken());
				return map;
			}
		};
    	mSimpleNetParams.setTailUrl("baoguo/getsurepassstatus");
    	mSimpleNetParams.setMethod(0);
		mSimpleNetWrokModel = new SimpleNetworkModel<BaoGuoRenList,BaseRequest>(mContext) {
			@Override
			protected Class getModelClass() {
				return ApiBaoGuoRenList.class;
			}
		};
		mSimpleNetWrokModel.load(mSimpleNetParams, new DataLoader.ResultCallback<BaoGuoRenList>() {

			@Override
			public void finishUpdate(BaoGuoRenList baoGuoRenList) {
				saveSurePassStatus(baoGuoRenList);
			}
			
			public void saveSurePassStatus(BaoGuoRenList baoGuoRenList){
				if(baoGuoRenList !=null){
					int kemu1Status = baoGuoRenList.getKemu1();
					int kemu4Status = baoGuoRenList.getKemu4();
                    String token = AccountManager.getInstance(mContext).getToken();
					UserPrefs.setBooleanByKeyIndex(mContext,token,1, kemu1Status == 1);
					UserPrefs.setBooleanByKeyIndex(mContext,token,4, kemu4Status == 1);
				}
			}

			@Override
			public void onError(VolleyError error) {
			    Logger.error(TAG,error.toString());
			}
			
			@Override
			public void onError(String message) {
				Logger.error(TAG,message);
			}
		});
	}
    
    /**
     * The activity started the user center itself, so the exam fragment does not get this result
     * automatically. Only an OK result for request 10001 is forwarded to it.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode==Activity.RESULT_OK) {
			switch (requestCode) {
			case 10001:
				mFragmentExam.onActivityResult(requestCode, resultCode, data);
				break;
			}
		}
	}
    /**
     * The message code that mHandler handles to end the back-press exit window.
     */
    private static final int APP_EXIT_TIMEOUT = 0;

	/**
	 * Ignored while the tools badge has not been created yet.
	 */
	@Override
	public void onNewFlagChange(boolean hasFlag) {
		if (mThirdTabTips != null) {
			if (hasFlag) {
				mThirdTabTips.show();
			} else {
				mThirdTabTips.hide();
			}
		}
	}

    /**
     * Success passes the response's result, or null, to showToolsTips. Failure passes null, which
     * leaves the decision to the loader's cached list.
     */
    private void checkThirdTabTips() {
        DatabaseManager.getInstance(mContext).requestToolDownload(new VolleyUtil.ResultCallback<ApiToolDownload>() {
            @Override
            public void onSuccess(ApiToolDownload response) {
                handleToolDownload(response);
            }

            public void handleToolDownload(ApiToolDownload data) {
                showToolsTips(data != null ? data.getResult() : null);
            }

            @Override
            public void onFail(VolleyError error) {
                showToolsTips(null);
            }
        });
    }

    /**
     * Does nothing when logged out, or when the response is null or has a non-zero code. The badge
     * counts other plus system unread messages: 2 and 1 give 3, which shows the badge.
     */
    public void checkMessagesTips() {
        if (AccountManager.getInstance(mContext).isLoggedIn()) {
            DatabaseManager.getInstance(mContext).loadMessageCount(AccountManager.getInstance(mContext).getToken(), new VolleyUtil.ResultCallback<ApiMessageCount>() {

                @Override
                public void onSuccess(ApiMessageCount response) {
                    handleMessageCount(response);
                }

                public void handleMessageCount(ApiMessageCount data) {
                    if (data != null && data.getCode() == 0) {
                        int count = 0;
                        MessageCount result = data.getResult();
                        if (result != null) {
                            int messageCount = result.getOthunreadcount();
                            int bow = result.getSysunreadcount();
                            count = messageCount + bow;
                        }

                        if (count > 0) {
                            setVisibility(true);
                        } else {
                            // When the server count is 0, the RongIM unread-count listener is
                            // registered, and it then shows or hides the badge as the IM unread
                            // count changes.
                            RongYunHelper
                                    .setUnreadCountListener(new RongIM.OnReceiveUnreadCountChangedListener() {

                                        @Override
                                        public void onMessageIncreased(int count) {
                                            if (count > 0) {
                                                setVisibility(true);
                                            } else {
                                                setVisibility(false);
                                            }
                                        }
                                    });
                        }
                    }
                }

                @Override
                public void onFail(VolleyError error) {
                    Logger.debug("error", "home message");
                }
            });
        }
    }

    /**
     * A stored value above -1 always shows the badge. At -1 or below, the badge shows if the saved
     * time is not today, and hides if it is. For example, -1 with a time saved earlier today hides
     * the badge. CarTabReadEvent also hides it.
     */
    private void checkFourTabTips() {
        int save = UserPrefs.getShowCarRed();
        if(save > -1){
            mFourTabTips.show();
        } else if(!DateUtils.isToday(new Date(UserPrefs.getSaveCarRedTime()))){
            mFourTabTips.show();
        } else {
            mFourTabTips.hide();
        }
    }

    /**
     * If the response has new flags, the badge shows and the method returns. Otherwise it is
     * hidden, and then the loader's cached list is checked and can show it again. With null data,
     * only that cached list decides.
     */
    public void showToolsTips(AdDownToolList data) {
        if (data != null) {
            if (!CommonUtils2.hasNoNewFlag(data)) {
                mThirdTabTips.show();
                return;
            }
            mThirdTabTips.hide();
        }
        AdDownToolLoader service = AdDownToolLoaderProvider.get(mContext);
        if (service != null) {
            if (CommonUtils2.hasNoNewFlag(service.getAdDownToolList())) {
                mThirdTabTips.hide();
            } else {
                mThirdTabTips.show();
            }
        }
    }

	/**
	 * Only logs the token result from the presenter. bindPresenter is empty, so the presenter
	 * given to setPresenter is not kept here.
	 */
	RongYunContract.View2 rongYunView = new RongYunContract.View2() {
		
		@Override
		public void showError(String msg) {
			Logger.info("融云", "获取token失败"+msg);
		}
		
		@Override
		public void onSucess(String token) {
			Logger.info("融云", "获取token成功"+token);
		}
		
		public void bindPresenter(RongYunContract.Presenter presenter) {
			
		}

		@Override
		public void setPresenter(RongYunContract.Presenter o) {
			bindPresenter((RongYunContract.Presenter)o);
		}
	};
	
	/**
	 * The drawer badge and the plain message icon are shown in turn, never together. The same
	 * visibility is mirrored to the exam fragment's circle indicator.
	 */
	@SuppressLint("NewApi")
	private void setVisibility(boolean hasMessageVisibility) {
		if (hasMessageVisibility) {
			mMessages.show();
			mIvMessage.setVisibility(View.GONE);
			((HomeExamFragment) mFragmentExam).setCircleVisibility(View.VISIBLE);
		} else {
			mMessages.hide();
			mIvMessage.setVisibility(View.VISIBLE);
			((HomeExamFragment) mFragmentExam).setCircleVisibility(View.GONE);
		}
	}

	/**
	 * Marks the home intro as done and calls hideHot on the exam fragment.
	 */
	public void hideLeftHot(){
		UserPrefs.setFirstHomeIntDone(mContext);
		((HomeExamFragment) mFragmentExam).hideHot();
	}

    private void initMessages() {
        // The message badge is attached to the drawer's message text view.
        mMessages = UiHelper.createRedBadge(this, mTvMessage);
    }
    private void initThirdTabTips() {
        mThirdTabTips = UiHelper.createRedBadge(this, mBtnTools);
    }
    private void initFourTabTips() {
        mFourTabTips = UiHelper.createRedBadge(this, mBtnNewcar);
    }
    
    /**
     * Handlers named onEventMainThread are delivered by EventBus on the main thread, so they can
     * touch views directly.
     */
    public void onEventMainThread(ModelFlags.CarTabReadEvent event) {
        mFourTabTips.hide();
    }

    public void onEventMainThread(ModelFlags.CloseDrawerEvent event) {
        // Only a false flag closes the drawer. A true flag is ignored.
        if(!event.getFlag() && null != mDrawerLayout){
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        }
    }
    
    /**
     * Lets other screens force the message badge on or off.
     */
    public void onEventMainThread(ModelFlags.MessageTipEvent event) {
		if(event.getFlag()){
			setVisibility(true);
		}else{
			setVisibility(false);
		}
	}

    /**
     * Shows the exam PK challenge guide dialog.
     */
    public void onEventMainThread(ModelFlags.PkGuideEvent event) {
        // The guide type comes from the default kemu type at the moment the event arrives.
        // Touching outside or pressing back cancels the dialog and counts a close. The close
        // button uses dismiss, which does not fire the cancel listener, so it counts its own close
        // once. requestFeature must come before setContentView, or the window throws.
        final int guideType = UserPrefs.getDefaultKemuType(mContext);
        final Dialog dialog = new Dialog(mContext, R.style.dialogFullscreen);
        dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setContentView(R.layout.guide_jkpk_layout);
            window.setGravity(Gravity.CENTER);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    UserPrefs.incrementGuideJkpkCloseCount(guideType);
                }
            });
            ((TextView) dialog.findViewById(R.id.txvOk)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsLogger.logEventByKey("PK_ReceiveChallenge");
                    // A logged-out user is sent to login and the dialog stays open. A logged-in
                    // user gets task flag 208 for type 1 or 209 otherwise before PK home opens.
                    if (!AccountManager.getInstance(mContext).isLoggedIn()) {
                        AccountManager.getInstance(mContext).openLoginActivity();
                    } else {
                        TaskModelProvider.getService().setTaskFlags(guideType == 1 ? 208 : 209, true, false);
                        startActivity(new Intent(mContext, PKHomeActivity.class));
                        dialog.dismiss();
                    }
                }
            });
            ((ImageView) dialog.findViewById(R.id.btnClose)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    UserPrefs.incrementGuideJkpkCloseCount(guideType);
                }
            });
            dialog.show();
            // The dialog is marked shown and logged right after it appears, whatever the user does
            // next.
            UserPrefs.markGuideJkpkShown(guideType);
            StatisticsLogger.logEventByKey("PK_Show");
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Records this class on the App when pausing, and pauses the banner to match the resume in
        // onResume or onDrawerOpened.
        App.getInstance().setActivityClass(getClass());
        mComAdBanner.onPause();
    }
}
