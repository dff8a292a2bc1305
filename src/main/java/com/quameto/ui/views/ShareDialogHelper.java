/*
 * Builds a title-less dialog from the share layout, docked to the bottom of the screen at full
 * width, and wires its five buttons to one click handler. Every tap closes the dialog first; the
 * four target buttons then call the matching listener method, and the cancel button only closes
 * it.
 */
package com.quameto.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.quameto.zgz.R;

/**
 * Bottom sheet offering the four share targets (QQ, Qzone, WeChat, WeChat Moments) and a cancel
 * button. A tap on a target closes the sheet and hands the choice to the listener.
 */
public class ShareDialogHelper implements View.OnClickListener {

    public interface OnShareListener {
        void onQqShare();

        void onQqZoneShare();

        void onWeixinShare();

        void onMomentsShare();
    }

    private final Dialog mDialog;
    private final OnShareListener mListener;

    /**
     * The listener may be null; taps then just close the sheet.
     */
    public ShareDialogHelper(Context context, OnShareListener listener) {
        mListener = listener;
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = View.inflate(context, R.layout.dialog_share, null);
        root.findViewById(R.id.share_qq).setOnClickListener(this);
        root.findViewById(R.id.share_qzone).setOnClickListener(this);
        root.findViewById(R.id.share_weixin).setOnClickListener(this);
        root.findViewById(R.id.share_moments).setOnClickListener(this);
        root.findViewById(R.id.share_cancel).setOnClickListener(this);
        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(true);
        // Gravity and size are set after setContentView, so the sheet spans the screen width, hugs
        // the bottom and wraps its content's height.
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the callback means the sheet is already closing when the listener
        // starts the share; the cancel button matches no branch below, so closing is all it does.
        mDialog.dismiss();
        if (mListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.share_qq) {
            mListener.onQqShare();
        } else if (id == R.id.share_qzone) {
            mListener.onQqZoneShare();
        } else if (id == R.id.share_weixin) {
            mListener.onWeixinShare();
        } else if (id == R.id.share_moments) {
            mListener.onMomentsShare();
        }
    }
}
