/*
 * Fills one list of per-course details from two sources in turn: first the object stored under
 * "exam_progress_json_text", then the provider's load. Both pass through showProgress, which
 * replaces the list only when a reply has code 0 and a result, so a rejected reply leaves whatever
 * was already listed. Errors appear on the empty view only while the list holds nothing.
 */
package com.quameto.ui.activitys;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.quameto.BaseActivity;
import com.quameto.bean.api.ApiSaiboExamDetail;
import com.quameto.bean.api.ApiSaiboExamProgressAll;
import com.quameto.common.FileUtils;
import com.quameto.common.data.DataLoader;
import com.quameto.common.provider.SaiboExamProgressProvider;
import com.quameto.ui.adatpers.SaiboProgressDetailAdapter;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试进度: the driving-school student's exam results per course, from the partner's records. The
 * copy saved by the last load is shown first, then replaced by the server's answer.
 */
public class SaiboExamProgressActivity extends BaseActivity {

    /**
     * This same list is handed to the adapter. showProgress clears and refills it and then
     * notifies the adapter.
     */
    private final List<ApiSaiboExamDetail> details = new ArrayList<>();
    private SaiboProgressDetailAdapter adapter;
    private TextView emptyView;

    @Override
    protected int getContentResId() {
        return R.layout.layout_saibo_exam_progress;
    }

    @Override
    protected String getSubTitle() {
        return getString(R.string.saibo_exam_progress_title);
    }

    @Override
    protected void afterOnCreate() {
        emptyView = (TextView) findViewById(R.id.tv_progress_empty);
        adapter = new SaiboProgressDetailAdapter(this, details);
        ((ListView) findViewById(R.id.lv_exam_progress)).setAdapter(adapter);
        // Shows the stored copy before any network reply. showProgress skips a null or rejected
        // value, so when nothing usable is stored this only shows the empty view.
        showProgress(FileUtils.readObject(this, "exam_progress_json_text", ApiSaiboExamProgressAll.class));
        SaiboExamProgressProvider.get(this).load(null, new DataLoader.ResultCallback<ApiSaiboExamProgressAll>() {
            @Override
            public void finishUpdate(ApiSaiboExamProgressAll result) {
                showProgress(result);
            }

            @Override
            public void onError(VolleyError error) {
                // A network failure gets a fixed message in place of the error's own text.
                showLoadError("网络异常，请稍后重试");
            }

            @Override
            public void onError(String error) {
                showLoadError(error);
            }
        });
    }

    /**
     * The error text is shown only when no rows are listed. If rows from the stored copy or an
     * earlier reply are there, the error is dropped and those rows stay.
     */
    private void showLoadError(String message) {
        if (details.isEmpty()) {
            emptyView.setText(message);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void showProgress(ApiSaiboExamProgressAll progress) {
        // For example, a reply with code 0 and two courses replaces the list with those two. A
        // reply with any nonzero code, or with no result, leaves the list as it was.
        if (progress != null && progress.getCode() == 0 && progress.getResult() != null) {
            details.clear();
            details.addAll(progress.getResult());
            adapter.notifyDataSetChanged();
        }
        // This runs even for a rejected reply, so after each call the empty view matches the list.
        emptyView.setVisibility(details.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
