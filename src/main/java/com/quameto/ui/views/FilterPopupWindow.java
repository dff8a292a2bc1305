/*
 * The constructor inflates the layout and tags each CheckBox with its code, "1" to "4", from its
 * position in BOX_IDS. showFilters checks the boxes whose tag is in the given set. Reset unchecks
 * every box. Any other click, which here is confirm, collects the checked tags into a new set for
 * the listener.
 */
package com.quameto.ui.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.quameto.zgz.R;

import java.util.HashSet;
import java.util.Set;

/**
 * Drop-down of the school list's multi-filter: the promotion types a school must offer (1 特惠,
 * 2 团购, 3 有奖, 4 免费试学). Confirm hands the checked type codes to the listener; reset
 * clears them.
 */
public class FilterPopupWindow extends PopupWindow implements View.OnClickListener {

    public interface OnFilterConfirmListener {
        void onConfirm(Set<String> selectSet);
    }

    /**
     * The order sets the codes: the box at index i gets tag i + 1.
     */
    private static final int[] BOX_IDS = {R.id.filter_type_1, R.id.filter_type_2, R.id.filter_type_3,
            R.id.filter_type_4};

    private final CheckBox[] mBoxes = new CheckBox[BOX_IDS.length];
    private OnFilterConfirmListener mListener;

    public FilterPopupWindow(Context context) {
        super(View.inflate(context, R.layout.popup_school_filter, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View root = getContentView();
        for (int i = 0; i < BOX_IDS.length; i++) {
            mBoxes[i] = (CheckBox) root.findViewById(BOX_IDS[i]);
            // The tag is a String so that Set.contains and the collected set compare it by equals.
            mBoxes[i].setTag(String.valueOf(i + 1));
        }
        root.findViewById(R.id.filter_confirm).setOnClickListener(this);
        root.findViewById(R.id.filter_reset).setOnClickListener(this);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void setConfirmListener(OnFilterConfirmListener listener) {
        mListener = listener;
    }

    /** Opens under the anchor with the given type codes checked. */
    public void showFilters(View anchor, Set<String> selected) {
        for (CheckBox box : mBoxes) {
            // A null set leaves every box unchecked.
            box.setChecked(selected != null && selected.contains(box.getTag()));
        }
        showAsDropDown(anchor);
    }

    @Override
    public void onClick(View v) {
        // Reset only clears the boxes; the window stays open.
        if (v.getId() == R.id.filter_reset) {
            for (CheckBox box : mBoxes) {
                box.setChecked(false);
            }
            return;
        }
        // A new set is built on every confirm, so the listener may keep it. It is empty when no
        // box is checked.
        Set<String> selected = new HashSet<String>();
        for (CheckBox box : mBoxes) {
            if (box.isChecked()) {
                selected.add((String) box.getTag());
            }
        }
        // With a listener, closing the window is left to it; without one, confirm just closes.
        if (mListener != null) {
            mListener.onConfirm(selected);
        } else {
            dismiss();
        }
    }
}
