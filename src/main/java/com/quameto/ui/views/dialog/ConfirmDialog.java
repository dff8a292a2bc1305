package com.quameto.ui.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quameto.zgz.R;

/**
 * The app's two-button alert: an optional title, sub-title and message (or a custom content view)
 * above a cancel and a confirm button. A button press calls its listener and then closes the
 * dialog. Callers name the same things in several ways (ok / confirm / positive, cancel /
 * negative), so each has its aliases here.
 */
public class ConfirmDialog extends Dialog {

    /** Called when the confirm (ok, positive) button is pressed. */
    public interface ClickListener {
        void onClick(View view);
    }

    /** Called when the cancel (negative) button is pressed. */
    public interface CancelListener {
        void onClick(View view);
    }

    /** Called whenever the dialog goes away, by a button, back or an outside touch. */
    public interface InputDialogDismissListener {
        void onDismiss();
    }

    private final View mRootView;
    private final TextView mTitleView;
    private final TextView mSubTitleView;
    private final TextView mMessageView;
    private final FrameLayout mContentLayout;
    private final TextView mCancelView;
    private final TextView mOkView;

    private ClickListener mClickListener;
    private CancelListener mCancelListener;
    private InputDialogDismissListener mDismissListener;

    public ConfirmDialog(Context context) {
        this(context, true);
    }

    /**
     * @param cancelable whether back and a touch outside close the dialog
     */
    private boolean mListenerDismisses;

    public ConfirmDialog(Context context, boolean cancelable) {
        super(context, R.style.dialogFullscreen);
        mRootView = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
        super.setContentView(mRootView);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        mTitleView = (TextView) mRootView.findViewById(R.id.confirm_dialog_title);
        mSubTitleView = (TextView) mRootView.findViewById(R.id.confirm_dialog_subtitle);
        mMessageView = (TextView) mRootView.findViewById(R.id.confirm_dialog_message);
        mContentLayout = (FrameLayout) mRootView.findViewById(R.id.confirm_dialog_content);
        mCancelView = (TextView) mRootView.findViewById(R.id.confirm_dialog_cancel);
        mOkView = (TextView) mRootView.findViewById(R.id.confirm_dialog_ok);
        mOkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onClick(v);
                }
                if (!mListenerDismisses) {
                    dismiss();
                }
            }
        });
        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelListener != null) {
                    mCancelListener.onClick(v);
                }
                dismiss();
            }
        });
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mDismissListener != null) {
                    mDismissListener.onDismiss();
                }
            }
        });
    }

    /** The dialog's whole view (title, content and the bottom_button bar). */
    public View getView() {
        return mRootView;
    }

    @Override
    public void setTitle(CharSequence title) {
        setText(mTitleView, title);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getString(titleId));
    }

    public void setSubTitle(String subTitle) {
        setText(mSubTitleView, subTitle);
    }

    public void setMessage(String message) {
        setText(mMessageView, message);
    }

    public void setMessage(int messageId) {
        setMessage(getContext().getString(messageId));
    }

    public void setMessageRes(int messageId) {
        setMessage(messageId);
    }

    public void setContentText(String message) {
        setMessage(message);
    }

    /** Puts a view of the caller's in place of the message, between the title and the buttons. */
    @Override
    public void setContentView(View view) {
        mMessageView.setVisibility(View.GONE);
        mContentLayout.removeAllViews();
        mContentLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setCustomView(View view) {
        setContentView(view);
    }

    public void setOkText(String text) {
        mOkView.setText(text);
    }

    public void setOkText(int textId) {
        mOkView.setText(textId);
    }

    public void setConfirmText(String text) {
        setOkText(text);
    }

    public void setConfirmText(int textId) {
        setOkText(textId);
    }

    public void setPositiveText(String text) {
        setOkText(text);
    }

    public void setPositiveText(int textId) {
        setOkText(textId);
    }

    public void setPositiveButton(int textId) {
        setOkText(textId);
    }

    public void setCancelText(String text) {
        mCancelView.setText(text);
    }

    public void setCancelText(int textId) {
        mCancelView.setText(textId);
    }

    public void setNegativeText(int textId) {
        setCancelText(textId);
    }

    public void setNegativeButton(int textId) {
        setCancelText(textId);
    }

    public void setOnOkClickListener(ClickListener listener) {
        mClickListener = listener;
    }

    public void setOkClickListener(ClickListener listener) {
        mClickListener = listener;
    }

    public void setConfirmListener(ClickListener listener) {
        mClickListener = listener;
    }

    public void setOnConfirmListener(ClickListener listener) {
        mClickListener = listener;
    }

    public void setClickListener(ClickListener listener) {
        mClickListener = listener;
    }

    public void setOnPositiveClickListener(ClickListener listener) {
        mClickListener = listener;
    }

    /** For input dialogs: the listener dismisses the dialog itself once the input is valid. */
    public void setPositiveListener(ClickListener listener) {
        mClickListener = listener;
        mListenerDismisses = true;
    }

    public void setCancelListener(CancelListener listener) {
        mCancelListener = listener;
    }

    public void setOnCancelListener(CancelListener listener) {
        mCancelListener = listener;
    }

    public void setCancelClickListener(CancelListener listener) {
        mCancelListener = listener;
    }

    public void setNegativeListener(CancelListener listener) {
        mCancelListener = listener;
    }

    public void setDismissListener(InputDialogDismissListener listener) {
        mDismissListener = listener;
    }

    public void showDialog() {
        show();
    }

    private static void setText(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
