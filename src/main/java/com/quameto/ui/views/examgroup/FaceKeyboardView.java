/*
 * Emoji keyboard for an attached EditText. It shows a grid of image buttons, eight per row, that
 * insert emoji tokens as text covered by image spans, plus a delete key. A token is treated as one
 * unit when deleted, both through the keyboard's delete key via deleteEmoji and through the text
 * watcher when the user's own backspace removes a token's closing bracket. setEditText must be
 * called before any button is tapped, and the watcher is removed when the view leaves the window.
 */
package com.quameto.ui.views.examgroup;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.frame.lib.common.ui.TipUtils;
import com.quameto.common.data.LoaderHolder;
import com.quameto.common.data.impl.EmojiHelper;
import com.quameto.ui.views.InflatedFrameLayout;
import com.quameto.zgz.R;

public class FaceKeyboardView extends InflatedFrameLayout {
    /**
     * Index of a removed closing bracket that ended a token, or 0 for none; set in
     * beforeTextChanged and consumed in afterTextChanged.
     */
    private int bracketStart = 0;
    private EditText editText;
    private FrameLayout faceContainer;
    /**
     * Upper bound checked by insertEmoji; unlimited by default.
     */
    private int maxInputLength = Integer.MAX_VALUE;

    TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // 删除表情的结尾"]"时记下位置，以便整体删除该表情
            if (s.subSequence(start, start + count).toString().compareTo("]") == 0 && start - 4 >= 0) {
                if (s.subSequence(start - 4, start).toString()
                        .startsWith("[:")) {
                    bracketStart = start;
                }
            } else {
                bracketStart = 0;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The bracket is put back and the whole token is then deleted. These edits call the
            // watcher again, and because they contain no lone "]", bracketStart is reset to 0 and
            // no loop follows.
            if (bracketStart > 0) {
                editText.getText().insert(bracketStart, "]");
                deleteEmoji();
                bracketStart = 0;
            }

        }
    };

    public FaceKeyboardView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.face_layout;
    }

    @Override
    protected void initViews() {
        faceContainer = (FrameLayout) findViewById(R.id.ViewContainer);
        fillFaces(faceContainer);

    }

    @Override
    protected void onDetachedFromWindow() {
        if (editText != null) {
            editText.removeTextChangedListener(watcher);
        }
        super.onDetachedFromWindow();
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
        this.editText.addTextChangedListener(watcher);
    }

    public void setInputMax(int max){
        this.maxInputLength = max;
    }

    /**
     * Works from the cursor: removes the five characters before it when they start with "[:" and
     * end with "]", and otherwise removes one character. Returns how many characters were removed,
     * which is 0 at the start of the text.
     */
    private int deleteEmoji() {
        int length = 0;
        int cursorIndex = editText.getSelectionStart();
        if (cursorIndex > 0) {
            Editable oldText = editText.getText();
            if (cursorIndex >= 5) {
                CharSequence str = oldText.subSequence(cursorIndex - 5,
                        cursorIndex);
                if (str.toString().startsWith("[:")
                        && str.toString().endsWith("]")) {
                    oldText.delete(cursorIndex - 5, cursorIndex);
                    length = 5;
                }
            }

            if (length <= 0) {
                oldText.delete(cursorIndex - 1, cursorIndex);
                editText.setSelection(cursorIndex - 1);
                length = 1;
            }
        }
        return length;
    }

    private void insertEmoji(EmojiHelper.EmojiEntry entry) {
        int cursorIndex = editText.getSelectionStart();
        // Refuses, with a toast, when the token would bring the length to maxInputLength or
        // beyond. Example: with a limit of 100, 96 characters plus a 5-character token give 101,
        // so nothing is inserted.
        if(editText.getText().length() + entry.text.length() >= maxInputLength){
            TipUtils.showToast(getContext(), "文字长度最多到" + maxInputLength + "字");
            return;
        }
        editText.getText().insert(cursorIndex, entry.text);
        // The span covers exactly the inserted characters, so the token text displays as the emoji
        // image.
        EmojiSpan span = new EmojiSpan(getContext(), entry.resId);
        editText.getText().setSpan(span, cursorIndex,
                cursorIndex + entry.text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void fillFaces(FrameLayout view) {
        // Cells are square and one eighth of the screen width; index % 8 gives the column and
        // index / 8 gives the row. Example: on a 1080px screen cells are 135px, and index 10 sits
        // at left 270, top 135.
        int width = getResources().getDisplayMetrics().widthPixels / 8;
        int height = width;
        for (int index = 0; index < LoaderHolder.getInstance(getContext())
                .getEmojiCount(); index++) {
            int left = index % 8 == 0 ? 0 : (index % 8) * width;
            int top = (index / 8) * height;
            ImageButton imageView = new ImageButton(getContext());
            imageView.setBackgroundColor(Color.TRANSPARENT);
            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    EmojiHelper.EmojiEntry entry = (EmojiHelper.EmojiEntry) v.getTag();
                    // An entry whose text is 删除 (compared ignoring case) acts as the delete key.
                    if (entry.text.compareToIgnoreCase("删除") == 0) {
                        deleteEmoji();
                    } else {
                        insertEmoji(entry);
                    }
                }
            });
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    width, height);
            params.leftMargin = left;
            params.topMargin = top;
            params.gravity = Gravity.LEFT | Gravity.TOP;
            imageView.setLayoutParams(params);
            EmojiHelper.EmojiEntry entry = LoaderHolder.getInstance(getContext()).getEmoji(
                    index);
            imageView.setTag(entry);
            imageView.setImageResource(entry.resId);
            view.addView(imageView);
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The container height is fixed at four rows whatever the emoji count.
        params.height = 4 * height;
        view.requestLayout();
    }
}
