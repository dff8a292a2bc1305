/*
 * Backs the discovery news list. setData replaces an internal list and appendData extends it.
 * getView recycles rows through a holder kept in each view's tag and binds the cover image, title,
 * time, read count and an optional related-car strip. A row click logs an analytics event and
 * opens the news page in a web view; a click on the strip logs a separate event and opens the car
 * series detail.
 */
package com.quameto.mvp.activitys.home.found;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.common.CommonUtils;
import com.quameto.mvp.activitys.buycar.CarTypeDetailActivity;
import com.quameto.mvp.model.bean.CarNewsBean;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.analytics.WebNavigator;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.List;

public class CarNewsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Owned by the adapter and filled by copying with addAll, so later changes to a caller's list
     * do not reach it.
     */
    private List<CarNewsBean.CarNews> carNews;
    private Context context;

    public CarNewsAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.carNews = new ArrayList<>();
    }

    /**
     * Clears first, so data that CommonUtils.isEmptyObject treats as empty leaves a blank list; it
     * notifies either way.
     */
    public void setData(List<CarNewsBean.CarNews> data) {
        carNews.clear();
        if (!CommonUtils.isEmptyObject(data)) {
            carNews.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike setData, an empty page changes nothing and sends no notification.
     */
    public void appendData(List<CarNewsBean.CarNews> data) {
        if (!CommonUtils.isEmptyObject(data)) {
            carNews.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return carNews.size();
    }

    @Override
    public Object getItem(int i) {
        return carNews.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever setData replaces the list.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarNewsViewHolder holder;
        // Only new rows inflate the layout and look up the child views; recycled rows reuse the
        // holder stored in their tag.
        if (convertView == null) {
            holder = new CarNewsViewHolder();
            convertView = inflater.inflate(R.layout.item_car_news, parent, false);
            holder.icon = (SimpleDraweeView) convertView.findViewById(R.id.sdv_car_icon);
            holder.title = (TextView) convertView.findViewById(R.id.tv_car_news_title);
            holder.time = (TextView) convertView.findViewById(R.id.tv_car_news_time);
            holder.readCount = (TextView) convertView.findViewById(R.id.tv_car_news_read_count);
            holder.tagText = (TextView) convertView.findViewById(R.id.tv_relative_content);
            holder.relativeCar = (RelativeLayout) convertView.findViewById(R.id.rl_relative_car);
            convertView.setTag(holder);
        } else {
            holder = (CarNewsViewHolder) convertView.getTag();
        }
        final CarNewsBean.CarNews news = carNews.get(position);
        holder.icon.setImageURI(UriUtil.parseUriOrNull(news.getHeadpic()));
        holder.title.setText(news.getTitle());
        holder.time.setText(news.getTime());
        holder.readCount.setText(news.getReadCount());
        // Both branches set the strip's visibility because a recycled row may still carry the
        // strip from the news it showed before. The listener is set on each bind so that the row
        // opens the series of its current news.
        if (!CommonUtils.isNullOrNullString(news.getTagContent())) {
            holder.relativeCar.setVisibility(View.VISIBLE);
            holder.tagText.setText(Html.fromHtml(news.getTagContent()));
            holder.relativeCar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatisticsLogger.logClickEvent("Discovery","Cars");
                    CarTypeDetailActivity.startMyself(context,news.getCarSeriesBean());
                }
            });
        } else {
            holder.relativeCar.setVisibility(View.GONE);
        }
        // Replaced on every bind so that a recycled row opens its current news rather than the
        // previous one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsLogger.logClickEvent("Discovery","News");
                WebNavigator.openWebPageDefault(context, "车讯",news.getTargetUrl());
            }
        });
        return convertView;
    }

    static class CarNewsViewHolder {
        public SimpleDraweeView icon;
        public TextView title;
        public TextView time;
        public TextView readCount;
        public TextView tagText;
        public RelativeLayout relativeCar;
    }
}
