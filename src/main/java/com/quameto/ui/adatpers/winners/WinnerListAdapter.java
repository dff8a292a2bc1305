/*
 * Renders one block per winner list: a title above a nested ListView of its rows. The nested list
 * gets a column header built from the same row layout as RowListAdapter, with RowListAdapter as
 * its adapter. fitListHeight then sets the nested list's height to fit every row plus the header.
 * setWinners swaps in a new list and refreshes the view, and a null list counts as empty.
 */
package com.quameto.ui.adatpers.winners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quameto.bean.drivefund.Duijianglis;
import com.quameto.zgz.R;

import java.util.List;

public class WinnerListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Duijianglis.WinnerlistEntity> winners;

    public WinnerListAdapter(Context context, List<Duijianglis.WinnerlistEntity> s) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        winners = s;
    }

    public void setWinners(List<Duijianglis.WinnerlistEntity> winners) {
        this.winners = winners;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return winners == null ? 0 : winners.size();
    }

    @Override
    public Object getItem(int i) {
        return (winners == null) || winners.size() == 0 || i >= winners.size() ? null : winners.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final Duijianglis.WinnerlistEntity singleList = winners.get(i);
        // A fresh row is inflated on every call and convertView is ignored. Each row builds its
        // own ListView and header, so nothing is recycled between rows.
        View v = inflater.inflate(R.layout.duixian_list_item, null);
        TextView title = (TextView) v.findViewById(R.id.tv_title);
        ListView mingdang = (ListView) v.findViewById(R.id.lv_mingdan);
        // The header uses the same layout as the data rows so the columns line up, and its three
        // fields are given column labels instead of values.
        View header = inflater.inflate(R.layout.duijiang_one_item, null);
        TextView indexHeader = (TextView) header.findViewById(R.id.tv_index);
        TextView nameHeader = (TextView)header .findViewById(R.id.tv_name);
        TextView moneyHeader =  (TextView)
                header.findViewById(R.id.tv_money);
        indexHeader.setText("序号");
        nameHeader.setText("用户名");
        moneyHeader.setText("基金池金额");
        title.setText(singleList.getTitle());
        mingdang.addHeaderView(header);
        // Because a header was added, list.getAdapter() later returns a ListView wrapper whose
        // position 0 is that header, not the first data row.
        mingdang.setAdapter(new RowListAdapter(context, singleList.getRows()));
        int rowCount = singleList.getRows().size();
        // The count is the number of rows plus one for the header.
        fitListHeight(mingdang, rowCount + 1);
        return v;
    }

    /**
     * Sets the nested ListView to a fixed height that shows every row at once. It measures
     * position 0 (the header) unconstrained with measure(0, 0) and assumes every row is that tall.
     * For example, a 40 px header with 3 rows gives count 4, so the height is 160 plus three
     * divider heights.
     */
    private void fitListHeight(ListView list, int count) {
        ListAdapter adapter = list.getAdapter();
        if (adapter == null) return;
        View item = adapter.getView(0, null, list);
        item.measure(0, 0);
        int totalHeight = item.getMeasuredHeight() * count;
        ViewGroup.LayoutParams lp = list.getLayoutParams();
        lp.height = totalHeight + list.getDividerHeight() * (count - 1);
        list.setLayoutParams(lp);
    }

}
