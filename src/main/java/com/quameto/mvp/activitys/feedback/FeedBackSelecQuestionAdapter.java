/*
 * Shows the feedback problem kinds as checkable cells and tracks the picked one by its index in a
 * private copy of the list. setData replaces the list and clears the pick. A click on a cell
 * stores that cell's position and redraws the grid, so only that cell shows as checked.
 * getSelectedTypeId turns the index into the kind's id.
 */
package com.quameto.mvp.activitys.feedback;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.quameto.common.CommonUtils2;
import com.quameto.mvp.model.bean.FeedBackType;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The kinds of problem of a feedback scene, as a grid of choices of which one can be picked.
 */
public class FeedBackSelecQuestionAdapter extends BaseAdapter {

    private final Context context;
    private final List<FeedBackType> types = new ArrayList<>();
    /**
     * An index into types, not a type id; -1 means nothing is picked.
     */
    private int selected = -1;

    public FeedBackSelecQuestionAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<FeedBackType> data) {
        types.clear();
        if (data != null) {
            types.addAll(data);
        }
        // The pick is cleared because an old index could point at a different kind in the new
        // list.
        selected = -1;
        notifyDataSetChanged();
    }

    /** The id of the picked kind, or -1 when none is picked. */
    public int getSelectedTypeId() {
        // The bounds check covers both -1 and an index past the list; for example, selected 2 with
        // two types gives -1.
        return selected >= 0 && selected < types.size() ? types.get(selected).getId() : -1;
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public FeedBackType getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CheckedTextView view = (CheckedTextView) convertView;
        if (view == null) {
            view = new CheckedTextView(context);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(13);
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    CommonUtils2.dpToPx(context, 32)));
            view.setBackgroundResource(R.drawable.feedback_type_bg);
            view.setTextColor(context.getResources().getColorStateList(R.color.feedback_type_text));
        }
        view.setText(types.get(position).getTitle());
        // The checked state is set on every bind, because a recycled cell may still show the check
        // of another position.
        view.setChecked(position == selected);
        // The listener is replaced on each bind so that it captures the position the cell shows
        // now.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = position;
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
