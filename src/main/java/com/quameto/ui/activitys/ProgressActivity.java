package com.quameto.ui.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.frame.lib.common.ui.AppVersionHelper;
import com.quameto.App;
import com.quameto.BaseActivity;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.bean.api.ApiGetCoin;
import com.quameto.common.CommonUtils;
import com.quameto.common.CommonUtils2;
import com.quameto.common.Logger;
import com.quameto.common.AvatarLoader;
import com.quameto.common.account.AccountManager;
import com.quameto.common.data.AdUtils;
import com.quameto.db.DatabaseManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.mvp.activitys.exam.MyScoreActivity;
import com.quameto.mvp.activitys.examgroup.MyStudyNoteActivity;
import com.quameto.mvp.activitys.rongyun.RongYunHelper;
import com.quameto.ui.activitys.examgroup.message.BadgeView;
import com.quameto.ui.activitys.examgroup.message.MessageActivity;
import com.quameto.ui.activitys.examgroup.message.PushMessageHandler;
import com.quameto.ui.views.RingDraweeView;
import com.quameto.volley.VolleyUtil;
import com.quameto.zgz.R;

import io.rong.imkit.RongIM;

import java.util.Observable;
import java.util.Observer;

/**
 * Personal-center screen showing the stored profile, coin total and unread badges. It observes
 * PushMessageHandler so that update() can light the message badge.
 */
public class ProgressActivity extends BaseActivity implements View.OnClickListener, Observer {
    private String TAG = "ProgressActivity";
    private Context mContext;
    private TextView mTextViewUsername;
    private TextView mTextViewUserinfo;
    private TextView mTextViewCoinNum;
    private RingDraweeView mImageViewFace;
    private RingDraweeView mRoundedImageViewFace;
    private RelativeLayout mRlMyNote, mRlArticleCollect;
    private RelativeLayout mRlKemu1Chenji;
    private TextView mTextViewKemu1;
    private RelativeLayout mRlKemu4Chenji;
    private RelativeLayout mRlExamProgress;
    private RelativeLayout mRlMyMessage;
    private String mName;
    private String mCityName, mSchoolName;
    private int mCarType;
    private int mKemuType;
    public static final String SAIBO_USER = "saibo_user";
    private boolean mIsSaibo = false;
    private BadgeView mBadgeView;
    private BadgeView mMsgBadge;

    @Override
    protected String getSubTitle() {
        return "个人中心";
    }

    @Override
    protected void afterOnCreate() {
        mContext = this;
        initData();
        initView();
        PushMessageHandler.getInstance().addObserver(this);
        getCoins();
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_ucenter_fragment;
    }

    @Override
    protected void onResume() {
        updateUserInfo();
        super.onResume();
    }

    private void initData() {
        mName = UserPrefs.getName(mContext);
        mCityName = UserPrefs.getCityName(mContext);
        mSchoolName = UserPrefs.getSchoolName(mContext);
        mCarType = UserPrefs.getCarType(mContext);
        mKemuType = UserPrefs.getDefaultKemuType(mContext);
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to false when the extra is absent.
            mIsSaibo = intent.getBooleanExtra(SAIBO_USER, false);
        }
    }

    private void initView() {
        findViewById(R.id.daren_crown_ll).setVisibility(View.GONE);
        mTextViewUsername = (TextView) findViewById(R.id.tv_username);
        mTextViewUsername.setText(mName);
        mTextViewUserinfo = (TextView) findViewById(R.id.tv_uinfo);
        String pt = getString(R.string.learn_info_ucenter, mCityName, mSchoolName, CommonUtils.getCarTypeTitle(this, mCarType));
        mTextViewUserinfo.setText(pt);
        mImageViewFace = (RingDraweeView) findViewById(R.id.iv_face);
        mRoundedImageViewFace = (RingDraweeView) findViewById(R.id.riv_face);
        mRoundedImageViewFace.setVipIconType(RingDraweeView.VIP_ICON_TYPE);
        AdUtils.applyVipRing(mRoundedImageViewFace);
        findViewById(R.id.rl_btn_edit).setOnClickListener(this);
        mRoundedImageViewFace.setOnClickListener(this);
        mRlMyNote = (RelativeLayout) findViewById(R.id.rl_my_note);

        mRlKemu1Chenji = (RelativeLayout) findViewById(R.id.rl_kemu1_chenji);
        mTextViewKemu1 = (TextView) findViewById(R.id.tv_kemu1);

        mRlKemu4Chenji = (RelativeLayout) findViewById(R.id.rl_kemu4_chenji);

        mRlExamProgress = (RelativeLayout) findViewById(R.id.rl_exam_progress);
        mRlMyMessage = (RelativeLayout) findViewById(R.id.rl_my_message);
        mRlArticleCollect = (RelativeLayout)findViewById(R.id.rl_article_collect);
        mRlMyNote.setOnClickListener(this);
        mRlKemu1Chenji.setOnClickListener(this);
        mRlKemu4Chenji.setOnClickListener(this);
        mRlExamProgress.setOnClickListener(this);
        mRlMyMessage.setOnClickListener(this);
        mRlArticleCollect.setOnClickListener(this);
        findViewById(R.id.rl_my_message).setOnClickListener(this);
        findViewById(R.id.rl_my_chat).setOnClickListener(this);

        mMsgBadge  = createBadge(findViewById(R.id.iv_my_chat));
        // A positive unread count swaps the chat arrow for the badge dot. Zero or less restores
        // the arrow.
        RongYunHelper.setUnreadCountListener(new RongIM.OnReceiveUnreadCountChangedListener() {
            @Override
            public void onMessageIncreased(int count) {
                if(count > 0){
                    findViewById(R.id.icon_chat_arrow).setVisibility(View.GONE);
                    mMsgBadge.show();
                }else{
                    findViewById(R.id.icon_chat_arrow).setVisibility(View.VISIBLE);
                    mMsgBadge.hide();
                }
            }
        });

        mBadgeView = createBadge(findViewById(R.id.iv_msg));
        if (mIsSaibo) {
            mRlExamProgress.setVisibility(View.VISIBLE);
        } else {
            mRlExamProgress.setVisibility(View.GONE);
        }
        mTextViewCoinNum = (TextView) findViewById(R.id.tv_coin_num);
        // Placeholder until getCoins succeeds. Only the text before "金" is coloured: "0 金币" gives
        // an index of 2, so characters 0..1 ("0 ") get the span.
        final String coinString = "0 金币";
        SpannableString sp = new SpannableString(coinString);
        int goldIndex = coinString.indexOf("金");
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.icon_color)), 0, goldIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextViewCoinNum.setText(sp);
        // Car types above 3 hide the kemu4 row and relabel the kemu1 row as the single score
        // entry.
        if (mCarType > 3) {
            mRlKemu4Chenji.setVisibility(View.GONE);
            mTextViewKemu1.setText("我的成绩");
        }
        // This overrides the visibility set from mIsSaibo above. The row also shows for users who
        // are not advanced level and whose stored pro id is "25".
        if ((mIsSaibo) || (!CommonUtils2.isAdvancedLevel(mContext) && UserPrefs.getProId(mContext).equals("25"))) {
            findViewById(R.id.rl_exam_progress).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_exam_progress).setVisibility(View.GONE);
        }
    }

    /**
     * Builds a small dot badge anchored to the given view. If consumePendingFlag returns true at
     * creation, the dot shows at once. The chat badge is created first, then the message badge.
     */
    private BadgeView createBadge(View view) {
        BadgeView badgeView = new BadgeView(this, view);
        badgeView.setTextColor(Color.parseColor("#CCFF0000"));
        badgeView.setMaxWidth(CommonUtils2.dpToPx(this, 10));
        badgeView.setMaxHeight(CommonUtils2.dpToPx(this, 10));
        badgeView.setBadgePosition(6);
        badgeView.setBadgeMargin(0, AppVersionHelper.dip2px(this, 1));
        if(UserPrefs.consumePendingFlag()){
            badgeView.setText(".");
            badgeView.show();
        }
        return badgeView;
    }

    private void updateUserInfo() {
        AvatarLoader.loadCurrentAvatarAndBlur(mContext, mRoundedImageViewFace, mImageViewFace);
        String usernameString = UserPrefs.getName(mContext);
        mTextViewUsername.setText(usernameString);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_my_note:
            Intent myNote = new Intent(this, MyStudyNoteActivity.class);
            String uid = AccountManager.getInstance(mContext).getToken();
            myNote.putExtra("STUDY_USER_ID", uid);
            myNote.putExtra("INTENT_KEY_USERNICKNAME", mName);
            mContext.startActivity(myNote);
            break;
        case R.id.rl_kemu1_chenji:
            Intent intent = new Intent(this, MyScoreActivity.class);
            mContext.startActivity(intent);
            break;
        case R.id.rl_kemu4_chenji:
            Intent scoreIntent = new Intent(this, MyScoreActivity.class);
            mContext.startActivity(scoreIntent);
            break;
        case R.id.rl_exam_progress:
            // Advanced-level users, and anyone whose info is not yet checked, go to the check
            // screen. Only the rest open the progress screen directly.
            if (CommonUtils2.isAdvancedLevel(mContext) || !UserPrefs.isSaiboInfoChecked(mContext)) {
                Intent saiboIntent = new Intent(mContext, SaiboCheckInfoActivity.class);
                startActivity(saiboIntent);
            } else {
                Intent saiboProgressIntent = new Intent(this, SaiboExamProgressActivity.class);
                startActivity(saiboProgressIntent);
            }
            break;
        case R.id.rl_my_chat:
            RongYunHelper.startChatList(this);
            break;
        case R.id.rl_my_message:
            // Logged-out users are sent to login. The badge is hidden only when the message screen
            // actually opens.
            if (!AccountManager.getInstance(mContext).isLoggedIn()) {
                AccountManager.getInstance(mContext).openLoginActivity();
            } else {
                if(mBadgeView.isShown()){
                    mBadgeView.hide();
                }
                Intent msgIntent = new Intent(this, MessageActivity.class);
                startActivity(msgIntent);
            }
            break;
           case R.id.rl_article_collect:
               Intent articleIntent = new Intent(this,MineCollectActivity.class);
               startActivity(articleIntent);
               break;
        case R.id.riv_face:
            Intent ucenterIntent = new Intent(this, UcenterActivity.class);
            // Avatar and edit button share request code 1. A RESULT_OK for it finishes this screen
            // in onActivityResult.
            startActivityForResult(ucenterIntent, 1);
            break;
        case R.id.rl_btn_edit:
            Intent editIntent = new Intent(this, UcenterActivity.class);
            startActivityForResult(editIntent, 1);
            break;
        default:
            break;
        }
    }

    @Override
    public void writeToStatistical(String action, boolean isOnlyUmeng) {
        StatisticsLogger.logObjectEvent(this, action, isOnlyUmeng);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After RESULT_OK for request 10001, special car types whose info is unchecked are sent on
        // to the check screen.
        if (resultCode == Activity.RESULT_OK && requestCode == 10001) {
            if (!UserPrefs.isSaiboInfoChecked(mContext) && CommonUtils2.isSpecialCarType(mContext)) {
                startActivity(new Intent(this, SaiboCheckInfoActivity.class));
            }
        }
        // A RESULT_OK from UcenterActivity (request 1) closes this screen as well.
        if(resultCode == Activity.RESULT_OK && requestCode == 1){
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records this class with the App as the activity last paused.
        App.getInstance().setActivityClass(this.getClass());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters, so PushMessageHandler keeps no reference to this destroyed activity and
        // update() is not called on it.
        PushMessageHandler.getInstance().deleteObserver(this);
    }

    private void getCoins() {
        // Requests the coin total with the account token. A failure leaves the current text
        // unchanged.
        DatabaseManager.getInstance(mContext).requestCoins(AccountManager.getInstance(mContext).getToken(), new VolleyUtil.ResultCallback() {

            @Override
            public void onSuccess(Object t) {
                ApiGetCoin coin = (ApiGetCoin) t;
                showCoin(coin);
            }

            @Override
            public void onFail(VolleyError error) {
            }

            public void showCoin(ApiGetCoin coin) {
                // Only code 0 with a non-null result updates the label. For a total of 35 the text
                // is "35 金币" and the span covers "35 ".
                if (coin != null && coin.getCode() == 0) {
                    if (coin.getResult() != null) {
                        String flag = coin.getResult().getTotal() + " 金币";
                        SpannableString sp = new SpannableString(flag);
                        int i = flag.indexOf("金");
                        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.icon_color)), 0, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mTextViewCoinNum.setText(sp);
                    }
                }
            }
        });
    }

    @Override
    public void update(Observable observable, Object o) {
        // A pending flag re-shows the dot on the message badge. It is hidden again when the
        // message screen is opened.
        if(UserPrefs.consumePendingFlag()){
           mBadgeView.setText(".");
           mBadgeView.show();
        }
        Logger.info(TAG, "message state is updated");
    }
}
