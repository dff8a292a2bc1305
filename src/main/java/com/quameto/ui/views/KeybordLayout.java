package com.quameto.ui.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom panel of an input screen that switches between the system soft keyboard (for the
 * EditText given with setText) and custom keyboards added with addKeyboard (e.g. the face
 * keyboard), only one showing at a time. The listener hears each keyboard appear and disappear:
 * a null view stands for the soft keyboard.
 */
public class KeybordLayout extends LinearLayout {

    public interface OnSoftKeyboardListener {
        void onKeyboardShow(View keyboardView);

        void onKeyboardHide(View keyboardView);
    }

    private final List<View> mKeyboards = new ArrayList<>();
    private EditText mEditText;
    private View mShownKeyboard;
    private boolean mSoftKeyboardShown;
    private OnSoftKeyboardListener mListener;

    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The soft keyboard is up when it covers more than a fifth of the screen's height.
            Rect visible = new Rect();
            getWindowVisibleDisplayFrame(visible);
            int screenHeight = getRootView().getHeight();
            boolean shown = screenHeight > 0 && screenHeight - visible.bottom > screenHeight / 5;
            if (shown != mSoftKeyboardShown) {
                mSoftKeyboardShown = shown;
                if (shown) {
                    hideCustomKeyboard();
                    if (mListener != null) {
                        mListener.onKeyboardShow(null);
                    }
                } else if (mListener != null) {
                    mListener.onKeyboardHide(null);
                }
            }
        }
    };

    public KeybordLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public KeybordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        super.onDetachedFromWindow();
    }

    public void setOnSoftKeyboardListener(OnSoftKeyboardListener listener) {
        mListener = listener;
    }

    /** The EditText the soft keyboard types into. */
    public void setText(EditText editText) {
        mEditText = editText;
    }

    /** Adds a custom keyboard at the bottom, hidden until switched to. */
    public void addKeyboard(View keyboard) {
        if (!mKeyboards.contains(keyboard)) {
            mKeyboards.add(keyboard);
            keyboard.setVisibility(GONE);
            addView(keyboard, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public boolean isSoftKeyboardShown() {
        return mSoftKeyboardShown;
    }

    public boolean isCustomKeyboardShown() {
        return mShownKeyboard != null;
    }

    /**
     * Shows keyboard in place of the soft keyboard; when it is already showing and toggle is set,
     * goes back to the soft keyboard.
     */
    public void switchKeyboard(final View keyboard, boolean toggle) {
        if (keyboard == mShownKeyboard) {
            if (toggle) {
                hideCustomKeyboard();
                showSoftKeyboard();
            }
            return;
        }
        hideSoftKeyboard();
        hideCustomKeyboard();
        // Shown after the soft keyboard has gone, so the two never stack.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mShownKeyboard = keyboard;
                keyboard.setVisibility(VISIBLE);
                if (mListener != null) {
                    mListener.onKeyboardShow(keyboard);
                }
            }
        }, 100);
    }

    /** Hides the soft keyboard and any custom keyboard. */
    public void hideKeyboard() {
        hideSoftKeyboard();
        hideCustomKeyboard();
    }

    private void hideCustomKeyboard() {
        View shown = mShownKeyboard;
        if (shown != null) {
            mShownKeyboard = null;
            shown.setVisibility(GONE);
            if (mListener != null) {
                mListener.onKeyboardHide(shown);
            }
        }
    }

    private InputMethodManager getInputMethodManager() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void showSoftKeyboard() {
        if (mEditText != null) {
            mEditText.requestFocus();
            getInputMethodManager().showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void hideSoftKeyboard() {
        View target = mEditText != null ? mEditText : this;
        getInputMethodManager().hideSoftInputFromWindow(target.getWindowToken(), 0);
    }
}
