/*
 * Shows the rows of one winner list as numbered lines with a name and an amount, using the
 * duijiang_one_item layout. View holders kept in each row's tag let recycled rows skip the view
 * lookups. A null row list counts as empty, and getItem returns null for any index past the end.
 * WinnerListAdapter creates one of these for each winner list to fill its nested ListView.
 */
package com.quameto.ui.adatpers.winners;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quameto.bean.drivefund.Duijianglis;
import com.quameto.zgz.R;

import java.util.List;

public class RowListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Duijianglis.WinnerlistEntity.RowsEntity> rows;

    public RowListAdapter(Context context, List<Duijianglis.WinnerlistEntity.RowsEntity> s) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        rows = s;
    }

    @Override
    public int getCount() {
        return rows == null ? 0 : rows.size();
    }

    @Override
    public Object getItem(int i) {
        return (rows == null) || rows.size() == 0 || i >= rows.size() ? null : rows.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RowViewHolder holder;
        final Duijianglis.WinnerlistEntity.RowsEntity singlerow = rows.get(i);
        View v = view;
        if (v == null) {
            holder = new RowViewHolder();
            v = inflater.inflate(R.layout.duijiang_one_item, null);
            holder.index = (TextView) v.findViewById(R.id.tv_index);
            holder.name = (TextView)v .findViewById(R.id.tv_name);
            holder.money =  (TextView)
                    v.findViewById(R.id.tv_money);
            v.setTag(holder);
        } else {
            // When reusing a row, v and view are the same object, so the tag is read from the
            // recycled row.
            holder = (RowViewHolder) view.getTag();
        }
        // The index is 1-based, so position 0 shows "1". The sum i + 1 is computed before the
        // string is joined.
        holder.index.setText(i + 1 + "");
        holder.name.setText(singlerow.getName());
        // The amount gets the 元 suffix and a fixed color on every bind, so recycled rows never
        // keep another style.
        holder.money.setText(singlerow.getMoney() + "元");
        holder.money.setTextColor(Color.parseColor("#72C742"));
        return v;
    }

    class RowViewHolder {
        TextView index;
        TextView name;
        TextView money;
    }
}
