/*
 * An inline field that shows a read-only TextView until touched, then swaps in an EditText and
 * opens the keyboard. Editing ends either when focus is lost or on the IME Done action; both paths
 * run commitEdit, which returns to display mode and reports a changed value to
 * FinishInputListener. afterTextChanged copies every keystroke into the display TextView, so while
 * editing displayText holds the draft. currentText keeps the last accepted value, which is
 * restored after empty input or a rejected phone number. The phone input type adds length limits,
 * digit clearing on touch and a lock while the view is not clickable.
 */
package com.quameto.ui.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.common.ui.TipUtils;
import com.quameto.common.CommonUtils;
import com.quameto.zgz.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 自定义edittext view 支持点击输入及失去焦点时自动提交的功能
 *
 */
public class CustomEditTextView extends InflatedFrameLayout implements TextWatcher,
        TextView.OnEditorActionListener {
    private EditText editText;
    private TextView displayText;

    /**
     * Last accepted value, set by setText or by a commit that reached the listener; commitEdit
     * restores it when input is rejected.
     */
    private String currentText;
    private FinishInputListener finishListener;

    private boolean isEditing = false;
    private Context context;

    public CustomEditTextView(Context context) {
        super(context);
        this.context = context;
    }

    public CustomEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CustomEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.custom_edit_text_view;
    }

    /**
     * Returns the field to display mode; both views must already be looked up in initViews.
     * Setting editText also fires afterTextChanged, which writes the same value to displayText
     * again.
     */
    public void setText(String value) {
        displayText.setText(value);
        displayText.setVisibility(VISIBLE);
        editText.setText(value);
        editText.setVisibility(GONE);
        currentText = value;
    }

    @Override
    protected void initViews() {
        editText = (EditText) findViewById(R.id.et_nickname);
        displayText = (TextView) findViewById(R.id.tv_nickname);

        editText.addTextChangedListener(this);
        editText.setOnEditorActionListener(this);
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus commits the edit, and so does clearFocus on this view, since it
                // clears the EditText's focus.
                if (!hasFocus) {
                    commitEdit();
                }
            }
        });
    }

    /**
     * The keyboard is hidden and the display view brought back first; the value is then checked:
     * empty input reverts to currentText, and a value equal to currentText is not reported.
     */
    private void commitEdit() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

        editText.setText(displayText.getText().toString());

        displayText.setVisibility(VISIBLE);
        editText.setVisibility(GONE);
        isEditing = false;
        String newText = editText.getText().toString();
        if (TextUtils.isEmpty(newText)) {
            displayText.setText(currentText);
            editText.setText(currentText);
        } else if (!newText.equals(currentText)) {
            if (finishListener != null) {
                // Only an input type exactly equal to TYPE_CLASS_PHONE is validated; a phone
                // number that fails validation is reverted and the listener is not called.
                switch (editText.getInputType()) {
                    case (InputType.TYPE_CLASS_PHONE):
                        if (!validatePhone(newText)) {
                            displayText.setText(currentText);
                            editText.setText(currentText);
                            return;
                        }
                        break;
                }
                finishListener.onInputFinished(displayText.getText().toString());
                if (TextUtils.isEmpty(newText)) {
                    displayText.setText(currentText);
                    editText.setText(currentText);
                }
                // currentText only advances when a listener is set; without one the new text stays
                // on screen but is not recorded as accepted.
                currentText = newText;
            }
        }
    }

    /**
     * The switch to edit mode happens on ACTION_DOWN; the event is then passed to the default
     * handling, except in the locked phone case, which shows a toast and consumes it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            if (editText.getInputType() == InputType.TYPE_CLASS_PHONE) {
                if (!isClickable()) {
                    Toast.makeText(context, "验证后的手机号不能修改", Toast.LENGTH_SHORT).show();
                    return true;
                } else {
                    String nickname = editText.getText().toString();
                    // [0-9]+ needs at least one digit, so text like 12345 is kept as a starting
                    // point while text with any other character, or none at all, is cleared.
                    Pattern pattern = Pattern.compile("[0-9]+");
                    Matcher matcher = pattern.matcher(nickname);
                    boolean isAllNumber = matcher.matches();
                    if (!isAllNumber) {
                        editText.setText("");
                    }
                }

            }

            displayText.setVisibility(GONE);
            editText.setVisibility(VISIBLE);

            // The cursor goes to the end of the existing text before focus and the forced keyboard
            // are requested.
            editText.setSelection(editText.getText().toString().length());
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            isEditing = true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Keeps the display view in step with the editor, so commitEdit can read the typed text from
     * either view.
     */
    @Override
    public void afterTextChanged(Editable s) {
        displayText.setText(s.toString());
    }

    public interface FinishInputListener {
        public void onInputFinished(String value);
    }

    public void setOnFinishInputListener(FinishInputListener lst) {
        this.finishListener = lst;
    }

    /**
     * Hides the keyboard and clears the EditText's focus, which fires its focus listener and so
     * commits any edit in progress.
     */
    @Override
    public void clearFocus() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        isEditing = false;
        editText.clearFocus();
    }

    /**
     * Only the phone type installs filters: 11 characters for typing and 30 for the display view;
     * other types keep whatever filters were already set.
     */
    public void setEditTextInputType(int newType) {
        editText.setInputType(newType);
        if (newType == InputType.TYPE_CLASS_PHONE) {
            editText.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(11)
            });
            displayText.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(30)
            });
        }
    }

    private boolean validatePhone(String phone) {
        if (!CommonUtils.isMobileNumberSimple(phone)) {
            TipUtils.showToast(context, "请输入正确的手机号码!");
            return false;
        }
        return true;
    }

    /**
     * Also drives the phone lock in onTouchEvent, which refuses to edit while the view is not
     * clickable.
     */
    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        editText.setClickable(clickable);
    }

    /**
     * Only Done commits and consumes the action; other IME actions return false and keep their
     * default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            commitEdit();
            return true;
        }
        return false;
    }

    public boolean isEditing() {
        return isEditing;
    }
}
