/*
 * Shows the stored mock-exam results for carType and one subject, with a summary of count, best
 * score and average. The subject tabs and onResume both go through loadScores, which records the
 * subject shown so that returning from a review reloads the same tab. The service results arrive
 * on the main thread and replace the list, which the inner adapter reads directly.
 */
package com.quameto.mvp.activitys.exam;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quameto.BaseActivity;
import com.quameto.bean.ExamResoult;
import com.quameto.common.CommonUtils;
import com.quameto.manager.ServiceProvider;
import com.quameto.ui.activitys.exam.ExamReviewActivity;
import com.quameto.zgz.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 我的成绩: the mock exams taken for the current licence, per subject (subject 1 and 4; the
 * qualification certificates have subject 1 only). A row opens the review of that exam's
 * mistakes.
 */
public class MyScoreActivity extends BaseActivity {

    /**
     * Shared by the adapter and the click listener; list positions index it directly.
     */
    private final List<ExamResoult> results = new ArrayList<>();
    private ScoreAdapter adapter;
    private TextView kemu1Tab;
    private TextView kemu4Tab;
    private TextView summaryView;
    private TextView emptyView;
    /**
     * The subject to load in onResume; loadScores updates it.
     */
    private int shownKemu;

    @Override
    protected int getContentResId() {
        return R.layout.layout_my_score;
    }

    @Override
    protected String getSubTitle() {
        return getString(R.string.my_score_title);
    }

    @Override
    protected void afterOnCreate() {
        kemu1Tab = (TextView) findViewById(R.id.tv_kemu1_tab);
        kemu4Tab = (TextView) findViewById(R.id.tv_kemu4_tab);
        summaryView = (TextView) findViewById(R.id.tv_score_summary);
        emptyView = (TextView) findViewById(R.id.tv_score_empty);
        ListView listView = (ListView) findViewById(R.id.lv_score);
        adapter = new ScoreAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ExamResoult result = results.get(position);
                Intent intent = new Intent(mContext, ExamReviewActivity.class);
                intent.putExtra("examId", result.id);
                intent.putExtra("kemuType", result.kemu);
                startActivity(intent);
            }
        });
        kemu1Tab.setOnClickListener(this);
        kemu4Tab.setOnClickListener(this);
        // For carType above 3 there is only subject 1, so the tabs are hidden.
        if (carType > 3) {
            findViewById(R.id.ll_kemu_tabs).setVisibility(View.GONE);
        }
        // Example: carType 1 with kemuType 4 opens on subject 4; carType 5 always uses 1, and so
        // does any kemuType other than 4.
        shownKemu = carType > 3 || kemuType != 4 ? 1 : 4;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the page, so the list reflects exams taken since it was last
        // shown.
        loadScores(shownKemu);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_kemu1_tab:
                loadScores(1);
                break;
            case R.id.tv_kemu4_tab:
                loadScores(4);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void loadScores(int kemu) {
        // Set before the request, so onResume reloads the tab the user chose last.
        shownKemu = kemu;
        kemu1Tab.setSelected(kemu == 1);
        kemu4Tab.setSelected(kemu == 4);
        ServiceProvider.getService().getExamResultsByType(carType, kemu, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ExamResoult>>() {
                    @Override
                    public void call(List<ExamResoult> list) {
                        showScores(list);
                    }
                });
    }

    private void showScores(List<ExamResoult> list) {
        // A null list shows the empty state.
        results.clear();
        if (list != null) {
            results.addAll(list);
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
        int best = 0;
        int total = 0;
        for (ExamResoult result : results) {
            best = Math.max(best, result.score);
            total += result.score;
        }
        // Integer average; the empty case skips the division by zero. Example: scores 90, 85, 96
        // give best 96, total 271, average 271/3 = 90.
        summaryView.setText(results.isEmpty() ? "" : getString(R.string.my_score_summary,
                results.size(), best, total / results.size()));
    }

    private class ScoreAdapter extends BaseAdapter {
        /**
         * A pattern without seconds; add_time is read as epoch milliseconds.
         */
        private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        @Override
        public int getCount() {
            return results.size();
        }

        @Override
        public Object getItem(int position) {
            return results.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are reused, and every field is set again below for the row's result.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_score, parent, false);
            }
            ExamResoult result = results.get(position);
            ((TextView) convertView.findViewById(R.id.tv_score)).setText(getString(R.string.my_score_points, result.score));
            ((TextView) convertView.findViewById(R.id.tv_result_name)).setText(result.result_name);
            ((TextView) convertView.findViewById(R.id.tv_use_time)).setText(CommonUtils.formatClock(result.use_time));
            ((TextView) convertView.findViewById(R.id.tv_exam_time)).setText(dateFormat.format(new Date(result.add_time)));
            return convertView;
        }
    }
}
