/*
 * Fetches the exam dates of the user's city for the current subject, fills a list with them and
 * shows an empty label when none come back. The same dates list backs both the adapter and the
 * date-picking dialog, so the button does nothing until a load has filled it. A picked date is
 * written into a label, and clicks on other views go to the base activity.
 */
package com.quameto.ui.activitys.examsprint;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.quameto.BaseActivity;
import com.quameto.bean.Sprint;
import com.quameto.bean.api.ApiBase;
import com.quameto.common.data.DataLoader;
import com.quameto.common.data.SimpleNetworkModel;
import com.quameto.common.request.BaseRequest;
import com.quameto.db.helper.UserPrefs;
import com.quameto.ui.adatpers.SprintAdapter;
import com.quameto.ui.views.dialog.SprintDateDialog;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考前冲刺: the coming exam dates of the user's city (GET exam/sprint), each with how many students
 * sit the exam that day. The user picks the own exam date from them in a wheel dialog.
 */
public class ExamSprintActivity extends BaseActivity {

    /**
     * Shared with SprintAdapter and the dialog. It is cleared and refilled in place, so the
     * adapter keeps the same list.
     */
    private final List<Sprint.AfterStusCountEntity> dates = new ArrayList<>();
    private SprintAdapter adapter;
    private TextView emptyView;
    private TextView chosenView;

    @Override
    protected int getContentResId() {
        return R.layout.layout_exam_sprint;
    }

    @Override
    protected String getSubTitle() {
        return getString(R.string.exam_sprint_title);
    }

    @Override
    protected void afterOnCreate() {
        emptyView = (TextView) findViewById(R.id.tv_sprint_empty);
        chosenView = (TextView) findViewById(R.id.tv_sprint_date);
        adapter = new SprintAdapter(this, dates);
        ((ListView) findViewById(R.id.lv_sprint)).setAdapter(adapter);
        // The activity is the click listener, and onClick below tells this button apart by its id.
        findViewById(R.id.btn_sprint_date).setOnClickListener(this);
        loadDates();
    }

    private void loadDates() {
        BaseRequest request = new BaseRequest() {
            @Override
            protected Map<String, String> buildParams() {
                Map<String, String> params = new HashMap<>();
                params.put("cityid", UserPrefs.getCityId(mContext));
                params.put("kemu", String.valueOf(kemuType));
                return params;
            }
        };
        request.setTailUrl("exam/sprint");
        new SimpleNetworkModel<Sprint, BaseRequest>(mContext) {
            @Override
            protected Class getModelClass() {
                // Tells the loader to parse the reply as ApiSprint, whose payload is a Sprint.
                return ApiSprint.class;
            }
        }.load(request, new DataLoader.ResultCallback<Sprint>() {
            @Override
            public void finishUpdate(Sprint result) {
                // Cleared first, so a reply without after_stus_count leaves an empty list and
                // shows the empty label.
                dates.clear();
                if (result != null && result.getAfter_stus_count() != null) {
                    dates.addAll(result.getAfter_stus_count());
                }
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(dates.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(VolleyError error) {
                // Both error paths show the empty label and keep any dates already listed.
                emptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(String error) {
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_sprint_date) {
            // If no dates are loaded yet, or none were returned, the dialog is not opened.
            if (dates.isEmpty()) {
                return;
            }
            SprintDateDialog dialog = new SprintDateDialog(this, dates);
            dialog.setListener(new SprintDateDialog.OnDateSelectedListener() {
                @Override
                public void setDate(String date) {
                    // Formats the picked date into the label text; the date itself is not stored
                    // here.
                    chosenView.setText(getString(R.string.exam_sprint_my_date, date));
                }
            });
            dialog.show();
        } else {
            // Other ids are handled by the base activity.
            super.onClick(v);
        }
    }

    /** Reply of exam/sprint. */
    public static class ApiSprint extends ApiBase<Sprint> {
    }
}
