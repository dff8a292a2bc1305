/*
 * Offers an app update described by ApiAppVersion: a title, an optional image and an HTML
 * description, with a button that starts downloading the update file. showIfNewVersion() compares
 * the server's version code with the installed one and calls show() only when the server's code is
 * higher. Each call to show() wraps the reused view in a new Dialog, and the context must be an
 * Activity.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.frame.lib.common.ui.AppVersionHelper;
import com.quameto.bean.api.ApiAppVersion;
import com.quameto.common.CommonUtils2;
import com.quameto.common.FileDownUtils;
import com.quameto.common.VersionUtils;
import com.quameto.zgz.R;

/**
 * 更新对话框
 */
public class UpdateDialog {

    private Context context;
    private Dialog dialog;
    private View contentView;
    private TextView nameText;
    private TextView descriptionText;
    private TextView okButton;
    private ImageView cancelButton;
    private ApiAppVersion versionInfo;
    private SimpleDraweeView picView;
    public UpdateDialog(Context context, ApiAppVersion versionInfo) {
        this.context = context;
        this.versionInfo = versionInfo;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_version, null);
        initView(contentView);
    }

    private void initView(View view) {
        nameText = (TextView) view.findViewById(R.id.version_name);
        descriptionText = (TextView) view.findViewById(R.id.version_description);
        okButton = (TextView) view.findViewById(R.id.version_ok);
        nameText.setText(versionInfo.title);
        picView = (SimpleDraweeView) view.findViewById(R.id.version_pic);
        // Everything after this point sits in a try block whose exceptions are ignored; if any
        // step throws, the steps after it, including the button listeners, are not run.
        try {
            // With no image URL the picture view is set to GONE, so it leaves no empty space.
            if( !TextUtils.isEmpty(versionInfo.image)){
                picView.setImageURI(Uri.parse(versionInfo.image));
            }else {
                picView.setVisibility(View.GONE);
            }

            cancelButton = (ImageView) view.findViewById(R.id.version_cancel);
            // A null description leaves the text view at its layout default; otherwise the
            // description is rendered as HTML.
            if( versionInfo.description!= null){
                descriptionText.setText(Html.fromHtml(versionInfo.description));
            }


            // 确定
            okButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Starts downloading versionInfo.url and then dismisses; the dialog does not
                    // wait for the download.
                    FileDownUtils.getInstance().startDownload(context, versionInfo.url, null);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });

            // 取消
            cancelButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });

        } catch (Exception e) {
        }
    }

    public void show() {
        Activity activity = (Activity) context;
        if (!activity.isFinishing()) {
            dialog = new Dialog(context);
            Window window = dialog.getWindow();
            window.requestFeature(Window.FEATURE_NO_TITLE);
            // The reused view is detached from its previous dialog window before being set as
            // content again.
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            window.setContentView(contentView);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawableResource(R.color.transparent);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // The dialog is the screen width minus 15dp.
            lp.width = AppVersionHelper.getScreenWidth(activity)
                    - CommonUtils2.dpToPx(context, 15);
            dialog.getWindow().setAttributes(lp);

            dialog.show();
        }
    }
    public boolean showIfNewVersion(){
        boolean newVersion = false;
        // The comparison is strict: a server code of 12 against an installed 11 shows the dialog
        // and returns true, while equal codes return false and show nothing.
        if ( versionInfo!= null && versionInfo.code > VersionUtils.getVersionCode(context)){
            show();
            newVersion = true;
        }
        return newVersion;
    }
}
