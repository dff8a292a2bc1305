/*
 * Tells the user that VIP was opened on this device under another login method and offers to
 * switch accounts. The constructor fills the avatar, nickname and tip text from the ApiCheckVip
 * result, so vipInfo and its result must be non-null. Each call to show() wraps the reused view in
 * a new Dialog, and the context must be an Activity. Both buttons close the dialog and log an
 * analytics event; the right button also logs out, opens the login screen and finishes the current
 * activity.
 */
package com.quameto.ui.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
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
import com.quameto.bean.api.ApiCheckVip;
import com.quameto.common.CommonUtils2;
import com.quameto.common.account.AccountManager;
import com.quameto.ui.views.RingDraweeView;
import com.quameto.zgz.R;

/**
 * 切换账号对话框
 */
public class SwitchAccountDialog implements OnClickListener {

    private Context context;
    private Dialog dialog;
    private View contentView;
    private RingDraweeView avatarView;
    private TextView nameText;
    private TextView tipText;
    private Button rightButton;
    private Button leftButton;
    private ApiCheckVip vipInfo;

    public SwitchAccountDialog(Context context, ApiCheckVip vipInfo) {
        this.context = context;
        this.vipInfo = vipInfo;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_switch_account, null);
        initView(contentView);
    }

    private void initView(View view) {

        avatarView = (RingDraweeView) view.findViewById(R.id.iv_user_head);
        // The avatar is set only when a face URL is present; otherwise the view keeps its layout
        // default.
        if( !TextUtils.isEmpty(vipInfo.result.face)){
            avatarView.setImageURI(Uri.parse(vipInfo.result.face));
        }
        nameText = (TextView) view.findViewById(R.id.tv_name);
        nameText.setText(vipInfo.result.nickname);
        tipText = (TextView) view.findViewById(R.id.tv_tip);
        // The tip is HTML so that the login type can be shown in green.
        tipText.setText(Html.fromHtml(buildTipText(vipInfo.result.type)));
        leftButton = (Button) view.findViewById(R.id.btn_left);
        rightButton = (Button) view.findViewById(R.id.btn_right);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * Maps the login type to its label inside a green font tag: 0 gives the phone-number label, 1
     * the Weixin label and 2 the QQ label, while any other value falls back to the phone-number
     * label.
     */
    public String buildTipText( int type){
        StringBuilder builder= new StringBuilder();
        builder.append("学车助手检测到这台设备已使用 <font color=\"#69B340\">");
        switch (type){
            case 0:
                builder.append("手机号");
                break;
            case 1:
                builder.append("微信号");
                break;
            case 2:
                builder.append("QQ号");
                break;
            default:
                builder.append("手机号");
                break;
        }
        builder.append("</font> 开通VIP服务，是否切换账号？");

        return builder.toString();
    }

    public void show() {
        Activity activity = (Activity) context;
        if (!activity.isFinishing()) {
            dialog = new Dialog(context);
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
        // The dialog is dismissed and cleared before the click is handled, so a later show()
        // starts with a fresh Dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        switch (view.getId()) {
            case R.id.btn_left:
                StatisticsLogger.logObjectEvent(context, "VIP_IDjiance_zanbu", false);
                break;
            case R.id.btn_right:

                StatisticsLogger.logObjectEvent(context, "VIP_IDjiance_qiehuan", false);
                // Logout comes before opening the login screen, and the current activity is
                // finished last, so the user lands on login rather than returning here.
                AccountManager.getInstance(context).logout(true);
                AccountManager.getInstance(context).openLoginActivity();
                ((Activity) context).finish();

                break;
            default:
                break;
        }
    }
}
