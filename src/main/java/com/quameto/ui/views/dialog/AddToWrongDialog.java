/*
 * Shows a small centered dialog that cannot be cancelled and whose only button closes it. The
 * Dialog is built on the first showDialog call and kept, so later calls just show the same
 * instance again.
 */
package com.quameto.ui.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quameto.zgz.R;

public class AddToWrongDialog {
    private Context context;
    private Dialog dialog;

    public AddToWrongDialog(Context ctx) {
        this.context = ctx;
    }

    public void showDialog() {
        // Reuses the dialog built on the first call instead of inflating the layout again.
        if (dialog != null) {
            dialog.show();
            return;
        }
        dialog = new Dialog(context, R.style.dialogFullscreen);
        final Window window = dialog.getWindow();
        // The no-title feature must be requested before setContentView, or the window throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_show_addto_wrong, null);
        window.setContentView(view);
        window.setGravity(Gravity.CENTER);
        TextView btnOk = (TextView) view.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.WRAP_CONTENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(p);
        // The back key cannot close it; only the OK button dismisses it.
        dialog.setCancelable(false);
        dialog.show();
    }
}
