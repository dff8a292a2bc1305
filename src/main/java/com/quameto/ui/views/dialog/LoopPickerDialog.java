/*
 * Shows a wheel picker (LoopView) of numbers in a dialog with a title and subtitle, and reports
 * the confirmed value to a PickerCallback. The view is built in the constructor, and pickerType
 * chooses the list. Type 0 lists 90 to 100 and calls setExam. Type 1 lists 1 to 4 and calls
 * setTime after scheduling an alarm and saving its time. show() wraps the prebuilt view in a new
 * Dialog on each call. The callback is called without a null check, so setCallback must be called
 * before the user confirms.
 */
package com.quameto.ui.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quameto.common.CommonUtils2;
import com.quameto.db.helper.UserPrefs;
import com.quameto.ui.views.loopview.LoopView;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Wheel picker of numbers. For type 1 the confirmed value is used as the hour of a scheduled alarm.
 * The value is also passed to the callback.
 */
public class LoopPickerDialog {

    private Context context;
    private Dialog dialog;
    private View rootView;
    private RelativeLayout bottomButton;
    private LoopView loopView;
    private List<String> items;
    private PickerCallback callback;
    private String title;
    private String subtitle;
    /**
     * Only 0 and 1 build a list; any other value leaves items null when it reaches setItems.
     */
    private int pickerType;
    private int subject;
    /**
     * Applied in pixels to both the left and right of the title.
     */
    private int horizontalPadding;
    private int carType;

    public interface PickerCallback {
        void setExam(int position, int subject, int carType);

        void setTime(int position, int subject);
    }

    public void setCallback(PickerCallback callback) {
        this.callback = callback;
    }


    public LoopPickerDialog(Context ctx, int type, String title, String titleContent, int subject,int padding,int carType) {
        this.context = ctx;
        this.subject = subject;
        this.title = title;
        this.subtitle = titleContent;
        this.pickerType = type;
        this.horizontalPadding=padding;
        this.carType=carType;

        rootView = LayoutInflater.from(context).inflate(R.layout.car_gift_dialog_layout, null);
        initView(rootView);
    }


    private void initView(View view) {
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        tvTitle.setText(title);
        ((TextView) view.findViewById(R.id.tv_txt)).setText(subtitle);
        
        loopView = (LoopView) view.findViewById(R.id.loop);
        loopView.setItemsVisible(5);
        loopView.setTextSize(24f);
        // 50 dp of text margin on each side of the wheel.
        int textMargin = CommonUtils2.dpToPx(context, 50);
        loopView.setTextMargins(textMargin, textMargin);
        
        switch (pickerType) {
            case 0:
                items = new ArrayList<String>(11);
                // 90 through 100 inclusive, 11 entries.
                for (int i = 90; i < 101; i++) {
                    items.add("" + i);
                }
                break;
            case 1:
                items = new ArrayList<String>(7);
                // 1 through 4, 4 entries; the capacity of 7 is only an initial size.
                for (int i = 1; i < 5; i++) {
                    items.add("" + i);
                }
                break;
        }
        loopView.setItems(items);
        // The calendar is captured once, when the view is built. Confirm sets the chosen hour on
        // the hour; scheduleAlarm moves a time already past to the next day.
        final Calendar c = Calendar.getInstance();
        // The wheel always opens on its first entry, 90 or 1.
        loopView.setInitPosition(0);
        bottomButton = (RelativeLayout) view.findViewById(R.id.bottom_button);
        bottomButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // dialog is null until show() runs, so a click before that does nothing.
                if (dialog != null) {
                    dialog.dismiss();
                    // The selected index picks the entry's text, which is parsed back into a
                    // number below.
                    String data = items.get(loopView.getSelectedItem());
                    if (pickerType == 1) {
                        // For example, choosing "3" sets the calendar to 03:00:00.000.
                        c.set(Calendar.HOUR_OF_DAY, Integer.valueOf(data));
                        c.set(Calendar.MINUTE, 0);
                        c.set(Calendar.SECOND, 0);
                        c.set(Calendar.MILLISECOND, 0);
                        CommonUtils2.scheduleAlarm(context, c.getTimeInMillis(), 100);
                        // The saved value is the calendar time exactly as set above.
                        UserPrefs.setCoinAlarmTime(c.getTimeInMillis());
                    }
                    switch (pickerType) {
                        case 0:
                            // The parsed number is passed, for example 95, together with the
                            // subject and carType given to the constructor.
                            callback.setExam(Integer.valueOf(data), subject, carType);
                            break;

                        case 1:
                            callback.setTime(Integer.valueOf(data), subject);
                            break;
                    }
                }
            }
        });
    }


    public void show() {
        // The context must be an Activity, and nothing is shown while it is finishing.
        Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            return;
        }
        dialog = new Dialog(context, R.style.dialogFullscreen);
        final Window window = dialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // The root view is reused on every show, so it is removed from the previous dialog's
        // window before being set again.
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        window.setContentView(rootView);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(R.color.transparent);

        dialog.getWindow().getAttributes();
        dialog.show();
    }
}
