/*
 * Binds exam detail entries to rows that show the course title, a score line with pass/fail text,
 * and a rank line. It reuses row views through a holder kept in the view tag. The connecting line
 * gets a top margin only in the first row and is reset in every other row, because views are
 * recycled. The rank percentage is computed from the score with integer arithmetic.
 * setHighlightedText then colours a fixed character range of the formatted rank string red.
 */
package com.quameto.ui.adatpers;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quameto.bean.api.ApiSaiboExamDetail;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试进度列表的适配器
 */
public class SaiboProgressDetailAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * The empty list is replaced by the constructor argument, which may be null; getCount treats
     * null as zero rows.
     */
    private List<ApiSaiboExamDetail> details = new ArrayList<ApiSaiboExamDetail>();
    private Context context;
    public SaiboProgressDetailAdapter(Context context,
            List<ApiSaiboExamDetail> details) {
        this.inflater = LayoutInflater.from(context);
        this.details = details;
        this.context = context;
    }
    
    @Override
    public int getCount() {
        
        return details == null ? 0 : details.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list; otherwise the entry at position.
        return (details == null || details.size() == 0) ? null : details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        ApiSaiboExamDetail exam = details.get(position);
        ProgressDetailViewHolder v;
        if (convertView == null) {
            v = new ProgressDetailViewHolder();
            convertView = inflater.inflate(R.layout.layout_saibo_progress_detail_item, null);
            v.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            v.scoreView = (TextView) convertView.findViewById(R.id.tv_sorce);
            v.rankView = (TextView) convertView.findViewById(R.id.tv_progress_rank);
            v.linkLineView = convertView.findViewById(R.id.saibo_link_line);
            convertView.setTag(v);
            
        } else {
            v = (ProgressDetailViewHolder) convertView.getTag();
        }
        
        // The cast requires the link line's parent to be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.linkLineView.getLayoutParams();
        // Only row 0 gets the top margin. Other rows get all zeros, so a recycled first row does
        // not carry its offset into a later position.
        if (position == 0) {
            params.setMargins(0,context.getResources().getDimensionPixelOffset(R.dimen.saibo_link_line_margin_top),
                    0,0);
        } else {
            params.setMargins(0,0,0,0);
        }
        v.linkLineView.setLayoutParams(params);
        
        v.titleView.setText(exam.course);
        // A nonzero ispass means passed: the rank line is shown and the score is green. Zero hides
        // the rank line and makes the score red.
        if (exam.ispass != 0) {
            v.rankView.setVisibility(View.VISIBLE);
            v.scoreView.setTextColor(context.getResources().getColor(R.color.common_green2));
        } else {
            v.rankView.setVisibility(View.GONE);
            v.scoreView.setTextColor(context.getResources().getColor(R.color.red));
        }
        
        // Integer math truncates toward zero. Score 100 gives 10*6/10+92 = 98, score 95 gives 3+92
        // = 95, and score 85 gives -30/10+92 = 89. The value is computed even when the rank line
        // is hidden.
        int rank = ((exam.score - 90) * 6 / 10) + 92;
        // The rank number is joined with the percent string resource before it is formatted into
        // the rank message.
        setHighlightedText(v.rankView,context.getString(R.string.saibo_progress_rank, rank + context
                .getString(R.string.percent)));

        v.scoreView.setText(context.getString(
                R.string.saibo_exam_sorce_info, 
                exam.score,
                (exam.ispass != 0) ? context.getString(R.string.saibo_exam_sorce_success)
                        : context.getString(R.string.saibo_exam_sorce_fiald)));
        
        return convertView;
    }
    
    
    class ProgressDetailViewHolder {
        TextView titleView;
        TextView scoreView;
        TextView rankView;
        View linkLineView;
    }
    
    /**
     * Colours characters 7 to 9 (end index 10 exclusive) opaque red. setSpan requires the
     * formatted string to be at least 10 characters long, and the range does not follow where the
     * number actually falls in the text.
     */
    private void setHighlightedText(TextView textView,String str) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(str);
        ForegroundColorSpan redColor = new ForegroundColorSpan(0xffff0000);
        builder.setSpan(redColor, 7, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }
}
