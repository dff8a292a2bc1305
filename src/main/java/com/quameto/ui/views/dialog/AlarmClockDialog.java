/*
 * Lets the user pick an hour and minute on two scrolling pickers, then schedules an alarm for that
 * time of day and stores its timestamp in user preferences. The constructor inflates the layout
 * once and wires the pickers and buttons. Each call to show() builds a fresh Dialog around that
 * same view, and the context must be an Activity. The confirm handler is the only code that reads
 * the pickers, and it acts only after show() has created the dialog.
 */
package com.quameto.ui.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.frame.lib.common.ui.AppVersionHelper;
import com.quameto.common.CommonUtils2;
import com.quameto.db.helper.UserPrefs;
import com.quameto.ui.views.loopview.LoopView;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AlarmClockDialog {
	private Context context;
    private LoopView minutePicker;
    private LoopView hourPicker;
	private View contentView; 
	private TextView confirmText;
	private Dialog dialog;
	private TextView cancelText;

	public AlarmClockDialog(Context context, OnClickListener onClickListener) {
		this.context = context;
		contentView = LayoutInflater.from(context).inflate(R.layout.set_alarm_clock_dialog_layout, null);
		initViews(contentView, onClickListener);
	}

	private void initViews(View view, final OnClickListener listener) {
		hourPicker = (LoopView) view.findViewById(R.id.loop_h);
		minutePicker = (LoopView) view.findViewById(R.id.loop_m);
		minutePicker.setTextSize(30);
		hourPicker.setTextSize(30);
		
		int itemSize = CommonUtils2.dpToPx(context, 20);
		hourPicker.setItemSize(itemSize, itemSize);
		minutePicker.setItemSize(itemSize, itemSize);
		
		
        // Labels are built from i + 1, so the list runs "01" to "24"; index 9 holds "10", which is
        // the initial hour shown below.
        final List<String> hours = new ArrayList<String>(24);
        for (int i = 0; i < 24; i++) {
        	hours.add(formatTwoDigits(i + 1));
        }
        hourPicker.setItems(hours);

        final List<String> minutes = new ArrayList<String>(24);
        for (int i = 0; i < 60; i++) {
        	minutes.add(formatTwoDigits(i));
        }
        minutePicker.setItems(minutes);
        

        // The Calendar is captured once at construction, so the alarm keeps this day's date;
        // confirm overwrites only hour, minute, second and millisecond.
        final Calendar calendar = Calendar.getInstance();
        hourPicker.setInitPosition(9);
        minutePicker.setInitPosition(0);
        
        cancelText = (TextView) view.findViewById(R.id.tv_discuss_canceltxt);
        
        confirmText = (TextView) view.findViewById(R.id.tv_discuss_gotxt);
		confirmText.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if (dialog!=null) {
					dialog.dismiss();
		            // The picker index maps straight back into the same label list, e.g. index 9
		            // gives "10", which Integer.valueOf parses to 10; choosing "24" sets
		            // HOUR_OF_DAY to 24, which the default lenient Calendar rolls to 00 on the
		            // next day.
		            String hour = hours.get(hourPicker.getSelectedItem());
		            String min = minutes.get(minutePicker.getSelectedItem());

		            calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
		            calendar.set(Calendar.MINUTE, Integer.valueOf(min));
		            // Zeroing seconds and milliseconds makes the scheduled and stored time land
		            // exactly on the chosen minute.
		            calendar.set(Calendar.SECOND, 0);
		            calendar.set(Calendar.MILLISECOND, 0);
		            
					CommonUtils2.scheduleAlarm(context, calendar.getTimeInMillis(), 100);
					UserPrefs.setCoinAlarmTime(calendar.getTimeInMillis());
					
					// The caller's listener runs last, after the alarm is scheduled and saved, so
					// it can read the new value from UserPrefs.
					if (listener!=null) {
						listener.onClick(v);
					}
				}
			}
		});
		cancelText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
	}

	/**
	 * Pads values below 10 with a leading zero, e.g. 5 becomes "05" and 12 stays "12".
	 */
	private String formatTwoDigits(int digit) {
		String newString = "";
		try {
			if (digit < 10) {
				newString = String.format("0%d", digit);
			} else {
				newString = String.valueOf(digit);
			}
		} catch (Exception e) {
		}
		return newString;
	}

	public void show() {
		Activity activity = (Activity)context;
		if (activity.isFinishing()) {
			return;
		}

		dialog = new Dialog(context);

		Window window = dialog.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		// The same content view is reused across show() calls, so it is detached from the previous
		// dialog's window first; a view that already has a parent cannot be added again.
		if (contentView.getParent() instanceof ViewGroup) {
			((ViewGroup) contentView.getParent()).removeView(contentView);
		}
		window.setContentView(contentView);
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawableResource(R.color.transparent);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The dialog spans the screen width minus 40dp, leaving a margin on each side.
		lp.width = AppVersionHelper.getScreenWidth(activity)
				- CommonUtils2.dpToPx(context, 40);
		dialog.getWindow().setAttributes(lp);

		dialog.show();
	}

}
