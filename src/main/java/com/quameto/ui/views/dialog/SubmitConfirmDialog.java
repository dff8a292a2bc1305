package com.quameto.ui.views.dialog;

import android.app.Activity;
import android.view.View;

/**
 * Asked when the mock exam is handed in with questions left: "submit" hands it in, "go on"
 * returns to the first unanswered question. The dialog last shown is kept in {@link #dialog} so
 * the caller can close it.
 */
public class SubmitConfirmDialog {

    public static ConfirmDialog dialog;

    public static void show(Activity activity, int left, ConfirmDialog.ClickListener submitListener,
                            final View.OnClickListener continueListener) {
        dialog = new ConfirmDialog(activity);
        dialog.setTitle("提示");
        dialog.setMessage("您还有" + left + "道题未做，确定交卷吗？");
        dialog.setConfirmText("交卷");
        dialog.setCancelText("继续答题");
        dialog.setConfirmListener(submitListener);
        dialog.setCancelListener(new ConfirmDialog.CancelListener() {
            @Override
            public void onClick(View view) {
                if (continueListener != null) {
                    continueListener.onClick(view);
                }
            }
        });
        dialog.show();
    }
}
