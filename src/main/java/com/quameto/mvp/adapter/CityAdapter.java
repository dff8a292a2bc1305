/*
 * Lists cities for a ListView, each row showing a city name and, when the city has a title, a
 * region label above it. setCities replaces the list and refreshes the view. getView reuses rows
 * through a tag-stored holder.
 */
package com.quameto.mvp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quameto.mvp.model.bean.SelfExamCity;
import com.quameto.zgz.R;

import java.util.List;

public class CityAdapter extends BaseAdapter {

    /**
     * May be null until setCities is called; getCount then reports 0.
     */
    private List<SelfExamCity.City> cities;
    private Context context;

    public CityAdapter(Context context) {
        this.context = context;
    }

    public void setCities(List<SelfExamCity.City> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cities != null ? cities.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder = null;
        if (convertView == null) {
            holder = new CityViewHolder();
            convertView = View.inflate(context, R.layout.item_self_exam_city, null);
            holder.city = (TextView) convertView.findViewById(R.id.tv_city);
            holder.region = (TextView) convertView.findViewById(R.id.tv_region);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        // Visibility is set in both branches because a reused row keeps whatever state its
        // previous city left it in.
        if (TextUtils.isEmpty(cities.get(position).title)) {
            holder.region.setVisibility(View.GONE);
        } else {
            holder.region.setVisibility(View.VISIBLE);
            holder.region.setText(cities.get(position).title);
        }
        holder.city.setText(cities.get(position).name);
        return convertView;
    }

    /**
     * Caches the two TextViews of a row so that a reused view skips the findViewById lookups.
     */
    class CityViewHolder {
        TextView region;
        TextView city;
    }
}
