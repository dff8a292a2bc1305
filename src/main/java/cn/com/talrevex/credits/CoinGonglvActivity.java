/*
 * Shows a web page in the layout's CommonWebView, loading a "coin/strategy" URL built with the
 * account token as its "userid" parameter. Links whose URL contains "dbtastlist" are caught and
 * open the task list, or the login screen when no one is logged in. The back key walks the page's
 * history before leaving, and the web view's pause and resume calls follow the activity lifecycle.
 */
package cn.com.talrevex.credits;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.quameto.BaseActivity;
import com.quameto.common.CommonUtils2;
import com.quameto.common.account.AccountManager;
import com.quameto.ui.activitys.TaskListActivity;
import com.quameto.ui.views.CommonWebView;
import com.quameto.zgz.R;

import java.util.HashMap;
import java.util.Map;

public class CoinGonglvActivity extends BaseActivity {

    private CommonWebView mWebview;

    @Override
    protected int getContentResId() {
        return R.layout.layout_coin_gonglv;
    }


    @Override
    protected String getSubTitle() {
        return "金币攻略";
    }

    @Override
    protected void afterOnCreate() {
        // mContext is set before it is used in the AccountManager calls below and inside the
        // listener.
        mContext = this;
        mWebview = (CommonWebView) findViewById(R.id.common_web_view);

        Map<String, String> parameterValues = new HashMap<String, String>();
        parameterValues.put("userid", AccountManager.getInstance(mContext).getToken());
        final String pageUrl = CommonUtils2.getOpUrlWithParams("coin/strategy", parameterValues);

        mWebview.setOnPageLoadListener(new CommonWebView.PageLoadListener() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            }

            @Override
            public void onPageFinished(WebView webView, String s) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the web view the link was handled natively, so the page
                // does not navigate; false lets the web view load the URL itself.
                boolean deal = false;
                if (url.contains("dbtastlist")) {
                    if (AccountManager.getInstance(mContext).isLoggedIn()) {
                        mContext.startActivity(new Intent(mContext, TaskListActivity.class));
                    } else {
                        // A logged-out user only gets the login screen; nothing here opens the
                        // task list once login succeeds.
                        AccountManager.getInstance(mContext).openLoginActivity();
                    }
                    deal = true;
                }
                return deal;
            }

        });

        mWebview.loadUrl(pageUrl);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the finishing transition uses these animations.
        overridePendingTransition(R.anim.fade_in,R.anim.out_to_buttom);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed while the page has history; only with no history left does the key
        // reach the activity's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebview.canGoBack()) {
            mWebview.goBack();
            return true ;
        } else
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
    }
}
