/*
 * Wraps a full-screen-styled, title-less Dialog that back and outside touches cannot cancel, so
 * the OK button is the only way out. The constructor fills in the finished chapter's name and
 * wires the button; set the listener, then call showDialog.
 */
package com.quameto.ui.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quameto.common.CommonConstants;
import com.quameto.zgz.R;

/**
 * Shown when a chapter of a VIP course stage is finished. Its button closes it and calls the
 * listener, which records the progress and moves on.
 */
public class ChapterDialog {

    public interface ChapterDialogListener {
        void onClick(View contentView);
    }

    private final Dialog dialog;
    private final View contentView;
    private ChapterDialogListener listener;

    /**
     * @param chapterFromZero the finished chapter, counted from 0
     */
    public ChapterDialog(Context context, int chapterFromZero) {
        dialog = new Dialog(context, R.style.dialogFullscreen);
        Window window = dialog.getWindow();
        // requestFeature has to come before the content view is set, or the window rejects it.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_vip_chapter_finish, null);
        window.setContentView(contentView);
        window.setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        String[] numerals = CommonConstants.ChineseNumerals.numeralNames;
        // An index inside the numeral table takes that entry; anything outside it falls back to
        // the 1-based number, so 12 gives "13".
        String chapter = chapterFromZero >= 0 && chapterFromZero < numerals.length
                ? numerals[chapterFromZero] : String.valueOf(chapterFromZero + 1);
        ((TextView) contentView.findViewById(R.id.tv_content)).setText(
                context.getString(R.string.vip_chapter_finished, chapter));
        contentView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs; the listener gets the content view
                // so it can read the dialog's views.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(contentView);
                }
            }
        });
    }

    public void setOnButtonClickListener(ChapterDialogListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        dialog.show();
    }
}
