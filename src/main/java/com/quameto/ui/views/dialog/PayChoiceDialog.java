/*
 * Shows a bottom sheet with a Weixin pay row, a zfb pay row and a cancel row, and reports the
 * choice as an int through OnPayChoiceListener. show() builds the dialog on its first call and
 * reshows the same one afterwards. A click on any row notifies the listener and then dismisses the
 * sheet.
 */
package com.quameto.ui.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.quameto.zgz.R;

/**
 * 支付弹框选择
 */
public class PayChoiceDialog implements OnClickListener {

	private Dialog dialog;
	/**
	 * Read only when the dialog is first built, where it decides whether the Weixin row appears.
	 */
	private boolean showWeixinPay = true;
	private Context context;
	private OnPayChoiceListener listener;

	public PayChoiceDialog(Context context, boolean showWeixinPay) {
		this.context = context;
		this.showWeixinPay = showWeixinPay;
	}
	
	public void setOnPayChoiceListener(OnPayChoiceListener listener) {
		this.listener = listener;
	}

	public void show() {
		if (dialog != null) {
			dialog.show();
		} else {
			dialog = new Dialog(context, R.style.dialogFullscreen);
			Window dialogWindow = dialog.getWindow();
			dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
			View contentView = LayoutInflater.from(context).inflate(
					R.layout.layout_select_pay_dialog,
					null);
			dialogWindow.setContentView(contentView);
			dialogWindow.setGravity(Gravity.BOTTOM);

			LinearLayout laWeixin = ((LinearLayout) contentView
					.findViewById(R.id.ll_weixin_pay));
			// GONE rather than INVISIBLE, so the hidden row takes no space in the sheet.
			if (showWeixinPay) {
				laWeixin.setVisibility(View.VISIBLE);
			}else {
				laWeixin.setVisibility(View.GONE);
			}
			LinearLayout laAlipay = ((LinearLayout) contentView
					.findViewById(R.id.ll_zfb_pay));
			LinearLayout laCancel = ((LinearLayout) contentView
					.findViewById(R.id.ll_cancel_pay));

			laWeixin.setOnClickListener(this);
			laAlipay.setOnClickListener(this);
			laCancel.setOnClickListener(this);
			
			// 改变弹出框设置
			WindowManager.LayoutParams attributes = dialog.getWindow()
					.getAttributes();
			attributes.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
			attributes.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
			dialog.getWindow().setAttributes(attributes);
			dialog.setCancelable(true);
			dialog.show();
		}

	}

	@Override
	public void onClick(View v) {
		// Codes passed to the listener are 1 for the Weixin row, 2 for the zfb row and 0 for
		// cancel.
		switch (v.getId()) {
		case R.id.ll_weixin_pay:
			if (listener != null) {
				listener.onClick(1);
			}
			break;
		case R.id.ll_zfb_pay:
			if (listener != null) {
				listener.onClick(2);
			}
			break;
		case R.id.ll_cancel_pay:
			if (listener != null) {
				listener.onClick(0);
			}
			break;

		default:
			break;
		}
		// Every click, including cancel, closes the sheet after the listener returns.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
	
	/**
	 * Receives the pay code; 0 means the user chose cancel.
	 */
	public interface OnPayChoiceListener {
		public void onClick(int payWay);
	}
}
