/*
 * Presents the applicant list of a BaoGuoRenList as a list that repeats without end. getCount
 * reports Integer.MAX_VALUE, and every position is folded back onto the real list with position
 * modulo its size. getView reuses a holder per row, and bindItem fills the avatar, name and status
 * text from the folded item. The list must be non-empty, because a size of 0 makes each modulo
 * throw ArithmeticException.
 */
package com.quameto.ui.adatpers;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.bean.BaoGuoRenList;
import com.quameto.common.CommonUtils;
import com.quameto.zgz.R;

import java.util.List;

public class BaoGuoRenAdapter extends BaseAdapter {
    private Context       context;
    private BaoGuoRenList data;
    private List<BaoGuoRenList.ShenQingRenlist> list;

    public BaoGuoRenAdapter(Context ctx, BaoGuoRenList data) {
        context = ctx;
        this.data = data;
        // Only this list reference is read afterwards; the data object itself is not consulted
        // again.
        list = this.data.getOlist();
    }

    //让数据无限
    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    //让数据无限
    @Override
    public Object getItem(int position) {
        // Folding example: with 3 entries, position 7 maps to 7 % 3 = 1.
        return list.get(position % list.size());
    }

    @Override
    public long getItemId(int position) {
        return position % list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaoGuoRenHolder holder;
        if (convertView == null) {
            holder = new BaoGuoRenHolder();
            convertView = View.inflate(context, R.layout.view_baoguo_list_item, null);
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.user_face);
            holder.nameView = (TextView) convertView.findViewById(R.id.user_name);
            holder.statusView = (TextView) convertView.findViewById(R.id.kemu_ji_get_zige);
            convertView.setTag(holder);
        } else {
            holder = (BaoGuoRenHolder) convertView.getTag();
        }

        // The same fold as getItem, so the row shown and the item reported always match.
        bindItem(list.get(position % list.size()), holder);
        return convertView;
    }

    private void bindItem(BaoGuoRenList.ShenQingRenlist item, BaoGuoRenHolder holder) {
        if (!CommonUtils.isNullOrNullString(item.getImage())) {
            holder.avatar.setImageURI(Uri.parse(item.getImage()));
        } else {
            // Clears the image explicitly so a recycled row does not keep the previous person's
            // avatar.
            holder.avatar.setImageURI((Uri) null);
        }
        String name = item.getName();
        // Falls back to the phone number when CommonUtils.isNullOrNullString rejects the name.
        if (CommonUtils.isNullOrNullString(name)) {
            name = item.getPhone();
        }
        holder.nameView.setText(name);
        // Kumu 1 yields subject one; any other value yields subject four.
        String status = "已获得科目"
                + (item.getKumu() == 1 ? "一" : "四") + "保过卡";
        holder.statusView.setText(status);
    }

    private class BaoGuoRenHolder {
        public TextView      nameView;
        public TextView      statusView;
        public SimpleDraweeView avatar;
    }

}
