package com.quameto.mvp.activitys.exam;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quameto.common.CommonConstants;
import com.quameto.common.CommonUtils;
import com.quameto.manager.ServiceProvider;
import com.quameto.ui.activitys.RouteScreenActivity;
import com.quameto.ui.activitys.exam.ExamActivity;
import com.quameto.zgz.R;

/**
 * Start page of a mock exam (route "ready_to_test"; also opened by the VIP screens and
 * BaoGaoExamFragment with "vip_test_type"): the licence and subject, the time limit and pass
 * mark, and the start button. The extras are handed on to the exam; vip_test_type 3 is the
 * pass-guarantee exam ("baoguo"). A route's number extparam is the subject (coin tasks 108, 109).
 */
public class ReadyToExamActivity extends RouteScreenActivity {

    @Override
    protected int getDefaultTitleRes() {
        return R.string.route_title_ready_to_exam;
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_ready_to_exam;
    }

    @Override
    protected void afterOnCreate() {
        kemuType = getIntent().getIntExtra("kemutype", getIntent().getIntExtra("kemuType",
                extparam instanceof Integer ? (Integer) extparam : kemuType));
        boolean taken = ServiceProvider.getService().getExamResult(carType, kemuType).toBlocking().first() != null;
        ((TextView) findViewById(R.id.tv_exam_car)).setText(CommonUtils.getCarTypeTitle(this, carType));
        ((TextView) findViewById(R.id.tv_exam_subject)).setText(CommonUtils.getSimuTitle(this, kemuType, taken ? 1 : 0));
        ((TextView) findViewById(R.id.tv_exam_rule)).setText(getString(R.string.ready_exam_rule,
                CommonUtils.getExamTimeLimit(carType, kemuType) / 60, CommonConstants.getScoreThreshold(carType)));
        findViewById(R.id.btn_start_exam).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_start_exam) {
            Intent intent = new Intent(this, ExamActivity.class);
            intent.putExtras(getIntent());
            intent.putExtra("kemutype", kemuType);
            intent.putExtra("baoguo", getIntent().getIntExtra("vip_test_type", -1) == 3);
            startActivity(intent);
        } else {
            super.onClick(v);
        }
    }
}
