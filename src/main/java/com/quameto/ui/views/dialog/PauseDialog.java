package com.quameto.ui.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.quameto.zgz.R;

/**
 * Shown while the mock exam's clock is paused. It cannot be cancelled; its one button (btn_ok)
 * closes it and then calls the listener, which restarts the clock.
 */
public class PauseDialog {
    private final Dialog dialog;
    private View.OnClickListener listener;

    public PauseDialog(Context context) {
        dialog = new Dialog(context, R.style.dialogFullscreen);
        Window window = dialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_exam_pause, null);
        window.setContentView(view);
        window.setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }
}
