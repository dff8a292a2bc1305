/*
 * Binds each entry of the inherited items list to one answer row that shows the content, the ask
 * time and a solved or unsolved badge. A row view is inflated only when the list supplies no
 * recycled view. The three child views are then found once and kept in an AnswerViewHolder stored
 * as the row's tag. Later calls read the holder back from the tag instead of searching the views
 * again.
 */
package com.quameto.mvp.adapter.myquestionandanswer;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quameto.bean.MyQuestionBean;
import com.quameto.common.CommonUtils2;
import com.quameto.common.data.LoaderHolder;
import com.quameto.mvp.activitys.myquestionandanswer.MyQuestionAdapter;
import com.quameto.ui.views.MTextView;
import com.quameto.zgz.R;

import java.util.List;

public class MyAnswerListAdapter extends MyQuestionAdapter {
    private Context context;


    /**
     * Passes a null list to the two-argument constructor, which hands it to the superclass
     * unchanged.
     */
    public MyAnswerListAdapter(Context context) {
        this(context, null);
    }

    public MyAnswerListAdapter(Context context, List<MyQuestionBean.AsksEntity> items) {
        super(items);
        this.context = context;
    }


    /**
     * Filled once, when a row is inflated, and reused for every later entity bound to that row.
     */
    public static class AnswerViewHolder {
        MTextView content;
        TextView time;
        TextView type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnswerViewHolder holder;
        if (convertView == null) {
            holder = new AnswerViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_answer, null);
            holder.content = (MTextView) convertView.findViewById(R.id.tv_item_my_answer_content);
            holder.time = (TextView) convertView.findViewById(R.id.tv_item_my_answer_time);
            holder.type = (TextView) convertView.findViewById(R.id.tv_item_my_answer_type);
            convertView.setTag(holder);
        } else {
            holder = (AnswerViewHolder) convertView.getTag();
        }
        // items is inherited from MyQuestionAdapter; position must lie within its bounds.
        MyQuestionBean.AsksEntity entity = items.get(position);
        SpannableStringBuilder spanTextStrBuilder = new SpannableStringBuilder();
        //内容
        if (!TextUtils.isEmpty(entity.getContent())) {
            // A leading space is prepended and the content is converted to half-width before it
            // goes to the spannable loader.
            spanTextStrBuilder.append(" " + CommonUtils2.toHalfWidth(entity.getContent()));//初始部分+自己的=要显示的内容
            holder.content.setMText(LoaderHolder.getInstance(context).toSpannable(spanTextStrBuilder));
        }
        // Runs for every row, whether or not the content is empty, so the plain text is always
        // replaced.
        holder.content.setText(entity.getContent());
        holder.time.setText(entity.getAsktime());
        // Type 0 selects the unsolved badge; any other value selects the solved one.
        if (entity.getType() == 0) {
            holder.type.setBackgroundResource(R.drawable.circle_main_unsolved);
        } else {
            holder.type.setBackgroundResource(R.drawable.circle_main_solved);
        }

        return convertView;
    }

}
