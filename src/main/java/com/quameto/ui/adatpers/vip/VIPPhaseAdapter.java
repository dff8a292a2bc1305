package com.quameto.ui.adatpers.vip;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quameto.common.CommonConstants;
import com.quameto.ui.activitys.exercise.VIPPhaseExerciseActivity;
import com.quameto.zgz.R;

/**
 * The chapters of one VIP course stage: number of questions and how much is done. Chapters up to
 * the one in progress are open and start their practice; later ones are locked. All are open once
 * the stage is passed.
 */
public class VIPPhaseAdapter extends BaseAdapter {

    private final Context context;
    private final int kemuType;
    private int[] questionCounts;
    private String[] donePercents;
    private int phase;
    private int openChapters;
    private boolean allPassed;

    public VIPPhaseAdapter(Context context, int kemuType) {
        this.context = context;
        this.kemuType = kemuType;
    }

    /**
     * @param counts       questions per chapter
     * @param percents     done label per chapter, e.g. "40%"
     * @param phase        the stage, counted from 0
     * @param doWhatChapter the chapter in progress, counted from 0; it and all before it are open
     * @param passed       the whole stage is passed
     */
    public void setData(int[] counts, String[] percents, int phase, int doWhatChapter, boolean passed) {
        this.questionCounts = counts;
        this.donePercents = percents;
        this.phase = phase;
        this.openChapters = doWhatChapter;
        this.allPassed = passed;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return donePercents == null ? 0 : donePercents.length;
    }

    @Override
    public Object getItem(int position) {
        return donePercents[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private boolean isOpen(int position) {
        return allPassed || position <= openChapters;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_vip_phase_chapter, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.tv_chapter_title);
        TextView count = (TextView) convertView.findViewById(R.id.tv_chapter_count);
        TextView percent = (TextView) convertView.findViewById(R.id.tv_chapter_percent);
        String[] numerals = CommonConstants.ChineseNumerals.numeralNames;
        title.setText(context.getString(R.string.vip_chapter_title,
                position < numerals.length ? numerals[position] : String.valueOf(position + 1)));
        int questions = questionCounts != null && position < questionCounts.length ? questionCounts[position] : 0;
        count.setText(context.getString(R.string.chapter_question_count, questions));
        final boolean open = isOpen(position);
        percent.setText(open ? donePercents[position] : context.getString(R.string.vip_chapter_locked));
        convertView.setEnabled(open);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!open) {
                    return;
                }
                Intent intent = new Intent(context, VIPPhaseExerciseActivity.class);
                intent.putExtra("kemuType", kemuType);
                intent.putExtra("vip_intent_phase", phase);
                intent.putExtra("vip_intent_chapter", position);
                intent.putExtra("vip_current_phase_total_chapter", getCount());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
