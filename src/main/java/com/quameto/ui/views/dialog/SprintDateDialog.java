/*
 * Presents the exam dates of a list of sprint entries on a scrolling picker and hands the chosen
 * date string back through OnDateSelectedListener. The constructor parses each entry's date,
 * formats it for display and wires the buttons. Each call to show() wraps the same view in a new
 * Dialog, and the context must be an Activity. setListener must be called before the user
 * confirms.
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
import android.widget.TextView;

import com.quameto.bean.Sprint;
import com.quameto.common.CommonUtils2;
import com.quameto.ui.views.loopview.LoopView;
import com.quameto.zgz.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 冲刺班选择日期对话框
 */
public class SprintDateDialog {

    private Context context;
    private Dialog dialog;
    private LoopView loopView;
    private View contentView;
    private OnDateSelectedListener listener;
    private TextView confirmButton;
    private TextView cancelButton;
    private List<Sprint.AfterStusCountEntity> sprints;
    /**
     * Parses the yyyy-MM-dd strings that come from each entry in the constructor loop.
     */
    private SimpleDateFormat simpleDateFormat;
    private Date date;
    private DateFormat dateFormat;

    public void setListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public SprintDateDialog(Context context, List<Sprint.AfterStusCountEntity> sprints) {
        this.context = context;
        this.sprints = sprints;
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_sprint_date, null);
        initView(contentView);
    }

    private void initView(View mView) {

        int height = CommonUtils2.dpToPx(context, 30);
        int width = CommonUtils2.dpToPx(context, 30);
        loopView = (LoopView) mView.findViewById(R.id.loop);
        // Five rows are visible at once, and each row is 30dp square.
        loopView.setItemsVisible(5);
        loopView.setTextSize(24);
        loopView.setItemSize(width, height);
        // Display labels and raw date strings are kept in two parallel lists, so a picker index
        // maps back to the original string.
        final List<String> items = new ArrayList<String>();

        final List<String> examDates = new ArrayList<String>();
        for (Sprint.AfterStusCountEntity info : sprints) {
            try {
                // Each entry goes into both lists or into neither, so indices stay aligned; a date
                // not in yyyy-MM-dd form is skipped and only its error message is printed.
                date = simpleDateFormat.parse(info.getExam_date());
                // The LONG style formats for the device's default locale, so the label text
                // depends on the phone's language.
                dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
                items.add(dateFormat.format(date));
                examDates.add(info.getExam_date());

            } catch (ParseException e) {
                System.out.println(e.getMessage());
            }

        }


        loopView.setItems(items);
        loopView.setInitPosition(0);
        Calendar.getInstance();

        confirmButton = (TextView) mView.findViewById(R.id.btn_right);
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    // Returns the raw yyyy-MM-dd string for the selected index, not the displayed
                    // label.
                    String selectedDate = examDates.get(loopView.getSelectedItem());
                    listener.setDate(selectedDate);
                }
            }
        });
        cancelButton = (TextView) mView.findViewById(R.id.btn_left);
        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    public void show() {
        if (((Activity) context).isFinishing()) {
            return;
        }
        dialog = new Dialog(context, R.style.dialogFullscreen);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        // Detaches the reused view from its previous dialog window, since a view with a parent
        // cannot be set as content again.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        dialogWindow.setContentView(contentView);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);

        dialog.show();
    }

    public interface OnDateSelectedListener {
        public void setDate(String date);
    }

}
