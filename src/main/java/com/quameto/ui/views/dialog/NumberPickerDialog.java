/*
 * Shows a bottom sheet with a NumberPicker over a caller-supplied array of labels and reports the
 * chosen index. show() builds the dialog on first use and reshows the same one afterwards.
 * onValueChange keeps selectedValue in step with the picker. The finish view calls the confirm
 * listener, which can read getSelectedValue(), and the dialog then closes.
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
import android.widget.NumberPicker;
import android.widget.TextView;

import com.quameto.ui.views.CustomeNumberPicker;
import com.quameto.zgz.R;

public class NumberPickerDialog implements OnClickListener,
		NumberPicker.OnValueChangeListener {

	private String[] values;
	private String title;
	private Dialog dialog;
	private Context context;
	private NumberPicker numberPicker;
	/**
	 * This is an index into values, not a label; it stays 0 until the user scrolls, matching the
	 * picker's starting value.
	 */
	private int selectedValue = 0;
	private OnClickListener confirmListener;
	
	public NumberPickerDialog(Context context, String[] values, String title) {
		this.context = context;
		this.values = values;
		this.title = title;
	}

	public void setConfirmListener(OnClickListener confirmListener) {
		this.confirmListener = confirmListener;
	}
	
	public int getSelectedValue() {
		return selectedValue;
	}

	public void show() {
		// The dialog and picker are built once, so later calls reshow them with the last selection
		// still in place.
		if (dialog != null) {
			dialog.show();
		}else {
			dialog = new Dialog(context, R.style.dialogFullscreen);
			Window dialogWindow = dialog.getWindow();
			dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
			View views = LayoutInflater.from(context).inflate(R.layout.dialog_select, null);
			dialogWindow.setContentView(views);
			dialogWindow.setGravity(Gravity.BOTTOM);
			((TextView)views.findViewById(R.id.tv_title)).setText(title);
			views.findViewById(R.id.tv_finish_select).setOnClickListener(this);
			numberPicker = (NumberPicker) views.findViewById(R.id.number_picker);
			numberPicker.setDisplayedValues(values);
			// A range of 0..length-1 makes picker values indices into values, e.g. three labels
			// give the values 0, 1 and 2.
			numberPicker.setMinValue(0);
			numberPicker.setMaxValue(values.length - 1);
			numberPicker.setValue(0);
			numberPicker.setOnValueChangedListener(this);
			// Blocks focus on the picker's child views so its inner text field does not take input
			// focus or open the keyboard.
			numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			CustomeNumberPicker.applyDividerStyle(context, numberPicker);
			CustomeNumberPicker.applyTextStyle(context, numberPicker);
	
			// 改变弹出框设置
			WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
			attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
			attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialog.getWindow().setAttributes(attributes);
			dialog.setCancelable(true);
			dialog.show();
		}
	}


	@Override
	public void onClick(View v) {
		// Any click closes the dialog, but only the finish view notifies the listener, and it does
		// so before dismissal.
		switch (v.getId()) {
		case R.id.tv_finish_select:
			if (confirmListener !=null ) {
				confirmListener.onClick(v);
			}
			break;

		default:
			break;
		}
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		selectedValue = newVal;
	}
}
