/*
 * Shows SpecialExercise entries in two-column order. Even positions take the first half of the
 * list and odd positions the second half, so reading down the left column and then the right one
 * gives the list in order. setExercises replaces the data and refreshes the list. getView inflates
 * special_group_item once per new row, and bindItem fills the count, number, title, badge color
 * and divider. Number and color follow the mapped exercise index, not the raw position.
 */
package com.quameto.ui.adatpers;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quameto.bean.SpecialExercise;
import com.quameto.zgz.R;

import java.util.List;

/**
 * 分类练习的Adapter
 */
public class SpecialExerciseAdapter extends BaseAdapter {

    private List<SpecialExercise> exercises;
    private int[] colors;
    private Context context;

    private class SpecialExerciseHolder {
        TextView numberView;
        TextView titleView;
        TextView countView;
        View dividerView;
    }

    public SpecialExerciseAdapter(Context ctx) {
        context = ctx;
        // Colors are read once and indexed by exercise index, so sp_color needs at least as many
        // entries as there are exercises.
        colors = context.getResources().getIntArray(R.array.sp_color);
    }

    public void setExercises(List<SpecialExercise> exercises) {
        this.exercises = exercises;
        // Needed because getCount and the index mapping both depend on the list size.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return exercises != null ? exercises.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return exercises.get(mapToExerciseIndex(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpecialExerciseHolder holder;

        if (convertView != null) {
            holder = (SpecialExerciseHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.special_group_item, null);
            holder = new SpecialExerciseHolder();
            holder.numberView = (TextView) convertView.findViewById(R.id.sp_right_num);
            holder.countView = (TextView) convertView.findViewById(R.id.sp_right_count);
            holder.titleView = (TextView) convertView.findViewById(R.id.sp_right);
            holder.dividerView = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        }
        bindItem(holder, position);
        return convertView;
    }

    private void bindItem(SpecialExerciseHolder holder, int position) {
        // Everything below uses the mapped index, so the number shown matches the exercise's place
        // in the list.
        int exerciseIndex = mapToExerciseIndex(position);
        SpecialExercise exercise = exercises.get(exerciseIndex);
        holder.countView.setText(exercise.count + "");
        holder.numberView.setText((exerciseIndex + 1) + "");
        holder.titleView.setText(exercise.title);
        // 设置颜色
        GradientDrawable gd = (GradientDrawable) holder.numberView.getBackground();
        // Tints the badge's own GradientDrawable, which must be the background set by the layout.
        gd.setColor(colors[exerciseIndex]);

        // Reset to visible first so a recycled row does not keep a divider hidden by an earlier
        // binding.
        holder.dividerView.setVisibility(View.VISIBLE);
        // Hides the divider under the last entry of each column. With count 6, indices 2 and 5
        // lose it. With count 5, only index 2, the bottom of the left column, loses it.
        if (getCount() % 2 == 0) {
            if (exerciseIndex == getCount() - 1 || exerciseIndex == (getCount() / 2 - 1)) {
                holder.dividerView.setVisibility(View.GONE);
            }
        } else {
            if (exerciseIndex == getCount() / 2) {
                holder.dividerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Count 6: position 4 gives 2, and position 3 gives 1 + 3 = 4. Count 5: odd positions need the
     * extra +1, so position 3 gives 1 + 2 + 1 = 4.
     */
    private int mapToExerciseIndex(int position) {
        return position % 2 == 0 ? (position / 2)
                : getCount() % 2 == 0 ? (position / 2 + getCount() / 2)
                : position / 2 + getCount() / 2 + 1;
    }
}
