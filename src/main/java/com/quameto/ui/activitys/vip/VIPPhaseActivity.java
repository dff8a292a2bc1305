/*
 * Shows one VIP stage as a list of chapters with question counts and completion labels, plus a
 * button that leads to the stage exam. The stage comes from a VIPPhaseLockInfoBean in the intent.
 * Each onResume runs LoadPhaseTask, which fetches the stage's data off the main thread and works
 * out which chapter the user has reached. The task also checks the locally stored stage progress
 * to tell whether this stage counts as fully passed. onPostExecute feeds the results to the
 * adapter and updateView decides whether the exam button is shown.
 */
package com.quameto.ui.activitys.vip;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.BaseActivity;
import com.quameto.bean.vip.VIPPhaseBean;
import com.quameto.bean.vip.VIPPhaseLockInfoBean;
import com.quameto.common.CommonConstants;
import com.quameto.common.account.AccountManager;
import com.quameto.manager.ServiceProvider;
import com.quameto.db.helper.UserPrefs;
import com.quameto.mvp.activitys.exam.ReadyToExamActivity;
import com.quameto.ui.adatpers.vip.VIPPhaseAdapter;
import com.quameto.ui.views.NoScrollListView;
import com.quameto.zgz.R;

import java.util.LinkedList;
import java.util.List;

public class VIPPhaseActivity extends BaseActivity {
    private List<VIPPhaseBean> mData = new LinkedList<>();
    /**
     * Zero-based stage index from the intent, clamped to 0..5; it also indexes the numeral table
     * used in the subtitle.
     */
    private int mPhaseStartFromZero = 0;
    /**
     * Chapter reached, starting from the intent value; LoadPhaseTask only ever raises it with
     * Math.max, so it never decreases across resumes.
     */
    private int mDoWhatChapter = 0;
    /**
     * Once set by LoadPhaseTask it is never cleared for this activity instance.
     */
    private boolean mIsAllPassed = false;
    private int[] numOfQuestionArray;
    private String[] doPercentArray;
    private VIPPhaseLockInfoBean intentInfo;
    private NoScrollListView lv;
    private TextView mTVButton;
    private ScrollView mSVPhaseContainer;
    private SimpleDraweeView mLoading;

    @Override
    protected void getIntentData() {
        if (null != getIntent()) {
            intentInfo = (VIPPhaseLockInfoBean) getIntent().getSerializableExtra("vip_phase_info");
            if (null != intentInfo) {
                mPhaseStartFromZero = intentInfo.getPhaseIndex();
                mDoWhatChapter = intentInfo.getCurrentChapter();
                // Clamped to 0..5; LoadPhaseTask further caps the stage it queries at 4.
                mPhaseStartFromZero = Math.max(mPhaseStartFromZero, 0);
                mPhaseStartFromZero = Math.min(mPhaseStartFromZero, 5);
            }
        }
    }

    @Override
    protected String getSubTitle() {
        // Requires mPhaseStartFromZero to be set by getIntentData before the title is built.
        return getString(R.string.title_stage_one, CommonConstants.ChineseNumerals.numeralNames[mPhaseStartFromZero]);
    }

    @Override
    protected void afterOnCreate() {
        if (getIntent() != null) {
            kemuType = getIntent().getIntExtra("kemuType", kemuType);
        }
        mTVButton = (TextView) findViewById(R.id.tv_button);
        mSVPhaseContainer = (ScrollView) findViewById(R.id.sv_vip_phase);
        mLoading = (SimpleDraweeView) findViewById(R.id.vLoading);
        lv = (NoScrollListView) findViewById(R.id.lv_vip_stage);
        // The adapter starts empty and receives its data in LoadPhaseTask.onPostExecute.
        VIPPhaseAdapter vipPhaseAdapter = new VIPPhaseAdapter(mContext, kemuType);
        lv.setAdapter(vipPhaseAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume so chapters finished in the exam screen are shown on return.
        new LoadPhaseTask().execute();
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_vip_phase;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_button:
                Intent intent = new Intent(this, ReadyToExamActivity.class);
                intent.putExtra("kemuType", kemuType);
                intent.putExtra("vip_test_type", 0);
                intent.putExtra("vip_intent_phase", mPhaseStartFromZero);
                // Passes the chapter count as the chapter, meaning the exam follows the last
                // chapter.
                intent.putExtra("vip_intent_chapter", doPercentArray.length);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void updateView() {
        if ((null == intentInfo) || (mData == null)) {
            //此时数据为空,隐藏按钮
            mTVButton.setEnabled(false);
            mTVButton.setVisibility(View.GONE);
            return;
        }
        // The exam button shows only when the reached chapter equals the chapter count, that is,
        // every chapter is done.
        if (mDoWhatChapter == doPercentArray.length) {
            mTVButton.setEnabled(true);
            mTVButton.setOnClickListener(this);
            mTVButton.setVisibility(View.VISIBLE);
        } else {
            mTVButton.setEnabled(false);
            mTVButton.setVisibility(View.GONE);
        }
        // A passed stage always shows the button with the passed text, whatever the chapter check
        // above decided.
        if (mIsAllPassed) {
            mTVButton.setText(getResources().getString(R.string.vip_jieduan_test_passed));
            mTVButton.setEnabled(true);
            mTVButton.setSelected(true);
            mTVButton.setVisibility(View.VISIBLE);
        }
    }

    private class LoadPhaseTask extends AsyncTask<Void, Integer, Integer> {

        @Override
        protected void onPreExecute() {

            mLoading.setVisibility(View.VISIBLE);
            mSVPhaseContainer.setVisibility(View.GONE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Stages above 4 fall back to 4, so the service is asked for stage numbers 1 to 5.
            int fallBackPhase = mPhaseStartFromZero > 4 ? 4 : mPhaseStartFromZero;

            String tk = AccountManager.getInstance(mContext).getToken();

            numOfQuestionArray = ServiceProvider.getService().getQuestionCounts(mContext, fallBackPhase + 1, carType, kemuType);
            doPercentArray = ServiceProvider.getService().getQuestionLabels(mContext, fallBackPhase + 1, carType, kemuType, tk);
            //找出最后一个完成度为100%的章节,再与传入的章节取较大值
            int temp = doPercentArray.length - 1;
            while (temp >= 0) {
                if (("100%".equals(doPercentArray[temp]))) {
                    break;
                }
                temp--;
            }
            //下标从0开始,所以此处加1得到下一章节
            temp += 1;
            // Keeps the result within the chapter count even when the last chapter is complete.
            temp = Math.min(temp, doPercentArray.length);
            mDoWhatChapter = Math.max(temp, mDoWhatChapter);
            //再与本地存储的阶段进度比较
            String token = AccountManager.getInstance(mContext).getToken();
            int phase_Progress = UserPrefs.getVipPhaseProgress(mContext, token, kemuType, carType);
            // If the stored progress is beyond this stage, the stage is treated as passed and the
            // chapter is set to the full count.
            if (mPhaseStartFromZero < phase_Progress) {
                //本地进度已超过当前阶段,视为全部通过
                mIsAllPassed = true;
                //章节也置顶
                mDoWhatChapter = doPercentArray.length;
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            mLoading.setVisibility(View.GONE);
            mSVPhaseContainer.setVisibility(View.VISIBLE);
            //更新adapter
            VIPPhaseAdapter adapter = (VIPPhaseAdapter) lv.getAdapter();
            // Passes the computed chapter and passed flag so the adapter can draw progress;
            // updateView then sets up the button from the same fields.
            adapter.setData(numOfQuestionArray, doPercentArray, mPhaseStartFromZero, mDoWhatChapter, mIsAllPassed);
            updateView();
        }
    }
}
