/*
 * Shows article entries as rows with title, view count and time, using the exam_driver_item layout
 * and a view holder kept in each row's tag, so recycled rows skip the view lookups. Tapping a row
 * records a click event under a page name and then opens the article's user action through
 * ActionRouter. The page name comes from the advanced-level check and the source type given at
 * construction.
 */
package com.quameto.ui.adatpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quameto.analytics.StatisticsLogger;
import com.quameto.bean.DriverNewsContent;
import com.quameto.common.ActionRouter;
import com.quameto.common.CommonUtils2;
import com.quameto.zgz.R;

import java.util.List;

public class ExamDriverAdapter extends BaseAdapter{

    private Context context;
    private List<DriverNewsContent.ListEntity.ArticlesEntity> articles;
    private int sourceType = -1;

    public ExamDriverAdapter(Context context,List<DriverNewsContent.ListEntity.ArticlesEntity> articles, int sourceType){
        this.context = context;
        this.articles = articles;
        this.sourceType = sourceType;
    }
    

    @Override
    public int getCount() {
        // A null list counts as empty, so the list widget asks for no rows.
        return articles == null ? 0 : articles.size();
    }

    @Override
    public Object getItem(int position) {
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ExamDriverViewHolder viewHolder;

        if(convertView == null){
            viewHolder = new ExamDriverViewHolder();
            // Inflating with the parent and attachToRoot false lets the row take its layout
            // parameters from the list without being added to it here.
            convertView = LayoutInflater.from(context).inflate(R.layout.exam_driver_item,parent, false);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_news_title);
            viewHolder.pvView = (TextView) convertView.findViewById(R.id.tv_pv);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ExamDriverViewHolder) convertView.getTag();
        }

        final DriverNewsContent.ListEntity.ArticlesEntity article = articles.get(position);

        viewHolder.timeView.setText(article.ctime);
        // Concatenating with an empty string turns the count into its text form.
        viewHolder.pvView.setText(""+article.pv);
        viewHolder.titleView.setText(article.title);

        // The last row hides its divider but keeps its space (INVISIBLE, not GONE), and every
        // other row shows it. Both branches are needed because rows are recycled.
        if(position == getCount() - 1){
            viewHolder.divider.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        // A new listener is set on every bind, so the click captures the article now at this
        // position and not one left from a previous use of the row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsLogger.logClickEvent(getPageNameByType(sourceType), "Content", new String[0]);
                ActionRouter.open(context,article.useraction);
            }
        });

        return convertView;
    }

    private String getPageNameByType(int type){
        String page;
        // The advanced-level check wins over the type: when it holds, the page name is the same
        // whatever type is passed. Otherwise 4 and 1 have their own names, and any other value,
        // including the default -1, gets the third name.
        if(CommonUtils2.isAdvancedLevel(context)){
            page = "ZiGeZheng";
            return page;
        }
        switch(type){
            case 4:
                page = "FourAdapter";
                break;
            case 1:
                page = "OneAdapter";
                break;
            default:
                page = "Video";
                break;
        }
        return page;
    }

    class ExamDriverViewHolder{
       TextView titleView;
       TextView pvView;
       TextView timeView;
       View divider;
    }
}
