/*
 * Shows VIP progress for one kemuType, read from the fragment arguments. getChildRoot inflates the
 * layout and binds it. initViews creates a VIPPresenterImpl, which registers itself through
 * setPresenter, and starts loadData. The presenter fills the float and flag fields through the
 * setters and then calls updateView, which copies them into the binding and animates the pass
 * rate. The click handler created in onActivityCreated is what showSyncValue updates and
 * updateView binds. Every resume after the first recomputes through refresh.
 */
package com.quameto.mvp.activitys.vip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quameto.mvp.activitys.BaseNetActivity.BaseNetFragment;
import com.quameto.ui.views.RoundProgressBar;
import com.quameto.zgz.R;
import com.quameto.zgz.binding.DrawerChildVipBinding;

public class VIPFragment extends BaseNetFragment implements VIPContract.VIPView {

    private TextView mTVPassRate;
    private RoundProgressBar mRPBPassRate;
    private DrawerChildVipBinding mViewDataBinding;
    private View mRootView;
    private VIPContract.VIPPresenter vipPresenter;
    private Context mContext;
    private VIPClickHandler vipOnclick;
    /**
     * A percentage from 0 to 100: it is shown with a "%" sign and divided by 100 to scale the
     * progress bar.
     */
    private float mEvaluatePassRate = 0; //模拟评估通过率
    private float mExerciseFinishedRate = 0f; //章节做题率
    private int mExamAverScore = 0; //本周平均分
    private int mExamPassedTimes = 0; //通过次数

    private boolean mIsShowPassRate = false;
    private int kemuType;
    /**
     * Lets the first onResume skip a refresh, because initViews has already started loadData.
     */
    private boolean mBIsFirstUpdateFromServer = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewDataBinding.setShareCallback(vipPresenter);
        vipOnclick=new VIPClickHandler(mContext);
        vipOnclick.setKemuType(kemuType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments()!=null){
            // Falls back to 1 when the key is missing; with no arguments at all kemuType stays 0.
            kemuType =getArguments().getInt("kemuType",1);
        }
    }

    @Override
    public View getChildRoot() {
        mContext = getActivity();
        mRootView = View.inflate(mContext, R.layout.layout_drawer_child_vip, null);
        mViewDataBinding = DrawerChildVipBinding.bind(mRootView);
        return mRootView;
    }

    @Override
    public void setPresenter(VIPContract.VIPPresenter presenter) {
        vipPresenter = presenter;
    }

    /**
     * Counts from 0 up to the pass rate over 1200 ms, updating the label and the ring at each
     * frame. The ring is scaled to its own maximum: a rate of 80 with a max of 360 gives progress
     * 288. When the count ends, the label plays a bounce.
     */
    private void updateEvaluatePassRate() {
        if (mEvaluatePassRate > 0) {
            //大于0，才作动画
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mEvaluatePassRate);
            valueAnimator.setTarget(mTVPassRate);
            valueAnimator.setDuration(1200).start();
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float currentFraction = (Float) animation.getAnimatedValue();
                    // The cast truncates, so 79.9 shows as "79%".
                    mTVPassRate.setText((int) currentFraction + "%");
                    mRPBPassRate.setProgress((int) (currentFraction * mRPBPassRate.getMax() / 100f));
                }
            });

            //弹跳动画
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Keyframes give a scale of 1, then 2 at 20% of the 1000 ms, back to 1 at
                    // half, 0.5 at three quarters, and 1 at the end, on both axes.
                    Keyframe kf0 = Keyframe.ofFloat(0f, 1f);
                    Keyframe kf1 = Keyframe.ofFloat(0.2f, 2f);
                    Keyframe kf2 = Keyframe.ofFloat(0.5f, 1f);
                    Keyframe kf3 = Keyframe.ofFloat(0.75f, 0.5f);
                    Keyframe kf4 = Keyframe.ofFloat(1f, 1f);
                    PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe("scaleX", kf0, kf1, kf2, kf3, kf4);
                    PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe("scaleY", kf0, kf1, kf2, kf3, kf4);
                    ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(mTVPassRate, scaleX, scaleY).setDuration(1000);
                    animator.start();
                }
            });
        } else {
            // A rate of zero or below is shown without animation, and any earlier display is reset
            // to 0.
            mTVPassRate.setText("0%");
            mRPBPassRate.setProgress(0);
        }
    }

    @Override
    public void initViews() {
        // The constructor calls setPresenter on this fragment, so vipPresenter is set here as
        // well.
        vipPresenter = new VIPPresenterImpl(mContext, getStateView(), this,kemuType);
        mRPBPassRate = (RoundProgressBar) mRootView.findViewById(R.id.rpb_pass_rate);
        mTVPassRate = (TextView) mRootView.findViewById(R.id.tv_pass_rate);
        syncFromServer();
    }

    //更新界面
    @Override
    public void updateView() {
        // updateView is called from the presenter's asynchronous subscription; getResources would
        // throw if the fragment were no longer attached.
        if (isAdded()) {
            // The finish rate is truncated to a whole number for both the value and the subtitle.
            mViewDataBinding.setExamValue((int) mExerciseFinishedRate);
            mViewDataBinding.setSubtitleText(getResources().getString(R.string.vip_finished_rate, (int) mExerciseFinishedRate));
            mViewDataBinding.setPassRateValue(mExamAverScore);
            mViewDataBinding.setTitleText(getResources().getString(R.string.vip_average_score, mExamAverScore));
            mViewDataBinding.setCountText(getResources().getString(R.string.vip_finished_exam_num, mExamPassedTimes));
            if (mIsShowPassRate) {
                mViewDataBinding.setShowPassRate(true);
                updateEvaluatePassRate();
            } else {
                mViewDataBinding.setShowPassRate(false);
            }

            // Hands the click handler to the layout, so the course and exam entries dispatch
            // through VIPClickHandler.
            mViewDataBinding.setVip(vipOnclick);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes recompute from local data through refresh, without calling the server
        // again.
        if (!mBIsFirstUpdateFromServer) {
            vipPresenter.refresh();
        }
        mBIsFirstUpdateFromServer = false;
    }

    //从服务器拉取章节数据，并刷新界面
    private void syncFromServer() {
        vipPresenter.loadData();
    }

    @Override
    public void showSyncValue(int phraseId, int chapterId) {
        // The arguments are swapped to match setServerPosition, which takes the chapter first.
        vipOnclick.setServerPosition(chapterId,phraseId);
    }

    @Override
    public void setExerciseFinishedRate(float finishedRate) {
        mExerciseFinishedRate = finishedRate;
    }

    /**
     * These two setters are not part of VIPContract.VIPView; the stored values appear on the next
     * updateView.
     */
    public void setExamPassedTimes(int examPassedTimes) {
        mExamPassedTimes = examPassedTimes;
    }

    public void setExamAverScore(int examAverScore) {
        mExamAverScore = examAverScore;
    }

    @Override
    public void setEvaluatePassRate(float evaluatePassRate) {
        mEvaluatePassRate = evaluatePassRate;
    }

    @Override
    public void setIsShowPassRate(boolean b) {
        mIsShowPassRate = b;
    }
}
