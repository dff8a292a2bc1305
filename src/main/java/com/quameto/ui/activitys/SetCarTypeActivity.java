/*
 * Question-bank picker whose five rows map to type codes 4 to 8. The tapped row gets a highlighted
 * background and a corner tick image, and the submit button saves the choice to UserPrefs. At
 * start the stored type is read into carType and highlighted without counting as a change; only
 * taps set mChangedCarType and isCarTypeChanged, which submit consults. After submit, myFinish
 * either continues the first-run guide by opening SetCityActivity for result 10001, or broadcasts
 * RefreshEvent(true) and closes. When the city step returns RESULT_OK, onActivityResult records
 * the selection and opens the next screen.
 */
package com.quameto.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.frame.lib.common.ui.AppVersionHelper;
import com.quameto.BaseActivity;
import com.quameto.db.helper.UserPrefs;
import com.quameto.common.CommonUtils2;
import com.quameto.mvp.model.ModelFlags;
import com.quameto.zgz.R;

import io.rong.eventbus.EventBus;

public class SetCarTypeActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mRlRefresh;
    private RelativeLayout mRlCarTypeZB;
    private RelativeLayout mRlCarTypeZA;
    private RelativeLayout mRlCarTypeZC;
    private RelativeLayout mRlCarTypeZJ;
    private RelativeLayout mRlCarTypeZCZC;
    private ImageView mIvRefresh;
    private TextView mTvRefresh;
    private Button btnSubmit;
    private int carType;
    String latitude;
    String longitude;
    /**
     * Set from the is_from_guid extra, and decides which branch myFinish takes.
     */
    boolean isFromGuide;
    private final String TAG = "SetCarTypeActivity";

    @Override
    protected void afterOnCreate() {
        // Order matters: setCarType needs the views from initView and the stored type from
        // initData.
        isFromGuide = getIntent().getBooleanExtra("is_from_guid", false);
        initView();
        initData();
        setCarType(carType, false);
    }

    @Override
    protected int getContentResId() {
        return R.layout.car_city_select;
    }

    @Override
    protected void onResume() {
        // Reloads the stored type and coordinates from UserPrefs on every resume, including the
        // first one right after afterOnCreate.
        initData();
        super.onResume();
    }

    @Override
    protected String getSubTitle() {
        return "切换题库";
    }

    private void initData() {
        carType = UserPrefs.getCarType(mContext);
        latitude = UserPrefs.getLatitude(mContext);
        longitude = UserPrefs.getLongitude(mContext);
    }

    private void initView() {
        mRlRefresh = (RelativeLayout) findViewById(R.id.rl_refresh);
        mRlCarTypeZB = (RelativeLayout) findViewById(R.id.rlZgzTypeB);
        mRlCarTypeZA = (RelativeLayout) findViewById(R.id.rlZgzTypeA);
        mRlCarTypeZC = (RelativeLayout) findViewById(R.id.rlZgzTypeC);
        mRlCarTypeZJ = (RelativeLayout) findViewById(R.id.rlZgzTypeJ);
        mRlCarTypeZCZC = (RelativeLayout) findViewById(R.id.rlZgzTypeCZC);
        mIvRefresh = (ImageView) findViewById(R.id.iv_refresh);
        mTvRefresh = (TextView) findViewById(R.id.tv_refresh);
        mRlCarTypeZB.setOnClickListener(this);
        mRlCarTypeZC.setOnClickListener(this);
        mRlCarTypeZA.setOnClickListener(this);
        mRlCarTypeZJ.setOnClickListener(this);
        mRlCarTypeZCZC.setOnClickListener(this);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
    }

    private static final long DURATION = 2000;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnSubmit:
            // If no row was tapped, mChangedCarType is set to the stored carType so the check
            // below uses the current value. Example: tapping the freight row sets 5, so submit
            // saves 5, clears the place-question dialog flag and, since 5 > 3, sets the kemu type
            // to 1.
            if (isCarTypeChanged) {
                UserPrefs.setPlaceQuestionDialogShow(false);
                UserPrefs.setCarType(SetCarTypeActivity.this, mChangedCarType);
            } else {
                mChangedCarType = carType;
            }
            // All five selectable codes exceed 3, so any tapped choice sets kemu type 1; an
            // unchanged stored type of 3 or less leaves it alone.
            if (mChangedCarType > 3) {
                UserPrefs.setKemuType(mContext, 1);
            }

            myFinish();
            break;

        case R.id.rlZgzTypeJ:
            writeToStatistical("Change_zigezheng_jiaolianyuan",false);
            setCarType(7, true);
            break;
        case R.id.rlZgzTypeB:
            writeToStatistical("Change_zigezheng_huoyun",false);
            setCarType(5, true);
            break;
        case R.id.rlZgzTypeC:
            writeToStatistical("Change_zigezheng_weixianpin",false);
            setCarType(6, true);
            break;
        case R.id.rlZgzTypeA:
            writeToStatistical("Change_zigezheng_keyun",false);
            setCarType(4, true);
            break;
        case R.id.rlZgzTypeCZC:
            writeToStatistical("Change_zigezheng_chuzuche",false);
            setCarType(8, true);
            break;
        // This id skips saving and goes straight to myFinish.
        case R.id.btn_setCar_ok:
            myFinish();
            break;
        }
    }

    /**
     * In guide mode this activity stays open and waits for the city result; otherwise it posts
     * RefreshEvent(true) and then finishes.
     */
    private void myFinish() {
        if (isFromGuide) {
            Intent intent = new Intent(SetCarTypeActivity.this, SetCityActivity.class);
            intent.putExtra("is_from_guid", isFromGuide);
            startActivityForResult(intent, 10001);
        } else {
            EventBus.getDefault().post(new ModelFlags.RefreshEvent(true));
            finish();
        }
    }

    /**
     * These stay false and 0 until a row is tapped, because setCarType with isChanged false never
     * touches them.
     */
    boolean isCarTypeChanged = false;
    private int mChangedCarType ;

    /**
     * Rebuilds the selection from scratch: every row is reset to the white selector and loses its
     * old tick, then only the row for the given code (4 A, 5 B, 6 C, 7 J, 8 CZC) gets the
     * common_bg colour and a new tick. A code outside 4 to 8 leaves no row marked. The parameter
     * shadows the carType field.
     */
    private void setCarType(int carType, boolean isChanged) {
        mRlCarTypeZA.setBackgroundResource(R.drawable.btn_white_selector);
        mRlCarTypeZB.setBackgroundResource(R.drawable.btn_white_selector);
        mRlCarTypeZC.setBackgroundResource(R.drawable.btn_white_selector);
        mRlCarTypeZJ.setBackgroundResource(R.drawable.btn_white_selector);
        mRlCarTypeZCZC.setBackgroundResource(R.drawable.btn_white_selector);
        int rawDp = 18;
        int rightMargin = 2;
        // Mark size comes from rawDp 18 and margin 2 through AppVersionHelper.dip2px, and it is pinned to the row's
        // bottom-right corner.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(AppVersionHelper.dip2px(mContext, rawDp),
                AppVersionHelper.dip2px(mContext, rawDp));
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.setMargins(0, 0, AppVersionHelper.dip2px(mContext, rightMargin),
                AppVersionHelper.dip2px(mContext, rightMargin));
        ImageView iv = new ImageView(mContext);
        iv.setLayoutParams(lp);
        iv.setImageResource(R.drawable.car_selected_sate);
        // Remove the selection mark added earlier (third child) from each item
        if (mRlCarTypeZA.getChildCount() > 2) {
            mRlCarTypeZA.removeViewAt(2);
        }
        if (mRlCarTypeZB.getChildCount() > 2) {
            mRlCarTypeZB.removeViewAt(2);
        }
        if (mRlCarTypeZC.getChildCount() > 2) {
            mRlCarTypeZC.removeViewAt(2);
        }
        if (mRlCarTypeZJ.getChildCount() > 2) {
            mRlCarTypeZJ.removeViewAt(2);
        }
        if (mRlCarTypeZCZC.getChildCount() > 2) {
            mRlCarTypeZCZC.removeViewAt(2);
        }

        // Example: setCarType(6, true) marks only the C row and records 6 as the pending choice
        // with isCarTypeChanged set to true.
        switch (carType) {
        case 4:
            mRlCarTypeZA.setBackgroundResource(R.color.common_bg);
            mRlCarTypeZA.addView(iv);
            break;
        case 5:
            mRlCarTypeZB.setBackgroundResource(R.color.common_bg);
            mRlCarTypeZB.addView(iv);

            break;
        case 6:
            mRlCarTypeZC.setBackgroundResource(R.color.common_bg);
            mRlCarTypeZC.addView(iv);

            break;
        case 7:
            mRlCarTypeZJ.setBackgroundResource(R.color.common_bg);
            mRlCarTypeZJ.addView(iv);

            break;
        case 8:
            mRlCarTypeZCZC.setBackgroundResource(R.color.common_bg);
            mRlCarTypeZCZC.addView(iv);

            break;
        }
        if (isChanged) {
            mChangedCarType = carType;
            isCarTypeChanged = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 10001 is handled; any other result leaves this screen open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case 10001:
                // When isSaiboInfoChecked is false and isSpecialCarType is true,
                // SaiboCheckInfoActivity opens; otherwise NewHomeActivity opens. This activity
                // finishes in both cases.
                UserPrefs.markCarTypeSelected(mContext);
                if (!UserPrefs.isSaiboInfoChecked(mContext) && CommonUtils2.isSpecialCarType(mContext)) {
                    startActivity(new Intent(SetCarTypeActivity.this, SaiboCheckInfoActivity.class));
                } else {
                    startActivity(new Intent(SetCarTypeActivity.this, NewHomeActivity.class));
                }
                finish();
                break;
            }
        }
    }
}
