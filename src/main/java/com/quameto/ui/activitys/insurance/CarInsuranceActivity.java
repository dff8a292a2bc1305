/*
 * Finds a user's car insurance policies by phone number and SMS code and acts on each one. At
 * start the offered renewal dates load and the first is shown. One button asks the server to send
 * a code; the other searches with phone and code and lists the results. Each row's renew button
 * sends policy number, queried phone and start date to goToPay and opens the returned URL. Its
 * other button opens the URL that getElecPolicy returns. mPhone and mStartDate carry state between
 * these steps, and the inner Callback checks every reply's code before onOk runs.
 */
package com.quameto.ui.activitys.insurance;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.frame.lib.common.ui.TipUtils;
import com.quameto.analytics.WebNavigator;
import com.quameto.bean.api.ApiBase;
import com.quameto.bean.insurance.ApiBaoXianDate;
import com.quameto.bean.insurance.ApiGoPayBean;
import com.quameto.bean.insurance.ApiPolicyInquiry;
import com.quameto.bean.insurance.ApiPolicyInquiry.Policy;
import com.quameto.db.DatabaseManager;
import com.quameto.ui.activitys.RouteScreenActivity;
import com.quameto.volley.VolleyUtil.ResultCallback;
import com.quameto.zgz.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Car insurance (routes "baoxian_index", "baoxian_query"): the policies of a phone number, found
 * with the SMS code sent to it; a policy is renewed from the first start date the server offers
 * (the pay page opens) or shows its electronic policy.
 */
public class CarInsuranceActivity extends RouteScreenActivity {

    private EditText mPhoneView;
    private EditText mCodeView;
    private TextView mDateView;
    private ListView mListView;
    private TextView mEmptyView;
    /**
     * The phone number as it was when the last query ran, not the field's current text. Editing
     * the field after a query does not change later renew or electronic-policy requests.
     */
    private String mPhone;
    /**
     * First start date from getBaoXianDate, or null until it arrives or when the list is empty.
     * While null, renew sends an empty string.
     */
    private String mStartDate;

    @Override
    protected int getDefaultTitleRes() {
        return R.string.route_title_car_insurance;
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_car_insurance;
    }

    @Override
    protected void afterOnCreate() {
        mPhoneView = (EditText) findViewById(R.id.et_insurance_phone);
        mCodeView = (EditText) findViewById(R.id.et_insurance_code);
        mDateView = (TextView) findViewById(R.id.tv_insurance_date);
        mListView = (ListView) findViewById(R.id.lv_insurance_policies);
        mEmptyView = (TextView) findViewById(R.id.tv_insurance_empty);
        findViewById(R.id.btn_insurance_code).setOnClickListener(this);
        findViewById(R.id.btn_insurance_query).setOnClickListener(this);
        // Runs once at start-up. On a non-zero code the Callback shows the server's message, and
        // no date is set.
        DatabaseManager.getInstance(this).getBaoXianDate(new Callback<ApiBaoXianDate>() {
            @Override
            void onOk(ApiBaoXianDate reply) {
                // Guards both null and empty, so get(0) cannot throw; with no date the label keeps
                // its layout text.
                if (reply.getResult() != null && !reply.getResult().isEmpty()) {
                    mStartDate = reply.getResult().get(0);
                    mDateView.setText("续保起保日期：" + mStartDate);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        String phone = mPhoneView.getText().toString().trim();
        if (v.getId() == R.id.btn_insurance_code) {
            DatabaseManager.getInstance(this).validateMobileAuth(phone, new Callback<ApiBase>() {
                @Override
                void onOk(ApiBase reply) {
                    TipUtils.showToast(CarInsuranceActivity.this, "验证码已发送");
                }
            });
        } else if (v.getId() == R.id.btn_insurance_query) {
            // Stored before the search answers, so this number is used for later policy actions
            // even if the search fails.
            mPhone = phone;
            DatabaseManager.getInstance(this).searchPolicy(phone, mCodeView.getText().toString().trim(), new Callback<ApiPolicyInquiry>() {
                @Override
                void onOk(ApiPolicyInquiry reply) {
                    showPolicies(reply.getResult());
                }
            });
        }
    }

    private void showPolicies(List<Policy> policies) {
        // Null and empty lists both show the empty label and clear the list through a null
        // adapter.
        boolean empty = policies == null || policies.isEmpty();
        mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        // Resource id 0 is passed because getView is overridden and inflates item_insurance_policy
        // itself.
        mListView.setAdapter(empty ? null : new ArrayAdapter<Policy>(this, 0, policies) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row. The listeners below are set again on every call, so a
                // reused row acts on its current policy, not the one it showed before.
                View row = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.item_insurance_policy, parent, false);
                final Policy policy = getItem(position);
                ((TextView) row.findViewById(R.id.tv_policy_carno)).setText(policy.getCarno());
                ((TextView) row.findViewById(R.id.tv_policy_company)).setText(policy.getCompany() + "  " + policy.getPolicyno());
                ((TextView) row.findViewById(R.id.tv_policy_date)).setText(policy.getStartdate() + " 至 " + policy.getEnddate());
                row.findViewById(R.id.btn_policy_renew).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        renew(policy);
                    }
                });
                row.findViewById(R.id.btn_policy_elec).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showElectronicPolicy(policy);
                    }
                });
                return row;
            }
        });
    }

    /**
     * Returns a new map on each call, so renew can add startdate without it reaching
     * electronic-policy requests.
     */
    private Map<String, String> policyParams(Policy policy) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("policyno", policy.getPolicyno());
        params.put("phone", mPhone);
        return params;
    }

    private void renew(Policy policy) {
        Map<String, String> params = policyParams(policy);
        params.put("startdate", mStartDate == null ? "" : mStartDate);
        DatabaseManager.getInstance(this).goToPay(params, new Callback<ApiGoPayBean>() {
            @Override
            void onOk(ApiGoPayBean reply) {
                if (reply.getResult() != null && !TextUtils.isEmpty(reply.getResult().getUrl())) {
                    WebNavigator.openWebPage(CarInsuranceActivity.this, "续保", reply.getResult().getUrl());
                }
            }
        });
    }

    private void showElectronicPolicy(Policy policy) {
        // Uses the plain ResultCallback, since this reply is a GoPayBean rather than an ApiBase.
        // No code check applies, and a null page or empty URL gets its own toast.
        DatabaseManager.getInstance(this).getElecPolicy(policyParams(policy), new ResultCallback<ApiGoPayBean.GoPayBean>() {
            @Override
            public void onSuccess(ApiGoPayBean.GoPayBean page) {
                if (page == null || TextUtils.isEmpty(page.getUrl())) {
                    TipUtils.showToast(CarInsuranceActivity.this, "暂无电子保单");
                } else {
                    WebNavigator.openWebPage(CarInsuranceActivity.this, "电子保单", page.getUrl());
                }
            }

            @Override
            public void onFail(VolleyError error) {
                TipUtils.showToast(CarInsuranceActivity.this, "网络异常，请稍后重试");
            }
        });
    }

    /** A reply with code 0 goes to onOk; any other code, or no reply, shows its message. */
    private abstract class Callback<T extends ApiBase> implements ResultCallback<T> {
        abstract void onOk(T reply);

        @Override
        public void onSuccess(T reply) {
            // Drops replies that arrive once the screen is finishing, so neither onOk nor the
            // toast runs.
            if (isFinishing()) {
                return;
            }
            if (reply != null && reply.getCode() == 0) {
                onOk(reply);
            } else {
                // A null reply shows the generic message; a non-zero code shows the server's own
                // msg.
                TipUtils.showToast(CarInsuranceActivity.this, reply == null ? "出现未知错误" : reply.getMsg());
            }
        }

        @Override
        public void onFail(VolleyError error) {
            TipUtils.showToast(CarInsuranceActivity.this, "网络异常，请稍后重试");
        }
    }
}
