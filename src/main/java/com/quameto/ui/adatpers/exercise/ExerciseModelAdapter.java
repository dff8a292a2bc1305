/*
 * Draws a grid of numbered cells, one per Question, built in code rather than inflated. setData
 * supplies the list and the index to highlight. getView picks the cell's background and text color
 * from modelType, from whether the question has an answer, and from whether it was right. Each
 * resource id goes through ToggleControllerProvider.translate before it is applied.
 */
package com.quameto.ui.adatpers.exercise;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quameto.bean.Question;
import com.quameto.common.provider.ToggleControllerProvider;
import com.quameto.zgz.R;

import java.util.List;

/**
 * The answer board: one numbered cell per question. In practice (model type 0) a cell shows
 * whether the question was answered right or wrong; in the mock exam (1) only whether it was
 * answered; in memorise mode (4) every cell looks the same. The current question's cell is
 * highlighted.
 */
public class ExerciseModelAdapter extends BaseAdapter {

    private final Context context;
    private final int modelType;
    private List<Question> questions;
    /**
     * Position in questions of the highlighted cell. A value outside the list highlights no cell.
     */
    private int currentIndex;

    public ExerciseModelAdapter(Context context, int modelType) {
        this.context = context;
        this.modelType = modelType;
    }

    public void setData(List<Question> questions, int currentIndex) {
        this.questions = questions;
        this.currentIndex = currentIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return questions == null ? 0 : questions.size();
    }

    @Override
    public Object getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(context);
            // This is 40 dp in pixels: at density 2.0 the cell is 80 px tall. Its width fills the
            // grid column.
            int size = (int) (40 * context.getResources().getDisplayMetrics().density);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        Question question = questions.get(position);
        boolean current = position == currentIndex;
        int background;
        int textColor;
        // Order matters. modelType 4 and unanswered questions are taken first, so the later
        // branches only see answered questions. Any modelType other than 1 and 4 falls to the
        // right/wrong branches. Example: modelType 1, answered and not current, gives
        // shape_bg_four. modelType 0, answered wrong and current, gives shape_bg_two_select.
        if (modelType == 4 || TextUtils.isEmpty(question.getMy_answer())) {
            background = current ? R.drawable.shape_bg_selected : R.drawable.shape_bg_three;
            textColor = R.color.exercise_model_normal_text;
        } else if (modelType == 1) {
            background = current ? R.drawable.shape_bg_selected : R.drawable.shape_bg_four;
            textColor = R.color.exercise_model_text;
        } else if (question.isRight()) {
            background = current ? R.drawable.shape_bg_one_select : R.drawable.shape_bg_one;
            textColor = R.color.exercise_model_text;
        } else {
            background = current ? R.drawable.shape_bg_two_select : R.drawable.shape_bg_two;
            textColor = R.color.exercise_model_text;
        }
        cell.setBackgroundResource(ToggleControllerProvider.translate(background));
        cell.setTextColor(context.getResources().getColor(ToggleControllerProvider.translate(textColor)));
        // Cells are labelled from 1, so position 9 shows 10.
        cell.setText(String.valueOf(position + 1));
        return cell;
    }
}
