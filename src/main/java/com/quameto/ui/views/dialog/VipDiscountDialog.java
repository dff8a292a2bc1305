/*
 * Congratulates the current user on a VIP top-up coupon and offers to open a lucky-draw web page
 * to claim it. The constructor builds the HTML tip, which includes the user's name, and sets both
 * button labels. Each call to show() wraps the reused view in a new Dialog with the dialogDiscount
 * style, and the context must be an Activity. Either button closes the dialog and logs a click
 * event; the right button then opens the web page.
 */
package com.quameto.ui.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.frame.lib.common.ui.AppVersionHelper;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.analytics.WebNavigator;
import com.quameto.common.CommonUtils2;
import com.quameto.common.account.AccountManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.volley.VolleyUtil;
import com.quameto.zgz.R;

import java.util.HashMap;

/**
 * VIP转盘对话框
 */
public class VipDiscountDialog implements OnClickListener {

    private Context context;
    private Dialog dialog;
    private View contentView;
    private TextView tipText;
    private Button rightButton;
    private Button leftButton;

    public VipDiscountDialog(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_vip_discount, null);
        initView(contentView);
    }

    private void initView(View view) {
        tipText = (TextView) view.findViewById(R.id.tv_tip);
        // The name is read from UserPrefs only here, so a later name change does not update a
        // dialog that is already built.
        tipText.setText(Html.fromHtml(buildTipText()));
        leftButton = (Button) view.findViewById(R.id.btn_left);
        leftButton.setText(R.string.dialog_discard);
        leftButton.setOnClickListener(this);
        rightButton = (Button) view.findViewById(R.id.btn_right);
        rightButton.setText(R.string.dialog_now_go);
        rightButton.setOnClickListener(this);

    }

    private String buildTipText() {
        StringBuilder builder = new StringBuilder();
        // The user's name goes inside a green font tag, which Html.fromHtml turns into colored
        // text.
        builder.append("亲爱的学车助手用户 <font color=\"#69B340\">")
                .append(UserPrefs.getName(context))
                .append("</font> 恭喜你获得VIP充值抵用券一张！赶快领取吧！");

        return builder.toString();
    }

    public void show() {
        Activity activity = (Activity) context;
        if (!activity.isFinishing()) {
            dialog = new Dialog(context, R.style.dialogDiscount);
            Window window = dialog.getWindow();
            window.requestFeature(Window.FEATURE_NO_TITLE);
            // The reused view is detached from its previous dialog window, since a view with a
            // parent cannot be set as content again.
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            window.setContentView(contentView);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawableResource(R.color.transparent);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // The dialog is the screen width minus 32dp.
            lp.width = AppVersionHelper.getScreenWidth(activity)
                    - CommonUtils2.dpToPx(context, 32);
            dialog.getWindow().setAttributes(lp);

            dialog.show();
        }
    }


    @Override
    public void onClick(View view) {
        // Dismissing and clearing first means the next show() creates a new Dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        switch (view.getId()) {
            case R.id.btn_left:
                StatisticsLogger.logClickEvent("VIP", "coupondiudiao");
                break;
            case R.id.btn_right:
                StatisticsLogger.logClickEvent("VIP", "couponlingqu");
                // The device IMEI and the account token go into a map that VolleyUtil.buildUrl
                // combines with the API base URL for the coupon lucky-draw path, and the result is
                // opened as a web page.
                HashMap<String,String> params = new HashMap<String, String>();
                params.put("imei",AppVersionHelper.getImei(context));
                params.put("userid",AccountManager.getInstance(context).getToken());
                WebNavigator.openWebPageDefault(context,"转盘抽奖",
                        VolleyUtil.buildUrl(CommonUtils2.getApiBaseUrl("vip/web/couponluckydraw", context), params));
                break;
            default:
                break;
        }
    }
}
