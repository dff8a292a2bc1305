package com.quameto.ui.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quameto.analytics.StatisticsLogger;
import com.quameto.bean.api.ApiEvaluate;
import com.quameto.common.CommonUtils2;
import com.quameto.db.helper.UserPrefs;
import com.quameto.mvp.activitys.feedback.FeedBackActivity;
import com.quameto.zgz.R;

/**
 * Asks the user to rate the app (the "newdiscuss" entry of the home config). Rating opens the
 * market page, complaining opens the feedback screen; either answer closes the question for this
 * version. "Later" only closes the dialog, so it may be asked again on a later start.
 */
public class EvaluateDialog extends Dialog implements View.OnClickListener {

    private final Context mContext;

    public EvaluateDialog(Context context, ApiEvaluate evaluate) {
        super(context, R.style.dialogFullscreen);
        mContext = context;
        setContentView(R.layout.dialog_evaluate);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.evaluate_good).setOnClickListener(this);
        findViewById(R.id.evaluate_feedback).setOnClickListener(this);
        findViewById(R.id.evaluate_later).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.evaluate_good) {
            StatisticsLogger.logEventByKey("Evaluate_good");
            UserPrefs.setDiscussClosed(mContext);
            CommonUtils2.openMarket(mContext);
        } else if (id == R.id.evaluate_feedback) {
            StatisticsLogger.logEventByKey("Evaluate_feedback");
            UserPrefs.setDiscussClosed(mContext);
            mContext.startActivity(new Intent(mContext, FeedBackActivity.class));
        } else {
            StatisticsLogger.logEventByKey("Evaluate_later");
        }
        dismiss();
    }
}
