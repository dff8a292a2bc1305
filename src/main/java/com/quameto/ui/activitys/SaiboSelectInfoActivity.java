/*
 * Asks once, in afterOnCreate, for the student records of the passed number and keeps them in
 * mStudents, which the adapter shows. A tap on a row saves that record, writes a statistics event
 * and replaces this screen with the progress screen. Replies that arrive after the activity began
 * finishing are dropped.
 */
package com.quameto.ui.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.frame.lib.common.ui.TipUtils;
import com.quameto.BaseActivity;
import com.quameto.bean.api.ApiSaiboStudentInfo;
import com.quameto.bean.api.ApiSaiboStudentInfos;
import com.quameto.db.DatabaseManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.ui.adatpers.SaiboStudentInfoAdapter;
import com.quameto.volley.VolleyUtil;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Second step of the exam-progress check, after SaiboCheckInfoActivity has proved the phone number
 * (extra "mobile"). Lists the partner-school student records found for that number in the user's
 * city (user-api getuser); the user picks the own record, which is saved (UserPrefs
 * saveSaiboStudentInfo) and opens SaiboExamProgressActivity.
 */
public class SaiboSelectInfoActivity extends BaseActivity {

    /**
     * Null when the extra is missing. It is passed as is to the lookup.
     */
    private String mMobile;
    /**
     * The rows follow this list's order, so onItemClick reads the tapped record by its position.
     */
    private final List<ApiSaiboStudentInfo> mStudents = new ArrayList<>();
    private SaiboStudentInfoAdapter mAdapter;
    private TextView mTvEmpty;

    @Override
    protected void getIntentData() {
        mMobile = getIntent().getStringExtra("mobile");
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_saibo_select_info;
    }

    @Override
    protected String getSubTitle() {
        return getString(R.string.saibo_select_info_title);
    }

    @Override
    protected void afterOnCreate() {
        mTvEmpty = (TextView) findViewById(R.id.tv_saibo_info_empty);
        ListView listView = (ListView) findViewById(R.id.lv_saibo_info);
        mAdapter = new SaiboStudentInfoAdapter(this, mStudents);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The record is saved before the next screen opens. finish() then removes this
                // picker, so going back from the progress screen skips it.
                UserPrefs.saveSaiboStudentInfo(mContext, mStudents.get(position));
                writeToStatistical("Saibo_xuanze_success", false);
                startActivity(new Intent(mContext, SaiboExamProgressActivity.class));
                finish();
            }
        });
        loadStudents();
    }

    private void loadStudents() {
        DatabaseManager.getInstance(mContext).getStudentInfo(mMobile, new VolleyUtil.ResultCallback<ApiSaiboStudentInfos>() {
            @Override
            public void onSuccess(ApiSaiboStudentInfos infos) {
                // The reply can come after the user has left the screen. Returning here avoids
                // updating the views of a finishing activity.
                if (isFinishing()) {
                    return;
                }
                // The list is cleared before the reply is checked, so a rejected reply also
                // empties it. A nonzero code, or a missing result, shows the server's message; a
                // null reply shows nothing.
                mStudents.clear();
                if (infos != null && infos.getCode() == 0 && infos.getResult() != null) {
                    mStudents.addAll(infos.getResult());
                } else if (infos != null) {
                    TipUtils.showToast(mContext, infos.getMsg());
                }
                mAdapter.notifyDataSetChanged();
                // The empty view shows whenever no records came back, including when the reply was
                // rejected.
                mTvEmpty.setVisibility(mStudents.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(VolleyError error) {
                if (isFinishing()) {
                    return;
                }
                // A failure leaves the list as it was. After the single load in afterOnCreate that
                // list is still empty, so the empty view shows.
                TipUtils.showToastRes(mContext, R.string.network_disable);
                mTvEmpty.setVisibility(mStudents.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
