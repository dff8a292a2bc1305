/*
 * Lists ClassficationExerciseData categories, each row showing an icon, a title and a column of
 * knowledge-point TextViews built from the category's subject-type entities. A tap on a point
 * packs its title, content and question mark into a KnowledgeIntentBean and starts
 * KnowledgePointActivity with that bean and the subject type given at construction.
 */
package com.quameto.ui.adatpers.vip;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quameto.bean.ClassficationExerciseData;
import com.quameto.bean.question.TypeQuestions;
import com.quameto.bean.vip.KnowledgeIntentBean;
import com.quameto.ui.activitys.vip.KnowledgePointActivity;
import com.quameto.zgz.R;

import java.util.List;

/**
 * The categories of the classified practice, each with its knowledge points beneath it. Tapping a
 * knowledge point opens its explanation (KnowledgePointActivity) for the subject shown.
 */
public class ClassificationExerciseAdapter extends BaseAdapter {

    private final Context context;
    private final List<ClassficationExerciseData> data;
    /**
     * Subject type passed unchanged as the kemuType extra of every intent this adapter starts.
     */
    private final int kemuType;

    public ClassificationExerciseAdapter(Context context, List<ClassficationExerciseData> data, int kemuType) {
        this.context = context;
        this.data = data;
        this.kemuType = kemuType;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, but its child views are looked up again on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_vip_classification, parent, false);
        }
        ClassficationExerciseData item = data.get(position);
        ((ImageView) convertView.findViewById(R.id.iv_icon)).setImageResource(item.getResId());
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.getTitle());
        LinearLayout points = (LinearLayout) convertView.findViewById(R.id.ll_points);
        // Removes the point views left from the row's previous category, so a recycled row does
        // not pile up points from earlier items.
        points.removeAllViews();
        // Raw list: each element is cast to SubjectTypeEntity in the loop, so an element of
        // another type throws ClassCastException. A null list leaves the point column empty.
        List entities = item.getSubjectTypeEntities();
        if (entities != null) {
            for (Object o : entities) {
                // Final so the click listener below captures this iteration's entry; each point
                // gets its own listener.
                final TypeQuestions.TypeEntity.SubjectTypeEntity entity = (TypeQuestions.TypeEntity.SubjectTypeEntity) o;
                // points is passed as parent only for layout params and is not attached here. The
                // view is attached by addView once its text and listener are set.
                TextView point = (TextView) LayoutInflater.from(context).inflate(R.layout.item_vip_knowledge_point, points, false);
                point.setText(entity.getTitle());
                point.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KnowledgeIntentBean bean = new KnowledgeIntentBean();
                        bean.setTitle(entity.getTitle());
                        bean.setContent(entity.getContent());
                        bean.setQuestionMark(entity.getQuestionMark());
                        Intent intent = new Intent(context, KnowledgePointActivity.class);
                        intent.putExtra("intent_vip_knowledge_bean", bean);
                        intent.putExtra("kemuType", kemuType);
                        context.startActivity(intent);
                    }
                });
                points.addView(point);
            }
        }
        return convertView;
    }
}
