/*
 * Shows the outcome of one finished mock exam carried in the intent, and leads on to reviewing its
 * wrong answers or taking it again. getIntentData reads the result and the VIP test type before
 * afterOnCreate fills the views, and a missing result closes the screen at once. The pass flag
 * comes from comparing the score with the car type's threshold. That flag picks the pass or fail
 * text and also decides whether a VIP stage test moves the stored stage progress forward. Retake
 * hands the original extras, without the result, to the start page and closes this screen.
 */
package com.quameto.mvp.activitys.exam;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quameto.BaseActivity;
import com.quameto.bean.ExamResoult;
import com.quameto.common.CommonConstants;
import com.quameto.common.CommonUtils;
import com.quameto.common.account.AccountManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.ui.activitys.exam.ExamReviewActivity;
import com.quameto.ui.views.ExamResultItemView;
import com.quameto.zgz.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The result of a finished mock exam (extra RESULT, an ExamResoult): score, result title, time
 * used and right/wrong counts. "Review mistakes" opens the exam's wrong answers, "retake" the
 * exam start page. A passed VIP stage test (vip_test_type 0) opens the next stage.
 */
public class ResultActivity extends BaseActivity {

    /**
     * Null when the RESULT extra is absent, in which case afterOnCreate finishes before touching
     * any view.
     */
    private ExamResoult result;
    private int vipTestType;

    @Override
    protected void getIntentData() {
        result = (ExamResoult) getIntent().getSerializableExtra("RESULT");
        // Defaults to -1, which matches no VIP case, so stage progress is only written when a
        // caller passes 0.
        vipTestType = getIntent().getIntExtra("vip_test_type", -1);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_exam_result;
    }

    @Override
    protected String getSubTitle() {
        return getString(R.string.exam_result_title);
    }

    @Override
    protected void afterOnCreate() {
        if (result == null) {
            finish();
            return;
        }
        // A score exactly equal to the car type's threshold counts as passed.
        boolean passed = result.score >= CommonConstants.getScoreThreshold(result.car_type);
        ((TextView) findViewById(R.id.tv_score)).setText(String.valueOf(result.score));
        ((TextView) findViewById(R.id.tv_result_name)).setText(result.result_name);
        ((TextView) findViewById(R.id.tv_result_pass)).setText(passed ? R.string.exam_result_passed
                : R.string.exam_result_failed);
        ((ExamResultItemView) findViewById(R.id.item_use_time)).setSubtitle(CommonUtils.formatClock(result.use_time));
        ((ExamResultItemView) findViewById(R.id.item_right_count)).setSubtitle(String.valueOf(result.right_count));
        ((ExamResultItemView) findViewById(R.id.item_error_count)).setSubtitle(
                String.valueOf(result.question_count - result.right_count));
        ((ExamResultItemView) findViewById(R.id.item_exam_time)).setSubtitle(
                new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(result.add_time)));
        View review = findViewById(R.id.btn_review);
        // Review is offered only when at least one question was not answered right; for example,
        // 100 questions with 100 right hides the button.
        review.setVisibility(result.right_count < result.question_count ? View.VISIBLE : View.GONE);
        review.setOnClickListener(this);
        findViewById(R.id.btn_retry).setOnClickListener(this);
        if (vipTestType == 0 && passed) {
            // A missing vip_intent_phase extra is treated as stage 0.
            passVipPhase(getIntent().getIntExtra("vip_intent_phase", 0));
        }
    }

    /** Marks the VIP course stage as passed, unless a later stage is already reached. */
    private void passVipPhase(int phase) {
        String token = AccountManager.getInstance(mContext).getToken();
        // Progress only moves forward: with stored progress 2 and phase 1 nothing changes, while
        // stored progress 1 and phase 1 becomes 2 and resets chapter progress to 0.
        if (UserPrefs.getVipPhaseProgress(mContext, token, result.kemu, result.car_type) <= phase) {
            UserPrefs.setVipPhaseProgress(mContext, token, result.kemu, result.car_type, phase + 1);
            UserPrefs.setVipChapterProgress(mContext, token, result.kemu, result.car_type, 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_review: {
                Intent intent = new Intent(this, ExamReviewActivity.class);
                intent.putExtra("examId", result.id);
                intent.putExtra("kemuType", result.kemu);
                startActivity(intent);
                break;
            }
            case R.id.btn_retry: {
                Intent intent = new Intent(this, ReadyToExamActivity.class);
                // Copying every extra keeps the car type, VIP type and phase for the new attempt;
                // the stale result is dropped so the start page does not carry it into the next
                // exam.
                intent.putExtras(getIntent());
                intent.removeExtra("RESULT");
                startActivity(intent);
                // Closed so that Back from the new attempt does not return to this old result.
                finish();
                break;
            }
            default:
                super.onClick(v);
                break;
        }
    }
}
