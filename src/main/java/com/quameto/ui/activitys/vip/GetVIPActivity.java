/*
 * Gates and sequences the purchase. afterOnCreate sends a logged-out user to login and closes;
 * otherwise the pay button stays disabled until the price arrives. A tap opens a channel chooser,
 * and the order from the chosen channel goes to AlipayHelper together with mPayHandler. The
 * payment outcome comes back as message 1 and is parsed by onPayResult. mPrice and formActivity
 * carry state from loading to paying to the success page.
 */
package com.quameto.ui.activitys.vip;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.frame.lib.common.ui.AppVersionHelper;
import com.frame.lib.common.ui.TipUtils;
import com.quameto.BaseActivity;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.bean.vip.VIPCheckStatus;
import com.quameto.bean.vip.VIPGetPayChannelInfo;
import com.quameto.bean.vip.VIPGetPrice;
import com.quameto.common.account.AccountManager;
import com.quameto.common.data.DataLoader;
import com.quameto.common.data.request.vip.VipCheckRequest;
import com.quameto.common.provider.ServiceLocator;
import com.quameto.db.helper.UserPrefs;
import com.quameto.pay.AlipayHelper;
import com.quameto.ui.views.dialog.PayChoiceDialog;
import com.quameto.zgz.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * VIP purchase (route "upgrade_vip"; also VIPNotOpenActivity, for a result, with
 * "is_from_drawer"): shows the price vip/price gives, lets the user pick a payment channel, places
 * the order (pay/payOrder) and hands it to the payment task. Only a paid order that vip/check then
 * confirms opens SuccessGetVipActivity; any other outcome cancels the order (pay/cancelpay).
 */
public class GetVIPActivity extends BaseActivity {

    /**
     * Takes the digits from text such as resultStatus={9000}; the first match anywhere in the
     * result is used.
     */
    private static final Pattern RESULT_STATUS = Pattern.compile("resultStatus=\\{(\\d+)\\}");
    /**
     * Only this status counts as paid. Any other status, or a result with no resultStatus at all,
     * takes the cancel path.
     */
    private static final String PAID = "9000";

    /**
     * Passed unchanged to SuccessGetVipActivity; null when the caller gave no extra.
     */
    private String formActivity;
    /**
     * Null until the price loads, and onClick ignores the pay button while it is null.
     */
    private VIPGetPrice mPrice;
    private TextView mTVOriPrice;
    private TextView mTVDiscount;
    private TextView mTVPayPrice;
    private TextView mTVDesc;
    private Button mBtnPay;

    /**
     * Created with the no-argument constructor while the activity is built, so handleMessage runs
     * on that thread's looper. Only what == 1 is read as a payment result.
     */
    private final Handler mPayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                onPayResult((String) msg.obj);
            }
        }
    };

    @Override
    protected void getIntentData() {
        formActivity = getIntent().getStringExtra("is_from_drawer");
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_get_vip;
    }

    @Override
    protected String getSubTitle() {
        return getString(R.string.route_title_get_vip);
    }

    @Override
    protected void afterOnCreate() {
        mTVOriPrice = (TextView) findViewById(R.id.tv_vip_ori_price);
        mTVDiscount = (TextView) findViewById(R.id.tv_vip_discount);
        mTVPayPrice = (TextView) findViewById(R.id.tv_vip_pay_price);
        mTVDesc = (TextView) findViewById(R.id.tv_vip_desc);
        mBtnPay = (Button) findViewById(R.id.btn_vip_pay);
        mBtnPay.setOnClickListener(this);
        // Disabled until showPrice decides, so a tap before the price arrives cannot start a
        // purchase.
        mBtnPay.setEnabled(false);
        if (!AccountManager.getInstance(mContext).isLoggedIn()) {
            AccountManager.getInstance(mContext).openLoginActivity();
            finish();
            // finish alone does not stop this method; the return keeps a logged-out user from
            // triggering the price request.
            return;
        }
        ServiceLocator.getInstance(getApplication()).getPriceService().load(baseParams(), new DataLoader.ResultCallback<VIPGetPrice>() {
            @Override
            public void finishUpdate(VIPGetPrice price) {
                showPrice(price);
            }

            @Override
            public void onError(VolleyError error) {
                mTVDesc.setText(R.string.baoguo_network_error);
            }

            @Override
            public void onError(String error) {
                mTVDesc.setText(R.string.baoguo_network_error);
            }
        });
    }

    private HashMap<String, String> baseParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", AccountManager.getInstance(mContext).getToken());
        params.put("imei", AppVersionHelper.getImei(mContext));
        params.put("cartype", "" + UserPrefs.getCarType(mContext));
        return params;
    }

    private void showPrice(VIPGetPrice price) {
        mPrice = price;
        mTVOriPrice.setText(getString(R.string.vip_price_ori, price.getOriprice()));
        mTVDiscount.setText(getString(R.string.vip_price_discount, price.getDisvalue()));
        // The amount to pay is computed here: an original price of 100 with a discount of 20 shows
        // 80.
        mTVPayPrice.setText(getString(R.string.vip_price_pay, price.getOriprice() - price.getDisvalue()));
        mTVDesc.setText(price.getDesc());
        // Buying needs isenable 1 and a vipstatus other than 1; a current member sees the
        // already-open text on a disabled button.
        boolean canBuy = price.getIsenable() == 1 && price.getVipstatus() != 1;
        mBtnPay.setEnabled(canBuy);
        mBtnPay.setText(canBuy ? R.string.vip_btn_open : R.string.vip_already_open);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_vip_pay && mPrice != null) {
            PayChoiceDialog dialog = new PayChoiceDialog(mContext, true);
            dialog.setOnPayChoiceListener(new PayChoiceDialog.OnPayChoiceListener() {
                @Override
                public void onClick(int payWay) {
                    // payWay 0 places no order; any other value is sent as paytype.
                    if (payWay != 0) {
                        placeOrder(payWay);
                    }
                }
            });
            dialog.show();
            return;
        }
        super.onClick(v);
    }

    private void placeOrder(int payWay) {
        // Every channel other than 2 is logged as weixin.
        StatisticsLogger.logClickEvent("VIP", payWay == 2 ? "zhifubao" : "weixin");
        HashMap<String, String> params = baseParams();
        params.put("paytype", "" + payWay);
        ServiceLocator.getInstance(getApplication()).getPayChannelService().load(params, new DataLoader.ResultCallback<VIPGetPayChannelInfo>() {
            @Override
            public void finishUpdate(VIPGetPayChannelInfo order) {
                AlipayHelper.pay(GetVIPActivity.this, mPayHandler, order);
            }

            @Override
            public void onError(VolleyError error) {
                TipUtils.showToastRes(mContext, R.string.baoguo_network_error);
            }

            @Override
            public void onError(String error) {
                TipUtils.showToastRes(mContext, R.string.vip_pay_channel_failed);
            }
        });
    }

    private void onPayResult(String result) {
        // A null result is matched as an empty string, which finds no status and so cancels.
        Matcher matcher = RESULT_STATUS.matcher(result == null ? "" : result);
        if (matcher.find() && PAID.equals(matcher.group(1))) {
            confirmPaid();
            return;
        }
        TipUtils.showToastRes(mContext, R.string.vip_pay_not_finished);
        cancelOrder();
    }

    private void cancelOrder() {
        // Needs only the token, and every outcome is ignored.
        ServiceLocator.getInstance(getApplication()).getCancelPayService().load(AccountManager.getInstance(mContext).getToken(),
                new DataLoader.ResultCallback<Void>() {
                    @Override
                    public void finishUpdate(Void result) {
                    }

                    @Override
                    public void onError(VolleyError error) {
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
    }

    /** The payment task said paid: the VIP pages open only once vip/check reports the membership. */
    private void confirmPaid() {
        VipCheckRequest request = new VipCheckRequest(mContext, AccountManager.getInstance(mContext).getToken(),
                AppVersionHelper.getTel(mContext));
        ServiceLocator.getInstance(getApplication()).getCheckStatusService().load(request, new DataLoader.ResultCallback<VIPCheckStatus>() {
            @Override
            public void finishUpdate(VIPCheckStatus status) {
                // Even after status 9000 the membership counts only if vip/check reports 1.
                // Otherwise the user is told payment is unfinished and stays on this screen, with
                // no cancel sent.
                if (status == null || status.getVipstatus() != 1) {
                    TipUtils.showToastRes(mContext, R.string.vip_pay_not_finished);
                    return;
                }
                UserPrefs.setVipValidStatus(mContext, status.getVipstatus());
                startActivity(new Intent(mContext, SuccessGetVipActivity.class)
                        .putExtra("vip_check_status", status).putExtra("is_from_drawer", formActivity));
                // Tells a caller that started this screen for a result that a membership was
                // bought.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(VolleyError error) {
                TipUtils.showToastRes(mContext, R.string.baoguo_network_error);
            }

            @Override
            public void onError(String error) {
                TipUtils.showToastRes(mContext, R.string.baoguo_network_error);
            }
        });
    }
}
