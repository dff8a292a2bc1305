/*
 * Opens the credits-mall fund page in a CommonWebView, with the account token as the userid query
 * parameter. The web view's pause, resume and teardown follow the activity's lifecycle.
 */
package com.quameto.ui.activitys.drivefund;

import android.view.KeyEvent;

import com.quameto.BaseActivity;
import com.quameto.common.CommonUtils2;
import com.quameto.common.account.AccountManager;
import com.quameto.ui.views.CommonWebView;
import com.quameto.zgz.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The driving-test fund of the credits mall (its "fund/index" page) for the logged-in user.
 */
public class DriveFundActivity extends BaseActivity {

    private CommonWebView mWebview;

    @Override
    protected int getContentResId() {
        return R.layout.layout_drive_fund;
    }

    @Override
    protected String getSubTitle() {
        return getString(R.string.title_drive_fund);
    }

    @Override
    protected void afterOnCreate() {
        mWebview = (CommonWebView) findViewById(R.id.common_web_view);
        Map<String, String> params = new HashMap<String, String>();
        // The user is identified to the page only by the account token, sent as userid.
        params.put("userid", AccountManager.getInstance(mContext).getToken());
        mWebview.loadUrl(CommonUtils2.getOpUrlWithParams("fund/index", params));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page's own history first and only leaves the screen when there is
        // none.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebview.canGoBack()) {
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
    }

    @Override
    protected void onDestroy() {
        // The web view is torn down before super.onDestroy runs the activity's own cleanup.
        mWebview.destroyWebView();
        super.onDestroy();
    }
}
