/*
 * Shows the VIP introduction for users without VIP: a web page loaded from the API base URL with
 * an open-VIP bar beneath it. Each time a page starts loading, checkVip queries the server by IMEI
 * and user token and may show a switch-account dialog. Tapping open sends logged-out users to
 * login and logged-in users to GetVIPActivity for a result. Returning from that screen can show a
 * one-time discount dialog. When a login happens while this screen is open, onResume routes to the
 * matching VIP screen based on the account's points value.
 */
package com.quameto.ui.activitys.vip;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.frame.lib.common.ui.AppVersionHelper;
import com.frame.lib.common.ui.DownloadLog;
import com.frame.lib.common.ui.TipUtils;
import com.quameto.BaseActivity;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.bean.api.ApiCheckVip;
import com.quameto.common.CommonUtils2;
import com.quameto.common.NetworkUtils;
import com.quameto.common.account.AccountManager;
import com.quameto.db.DatabaseManager;
import com.quameto.mvp.activitys.vip.VIPDrawerLayoutActivity;
import com.quameto.mvp.model.ModelFlags;
import com.quameto.ui.views.CommonWebView;
import com.quameto.ui.views.dialog.SwitchAccountDialog;
import com.quameto.ui.views.dialog.VipDiscountDialog;
import com.quameto.volley.VolleyUtil;
import com.quameto.zgz.R;

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class VIPNotOpenActivity extends BaseActivity {

    /**
     * Request code that ties onActivityResult to the GetVIPActivity launch in onClick.
     */
    private static final int REQUESTCODE_VIP = 99;
    private RelativeLayout mLLOpenVip;
    private CommonWebView mWebview;
    /**
     * Login state captured at creation; onResume compares it with the current state to detect a
     * login made on another screen.
     */
    private boolean isLogin;
    /**
     * Holds the "is_from_drawer" extra; goActivity compares it to "drawer" and onClick passes it
     * on to GetVIPActivity.
     */
    private String form_activity;
    /**
     * Last server VIP check result; onActivityResult reads its coupon status.
     */
    private ApiCheckVip apiCheckVip;


    @Override
    protected String getSubTitle() {
        return "VIP";
    }

    @Override
    protected void afterOnCreate() {
        StatisticsLogger.logClickEvent("VIP", "intro_page");
        isLogin = AccountManager.getInstance(mContext).isLoggedIn();
        mLLOpenVip = (RelativeLayout) findViewById(R.id.rl_open_vip);
        findViewById(R.id.btn_open_vip).setOnClickListener(this);
        // The open bar stays hidden until the web page starts loading.
        mLLOpenVip.setVisibility(View.GONE);
        mWebview = (CommonWebView) findViewById(R.id.common_web_view);
        String url = CommonUtils2.getApiBaseUrl("vip/web/notopenvip", mContext);
        mWebview.setOnPageLoadListener(new CommonWebView.PageLoadListener() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            // Runs at the start of every page load, so each navigation inside the web view
            // triggers another VIP check.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                checkVip();
                mLLOpenVip.setVisibility(View.VISIBLE);
            }
        });
        mWebview.loadUrl(url);
    }

    @Override
    protected void getIntentData() {
        // 是从侧边栏跳转的标记位
        form_activity = getIntent().getStringExtra("is_from_drawer");
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_vip_not_open;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.out_to_buttom);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the web view history and only leaves the screen when there is
        // nothing to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebview.canGoBack()) {
            mWebview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebview.pauseWeb();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebview.resumeWeb();
        // Routes only once, on the first resume after a login, because isLogin is set to true
        // right afterwards.
        if (!isLogin && AccountManager.getInstance(mContext).isLoggedIn()) {
            goActivity();
            isLogin = true;
        }
    }

    private void goActivity() {
        int mPonit = AccountManager.getInstance(mContext).getPoints();
        // Points 1 opens the VIP screen and 3 opens the limit screen; any other non-zero value
        // only closes this screen, and 0 leaves it open.
        switch (mPonit) {
            case 1:// 1 为vip信息
                // 因为有侧边栏返回，执行不同的Activity
                if (form_activity != null && "drawer".equals(form_activity)) {
                    mContext.startActivity(new Intent(mContext, VIPDrawerLayoutActivity.class));
                } else {
                    mContext.startActivity(new Intent(mContext, VIPActivity.class));
                }
                break;
            case 3:// 3 跳到超出限制界面
                mContext.startActivity(new Intent(mContext, VIPExeedLimitActivity.class));
                break;
            default:
                break;
        }
        if (!(mPonit == 0)) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_open_vip://开通
                if (!isLogin) {
                    AccountManager.getInstance(mContext).openLoginActivity();
                } else {
                    // Checks connectivity only for logged-in users, right before opening the
                    // purchase screen.
                    if (!NetworkUtils.isNetworkConnected(mContext)) {
                        TipUtils.showToastRes(mContext, R.string.baoguo_network_error);
                        return;
                    }
                    StatisticsLogger.logClickEvent("VIP", "querenkaitongPV");
                    startActivityForResult(new Intent(VIPNotOpenActivity.this, GetVIPActivity.class).putExtra("is_from_drawer", form_activity),
                            REQUESTCODE_VIP);
                }
                break;
            default:

                break;
        }
    }

    private void checkVip() {
        Map<String, String> map = new HashMap<>();
        map.put("imei", AppVersionHelper.getImei(mContext));
        // The account token is sent under the "userid" key together with the device IMEI.
        map.put("userid", AccountManager.getInstance(mContext).getToken());
        DatabaseManager.getInstance(mContext).checkVipByImei(map, new VolleyUtil.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                applyVipInfo((ApiCheckVip) result);
            }

            @Override
            public void onFail(VolleyError error) {
                // Failures are only logged; apiCheckVip keeps its earlier value.
                DownloadLog.logDebug("debug", "onFail" + error.getMessage());
            }

            public void applyVipInfo(ApiCheckVip apiCheckVip) {
                // Stored before the dialog check so onActivityResult can use the latest result.
                VIPNotOpenActivity.this.apiCheckVip = apiCheckVip;
                showSwitchAccount(apiCheckVip);
                DownloadLog.logDebug("debug", "onSuccess--switch account " + apiCheckVip.result.status +
                        " discount " + apiCheckVip.result.couponstatus);
            }
        });
    }

    private void showSwitchAccount(ApiCheckVip apiCheckVip) {
        // A status of 0 means no dialog is shown.
        if (null == apiCheckVip || apiCheckVip.result.status == 0) {
            return;
        }
        new SwitchAccountDialog(mContext, apiCheckVip).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Shows the discount dialog only when returning from GetVIPActivity with a check result
        // whose coupon status is not 1. Setting the status to 1 keeps the dialog from showing
        // again until a new check replaces apiCheckVip.
        if (requestCode == REQUESTCODE_VIP && apiCheckVip != null && apiCheckVip.result.couponstatus != 1) {
            apiCheckVip.result.couponstatus = 1;
            new VipDiscountDialog(mContext).show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Posts the close-drawer event 500 ms after each start rather than immediately.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new ModelFlags.CloseDrawerEvent(false));
            }
        }, 500);
    }
}
