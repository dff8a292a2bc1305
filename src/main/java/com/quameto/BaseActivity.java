package com.quameto;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quameto.db.helper.UserPrefs;
import com.quameto.zgz.R;

/**
 * Base of the screens with the shared title bar. onCreate runs the template: mContext, kemuType and
 * carType are set, then {@link #getIntentData()}, setContentView({@link #getContentResId()}), the
 * title from {@link #getSubTitle()} and last {@link #afterOnCreate()}.
 * setContentView puts the given layout into the content frame under the title bar, so a subclass
 * that overrides it and calls super with its own frame keeps the title bar.
 */
public abstract class BaseActivity extends SuperBaseActivity implements View.OnClickListener {

    private static final String TAG = "Statistical";

    protected Context mContext;
    /** Subject (kemu) chosen by the user, from UserPrefs. */
    protected int kemuType;
    /** Licence/car type chosen by the user, from UserPrefs. */
    protected int carType;

    protected RelativeLayout rlBtnBack;
    protected RelativeLayout rlBtnHome;
    protected RelativeLayout rlBtnGood;

    private View mTitleBar;
    private ImageView mIvBtnBack;
    private TextView mTitleTextView;
    private TextView mBtnRight;
    private LinearLayout mRightContainer;
    private FrameLayout mContentFrame;

    private boolean mSwipeBackEnable;
    private float mSwipeStartX;
    private float mSwipeStartY;
    private boolean mSwipeTracking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        kemuType = UserPrefs.getDefaultKemuType(mContext);
        carType = UserPrefs.getCarType(mContext);
        getIntentData();
        setContentView(getContentResId());
        setTitle(getSubTitle());
        afterOnCreate();
    }

    /** Layout of the screen's content, shown under the title bar. */
    protected abstract int getContentResId();

    /** Text of the title bar. */
    protected abstract String getSubTitle();

    /** Runs last in onCreate, after the content view and the title are set. */
    protected void afterOnCreate() {
    }

    /** Runs before setContentView so subclasses can read their intent extras first. */
    protected void getIntentData() {
    }

    @Override
    public void setContentView(int layoutResID) {
        initBaseFrame();
        getLayoutInflater().inflate(layoutResID, mContentFrame, true);
    }

    @Override
    public void setContentView(View view) {
        initBaseFrame();
        mContentFrame.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        initBaseFrame();
        mContentFrame.addView(view, params);
    }

    private void initBaseFrame() {
        super.setContentView(R.layout.activity_base);
        mTitleBar = findViewById(R.id.rl_base_title_bar);
        mContentFrame = (FrameLayout) findViewById(R.id.fl_base_content);
        rlBtnBack = (RelativeLayout) findViewById(R.id.rl_btn_back);
        rlBtnHome = (RelativeLayout) findViewById(R.id.rl_btn_home);
        rlBtnGood = (RelativeLayout) findViewById(R.id.rl_btn_good);
        mIvBtnBack = (ImageView) findViewById(R.id.iv_btn_back);
        mTitleTextView = (TextView) findViewById(R.id.tv_base_title);
        mRightContainer = (LinearLayout) findViewById(R.id.ll_right_container);
        mBtnRight = (TextView) findViewById(R.id.iv_btn_share);
        rlBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rlBtnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back to the main screen, dropping the screens above it.
                Intent intent = new Intent();
                intent.setClassName(BaseActivity.this, "com.quameto.ui.activitys.NewHomeActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });
        rlBtnGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the app's page in the market so the user can rate it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });
    }

    /** Subclasses that are listeners of their own views override this. */
    @Override
    public void onClick(View v) {
    }

    /**
     * Records an analytics event under this screen.
     *
     * @param key       the event name
     * @param onlyUmeng whether the event goes only to the analytics SDK, not to the client log
     */
    public void writeToStatistical(String key, boolean onlyUmeng) {
        Log.i(TAG, getClass().getSimpleName() + ": " + key + (onlyUmeng ? " (umeng only)" : ""));
    }

    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getIvBtnBack() {
        return mIvBtnBack;
    }

    /** The right button of the title bar; it sits in a LinearLayout and starts hidden. */
    public TextView getBtnRight() {
        return mBtnRight;
    }

    public void showRight() {
        mBtnRight.setVisibility(View.VISIBLE);
    }

    public void hideRight() {
        mBtnRight.setVisibility(View.GONE);
    }

    /** Shows text on the right button, replacing an image set by setRightImage. */
    public void setRightText(String text) {
        mBtnRight.setBackgroundResource(0);
        mBtnRight.setText(text);
    }

    /** Shows an image on the right button instead of text. */
    public void setRightImage(int resId) {
        mBtnRight.setText("");
        mBtnRight.setBackgroundResource(resId);
    }

    public void setRightOnClick(View.OnClickListener listener) {
        mBtnRight.setOnClickListener(listener);
    }

    /** Adds a view to the right part of the title bar at the given index. */
    public void addRightView(TextView view, int index) {
        mRightContainer.addView(view, index);
    }

    /** Background colour of the title bar, given as a colour resource. */
    public void setActionBarBackgroundColor(int colorResId) {
        mTitleBar.setBackgroundColor(getResources().getColor(colorResId));
    }

    /** When enabled, a swipe to the right that starts at the left edge closes the screen. */
    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mSwipeBackEnable) {
            float density = getResources().getDisplayMetrics().density;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mSwipeTracking = ev.getX() < 24 * density;
                    mSwipeStartX = ev.getX();
                    mSwipeStartY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    if (mSwipeTracking) {
                        mSwipeTracking = false;
                        float dx = ev.getX() - mSwipeStartX;
                        float dy = Math.abs(ev.getY() - mSwipeStartY);
                        if (dx > getWindow().getDecorView().getWidth() / 3f && dx > 2 * dy) {
                            finish();
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mSwipeTracking = false;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
