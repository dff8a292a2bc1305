/*
 * Shows five fixed text labels in a grid, one TextView per cell, with a holder cached in each
 * cell's tag.
 */
package com.quameto.ui.adatpers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quameto.zgz.R;

public class CarTypeAdapter extends BaseAdapter {


    private Context context;
    /**
     * The fixed labels. Their order gives each label's position, which getItemId also returns as
     * the id.
     */
    private String[] carTypes = {"C1型(手动挡小车)","C2型(自动挡小车)","B1型(大型货车)","B2型(大型货车)","A1型(大型货车)"};

    public CarTypeAdapter(Context ctx){
        this.context = ctx;

    }

    @Override
    public int getCount() {
        return carTypes.length;
    }

    @Override
    public Object getItem(int position) {
        return carTypes[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only a new cell is inflated and searched for its label. bindView then fills both new and
     * recycled cells.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarTypeViewHolder holder = null;
        if(convertView == null){
            holder = new CarTypeViewHolder();
            convertView = View.inflate(context, R.layout.car_type_grid_item,null);
            holder.label = (TextView) convertView.findViewById(R.id.car_type);
            convertView.setTag(holder);
        }else {
            holder = (CarTypeViewHolder)convertView.getTag();
        }
        bindView(position, holder);
        return convertView;
    }

    public void bindView(int position,CarTypeViewHolder holder) {
        holder.label.setText(carTypes[position]);
    }


    private final class CarTypeViewHolder {
        TextView label;
    }
}
