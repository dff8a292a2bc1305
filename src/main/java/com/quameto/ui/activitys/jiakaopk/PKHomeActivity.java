package com.quameto.ui.activitys.jiakaopk;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quameto.bean.ExamResoult;
import com.quameto.manager.ServiceProvider;
import com.quameto.ui.activitys.RouteScreenActivity;
import com.quameto.zgz.R;

/**
 * Home of the exam PK (route "pkhome"; also TipUtils' task dialog and NewHomeActivity's PK
 * guide, which pass no extras): the user's best mock exam, and the PK exam, the ranking and the
 * user's own results.
 */
public class PKHomeActivity extends RouteScreenActivity {

    @Override
    protected int getDefaultTitleRes() {
        return R.string.route_title_pk_home;
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_pk_home;
    }

    @Override
    protected void afterOnCreate() {
        findViewById(R.id.btn_pk_exam).setOnClickListener(this);
        findViewById(R.id.btn_pk_rank).setOnClickListener(this);
        findViewById(R.id.btn_pk_record).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ExamResoult best = ServiceProvider.getService().getExamResult(carType, kemuType).toBlocking().first();
        ((TextView) findViewById(R.id.tv_pk_best)).setText(best == null ? getString(R.string.pk_no_score)
                : getString(R.string.pk_best_score, best.score));
    }

    @Override
    public void onClick(View v) {
        Class<?> screen = v.getId() == R.id.btn_pk_exam ? PKExamActivity.class
                : v.getId() == R.id.btn_pk_rank ? PKRankActivity.class
                : v.getId() == R.id.btn_pk_record ? PKRecordActivity.class : null;
        if (screen != null) {
            startActivity(new Intent(this, screen));
        } else {
            super.onClick(v);
        }
    }
}
