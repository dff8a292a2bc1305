/*
 * Shows the logged-in user's sign-in record and lets them sign in for the day. onResume loads the
 * record through loadRecord; when logged out it resets the screen instead and leaves the button
 * enabled, so a tap leads to login. A tap on the button posts signop/signsubmit, shows any
 * returned gift in a SignDialog, then reloads the record. The record's signed flag then sets the
 * button's text and whether it stays enabled. Both calls are built by request(), which adds the
 * account token as userid.
 */
package com.quameto.ui.activitys.cargift;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.frame.lib.common.ui.TipUtils;
import com.quameto.bean.api.ApiBase;
import com.quameto.common.CommonUtils2;
import com.quameto.common.account.AccountManager;
import com.quameto.common.data.DataLoader;
import com.quameto.common.data.SimpleNetworkModel;
import com.quameto.common.request.BaseRequest;
import com.quameto.mvp.activitys.welfare.SignDialog;
import com.quameto.mvp.model.bean.ApiGiftReqList;
import com.quameto.ui.activitys.RouteScreenActivity;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sign-in record of the credits mall (route "my_signup"; also CreditActivity and
 * WebViewNormalActivity's "openSignRecord"): the days signed in, the coins, each day's rewards
 * (op signop/signrecord), and the day's sign-in (signop/signsubmit) with its reward dialog.
 */
public class SignActivity extends RouteScreenActivity {

    private TextView tvSummary;
    private Button btnSign;
    private ArrayAdapter<String> adapter;

    @Override
    protected int getDefaultTitleRes() {
        return R.string.route_title_sign;
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_sign;
    }

    @Override
    protected void afterOnCreate() {
        tvSummary = (TextView) findViewById(R.id.tv_sign_summary);
        btnSign = (Button) findViewById(R.id.btn_sign);
        // The adapter starts with an empty list, which loadRecord clears and refills on every
        // load.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.lv_sign_record)).setAdapter(adapter);
        btnSign.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the login screen refreshes the record.
        if (AccountManager.getInstance(this).isLoggedIn()) {
            loadRecord();
        } else {
            tvSummary.setText(R.string.sign_login_first);
            btnSign.setText(R.string.welfare_sign_start);
            btnSign.setEnabled(true);
            // Drops rows left over from an earlier logged-in session.
            adapter.clear();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnSign) {
            if (!AccountManager.getInstance(this).isLoggedIn()) {
                AccountManager.getInstance(this).openLoginActivity();
                return;
            }
            // Disabled at once so repeated taps cannot submit twice while the request runs. Each
            // outcome below re-enables it, either directly or through loadRecord.
            btnSign.setEnabled(false);
            new SimpleNetworkModel<ApiGiftReqList.Gift, BaseRequest>(this) {
                @Override
                protected Class getModelClass() {
                    return ApiGiftReqList.class;
                }
            }.load(request("signop/signsubmit", 1), new DataLoader.ResultCallback<ApiGiftReqList.Gift>() {
                @Override
                public void finishUpdate(ApiGiftReqList.Gift gift) {
                    // The dialog is only shown for a non-null gift while the activity is not
                    // finishing.
                    if (gift != null && !isFinishing()) {
                        SignDialog dialog = new SignDialog(SignActivity.this, null);
                        dialog.setReqGift(gift);
                        dialog.show();
                    }
                    // Reloading sets the button from the server's signed flag, which re-enables it
                    // if the sign-in did not take.
                    loadRecord();
                }

                @Override
                public void onError(String msg) {
                    TipUtils.showToast(mContext, msg);
                    // A server message still reloads, so the button state follows the record
                    // instead of staying disabled.
                    loadRecord();
                }

                @Override
                public void onError(VolleyError error) {
                    TipUtils.showToast(mContext, getString(R.string.welfare_net_error));
                    // A network failure reloads nothing, so the button is re-enabled here for
                    // another try.
                    btnSign.setEnabled(true);
                }
            });
        }
    }

    private void loadRecord() {
        new SimpleNetworkModel<SignRecord, BaseRequest>(this) {
            @Override
            protected Class getModelClass() {
                return ApiSignRecord.class;
            }
        }.load(request("signop/signrecord", 0), new DataLoader.ResultCallback<SignRecord>() {
            @Override
            public void finishUpdate(SignRecord record) {
                // A null record leaves the summary, button and list as they were.
                if (record == null) {
                    return;
                }
                tvSummary.setText(getString(R.string.sign_summary, record.days, record.coins));
                // Once today's sign-in is done, the button shows the next-day text and stays
                // disabled.
                btnSign.setText(record.signed ? R.string.welfare_sign_tomorrow : R.string.welfare_sign_start);
                btnSign.setEnabled(!record.signed);
                adapter.clear();
                if (record.records != null) {
                    for (SignRecord.Day day : record.records) {
                        // Each row is the day's date and reward separated by two spaces, in the
                        // order the server lists them.
                        adapter.add(day.date + "  " + day.reward);
                    }
                }
            }

            @Override
            public void onError(String msg) {
                TipUtils.showToast(mContext, msg);
            }

            @Override
            public void onError(VolleyError error) {
                TipUtils.showToast(mContext, getString(R.string.welfare_net_error));
            }
        });
    }

    /**
     * Builds a request for an op path with the account token as userid. The method is 1 for the
     * submit and 0 for the record, which in Volley's Request.Method are POST and GET.
     */
    private BaseRequest request(String path, int method) {
        BaseRequest request = new BaseRequest() {
            @Override
            protected Map<String, String> buildParams() {
                Map<String, String> params = new HashMap<>();
                // The token is read each time buildParams runs, including from getUrl, not when
                // the request object is made.
                params.put("userid", AccountManager.getInstance(mContext).getToken());
                return params;
            }

            @Override
            public String getUrl() {
                // The params go into the URL itself, whatever the method.
                return CommonUtils2.getOpUrlWithParams(getPath(), buildParams());
            }
        };
        request.setTailUrl(path);
        request.setMethod(method);
        return request;
    }

    /** The user's sign-ins: whether today's is done, how many days, the coins, each day newest first. */
    public static class SignRecord {
        /**
         * signed means today's sign-in is done. days and coins feed the summary string, and
         * records becomes the list rows; records may be null.
         */
        boolean signed;
        int days;
        long coins;
        List<Day> records;

        static class Day {
            String date;
            String reward;
        }
    }

    /**
     * The response type handed to SimpleNetworkModel for the record call; its SignRecord type
     * argument is what reaches finishUpdate.
     */
    public static class ApiSignRecord extends ApiBase<SignRecord> {
    }
}
