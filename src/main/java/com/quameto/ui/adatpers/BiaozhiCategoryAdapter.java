/*
 * Binds a list of category items into rows, each showing a title, a count and up to four remote
 * icons. getView inflates one of two row layouts, chosen by layoutStyle, and caches the views it
 * finds in a CategoryViewHolder stored as the row's tag. It then fills those views from the item
 * at that position on every call, including for recycled rows.
 */
package com.quameto.ui.adatpers;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.bean.BiaozhiCategoryItem;
import com.quameto.zgz.R;

import java.util.List;

public class BiaozhiCategoryAdapter extends BaseAdapter {
    private Context context;
    private List<BiaozhiCategoryItem> items;

    /**
     * Chooses the row layout: 0 selects item_biaozhi_catecory and any other value selects
     * item_biaozhi_catecory2. It is read only when a new row is inflated, so a later change
     * affects only rows created after it.
     */
    int layoutStyle = 0;

    public BiaozhiCategoryAdapter(Context context, List<BiaozhiCategoryItem> items, int layoutStyle) {
        this.context = context;
        this.items = items;
        this.layoutStyle = layoutStyle;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView and getItem are not asked for any position in
        // that case.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem (int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;
        // Only a fresh row is inflated and searched for views; a recycled row brings its holder
        // back through the tag set below.
        if (convertView == null){
            holder = new CategoryViewHolder();
            convertView = LayoutInflater.from(context).inflate(layoutStyle == 0 ? R.layout.item_biaozhi_catecory
                    : R.layout.item_biaozhi_catecory2, null);
            holder.title = (TextView) convertView.findViewById(R.id.tv_biaozhi_category_name);
            holder.count = (TextView) convertView.findViewById(R.id.tv_biaozhi_category_count);
            holder.image1 = (SimpleDraweeView) convertView.findViewById(R.id.iv_biaozhi_1);
            holder.image2 = (SimpleDraweeView) convertView.findViewById(R.id.iv_biaozhi_2);
            holder.image3 = (SimpleDraweeView) convertView.findViewById(R.id.iv_biaozhi_3);
            holder.image4 = (SimpleDraweeView) convertView.findViewById(R.id.iv_biaozhi_4);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }
        BiaozhiCategoryItem item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.count.setText(item.getCount());
        holder.image1.setImageURI(Uri.parse(item.getIconurl1()));
        // The second to fourth image views are null-checked because findViewById returns null when
        // the inflated layout has no such view. Title, count and the first image are used
        // unchecked, so both layouts must contain them.
        if (holder.image2 != null) {
            holder.image2.setImageURI(Uri.parse(item.getIconurl2()));
        }

        if (holder.image3 != null) {
            holder.image3.setImageURI(Uri.parse(item.getIconurl3()));
        }

        if (holder.image4 != null) {
            holder.image4.setImageURI(Uri.parse(item.getIconurl4()));
        }

        // Each bind writes all four icon URLs to the log under the tag "taozui", once for every
        // row shown.
        Log.i("taozui","url 1 = " + item.getIconurl1());
        Log.i("taozui","url 2 = " + item.getIconurl2());
        Log.i("taozui","url 3 = " + item.getIconurl3());
        Log.i("taozui","url 4 = " + item.getIconurl4());

        return convertView;
    }

    /**
     * Holds the views found once per inflated row, so rebinding a recycled row needs no further
     * lookups.
     */
    class CategoryViewHolder {
        TextView title;
        TextView count;
        SimpleDraweeView image1;
        SimpleDraweeView image2;
        SimpleDraweeView image3;
        SimpleDraweeView image4;
    }
}
