/*
 * Lists city names, one school_item row per city, with the TextView cached in a holder on each
 * row's tag. setCities swaps in a whole new list and refreshes the view.
 */
package com.quameto.ui.adatpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quameto.bean.City;
import com.quameto.zgz.R;

import java.util.List;

public class CityListAdapter extends BaseAdapter{

    private Context context;
    /**
     * Must be non-null by the time getCount runs, because getCount here does not check for null.
     */
    private List<City> cities = null;

    public CityListAdapter(Context context, List<City> cities) {
        this.context = context;
        this.cities = cities;
    }

    /**
     * Keeps the given list by reference instead of copying it, so later changes the caller makes
     * to that list appear on the next redraw.
     */
    public void setCities(List<City> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cities.size();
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
        CityListViewHolder holder = null;
        if (convertView == null) {
            holder = new CityListViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.school_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.tvoninfo);

            convertView.setTag(holder);
        } else {
            holder = (CityListViewHolder) convertView.getTag();
        }

        holder.name.setText(cities.get(position).getName());
        return convertView;
    }

    /**
     * Declared static, so a holder carries no reference to the adapter.
     */
    static final class CityListViewHolder {
        TextView name;
    }
}
