/*
 * A focusable, full-width popup with a transparent background, opened under an anchor view; each
 * row carries its 1-based position as its tag.
 */
package com.quameto.ui.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quameto.zgz.R;

/**
 * Drop-down of the school list's sort orders. The listener gets the row's position: 1 智能排序,
 * 2 距离最近, 3 价格最低, 4 评价最好, 5 人气最高.
 */
public class SortPopup extends PopupWindow implements View.OnClickListener {

    public interface SortListener {
        void onSortSelected(int position);
    }

    private static final int[] ROW_IDS = {R.id.sort_smart, R.id.sort_distance, R.id.sort_price,
            R.id.sort_koubei, R.id.sort_renqi};

    private SortListener mListener;

    public SortPopup(Context context) {
        super(View.inflate(context, R.layout.popup_school_sort, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View root = getContentView();
        for (int i = 0; i < ROW_IDS.length; i++) {
            View row = root.findViewById(ROW_IDS[i]);
            // Tag is i + 1, so the first id gives 1 and the last gives 5; onClick unboxes it as an
            // Integer.
            row.setTag(i + 1);
            row.setOnClickListener(this);
        }
        setOutsideTouchable(true);
        // On older platform versions a PopupWindow closes on an outside touch only if it has a
        // background, hence a fully transparent one.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void setSortListener(SortListener listener) {
        mListener = listener;
    }

    /** Opens the list under the anchor. */
    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    @Override
    public void onClick(View v) {
        // With a listener set, closing the popup is left to the listener; without one, a tap just
        // closes it.
        if (mListener != null) {
            mListener.onSortSelected((Integer) v.getTag());
        } else {
            dismiss();
        }
    }
}
