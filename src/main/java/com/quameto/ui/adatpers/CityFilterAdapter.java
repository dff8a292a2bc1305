/*
 * Shows city names in a list, one TextView per row, with a holder cached on each row's tag.
 * setCities refills the held list and refreshes the view.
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

import java.util.ArrayList;
import java.util.List;

public class CityFilterAdapter extends BaseAdapter{

    /**
     * The initial empty list is replaced by the constructor argument, so after construction this
     * holds the caller's own list, which setCities clears and refills. setCities needs this list
     * to be non-null.
     */
    private List<City> cities = new ArrayList<City>();
    private Context context;

    public CityFilterAdapter(Context context, List<City> paramList){
        this.cities = paramList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    /**
     * Returns null when there are no cities.
     */
    @Override
    public Object getItem(int position) {
        return cities != null && cities.size() > 0 ? cities.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The city is read before the holder is set up. This point is reached only for valid
        // positions, because getCount returns 0 for a null or empty list.
        City city = cities.get(position);

        CityFilterViewHolder holder = null;
        if (convertView == null) {
            holder = new CityFilterViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city_filter, null);

            holder.name = (TextView) convertView.findViewById(R.id.tv_filter_city);
            convertView.setTag(holder);
        } else {
            holder = (CityFilterViewHolder) convertView.getTag();
        }

        holder.name.setText(city.getName());

        return convertView;
    }

    /**
     * Copies the given cities into the held list rather than keeping the argument, then asks the
     * list view to redraw.
     */
    public void setCities(List<City> cities) {
        this.cities.clear();
        this.cities.addAll(cities);
        notifyDataSetChanged();
    }

    class CityFilterViewHolder {
        TextView name;
    }
}
