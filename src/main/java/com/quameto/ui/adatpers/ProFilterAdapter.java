/*
 * Shows Pro entries as rows of names in item_pro_filter, caching views in a holder kept as the row
 * tag. setSelectedPosition marks one row as selected and refreshes the list. getView then gives
 * that row the selected background color and every other row the default one.
 */
package com.quameto.ui.adatpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quameto.bean.Pro;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.List;

public class ProFilterAdapter extends BaseAdapter{

    private List<Pro> items = new ArrayList<>();
    private Context context;
    private boolean isselected = false;
    /**
     * Index of the selected row. It starts at 0 but only counts once isselected is true, so no row
     * is highlighted before setSelectedPosition is called.
     */
    private int defaultPostion;

    public ProFilterAdapter(Context context, List<Pro> data) {
        items = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null || items.size() <=0 ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // getView is only asked for positions below getCount, so the list is non-null here.
        final Pro pro = items.get(position);

        ProFilterViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ProFilterViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pro_filter, null);
            viewHolder . nameView = (TextView) convertView.findViewById(R.id.tv_filter_pro);
            viewHolder . container = (LinearLayout) convertView.findViewById(R.id.llyt_item_filter_pro);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ProFilterViewHolder) convertView.getTag();
        }
        // Both branches set the color, so a recycled row that was selected loses the highlight
        // when reused for another position.
        if (defaultPostion == position && isselected) {
            viewHolder.container.setBackgroundColor(context.getResources().getColor(R.color.bg_city_filter_item_default));
        }else {
            viewHolder.container.setBackgroundColor(context.getResources().getColor(R.color.bg_pro_filter_item_default));
        }
        viewHolder.nameView.setText(pro.name);
        return convertView;
    }

    /**
     * Calling it again moves the highlight to the new row; nothing here clears the selection once
     * it is set.
     */
    public void setSelectedPosition(int i) {
        isselected = true;
        defaultPostion = i;
        notifyDataSetChanged();
    }

    class ProFilterViewHolder{
        TextView nameView;
        LinearLayout container;
    }
}
