/*
 * Feeds a grid of square cells, each with an image and a label, from items of one of three kinds
 * selected by type. The constructor computes the cell and image sizes once from the screen width.
 * getView applies those sizes only when a cell is first inflated. On every call it casts the item
 * to the kind matching type to read its label, then loads the item's image URL.
 */
package com.quameto.ui.adatpers;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.bean.BaseBiaozhiGridItem;
import com.quameto.bean.BiaozhiGridItem;
import com.quameto.bean.CarBrand;
import com.quameto.bean.Country;
import com.quameto.zgz.R;

import java.util.List;

public class BiaozhiGridAdapter extends BaseAdapter {

    private int itemSize;
    private int imageSize;
    private List<? extends BaseBiaozhiGridItem> items;
    private Context context;
    /**
     * Fixed at construction: 1 expects Country items, 2 CarBrand items and 3 BiaozhiGridItem
     * items. It drives both the cell size and the cast in getView.
     */
    private int type;

    public BiaozhiGridAdapter(Context context, List<? extends BaseBiaozhiGridItem> items, int type) {
        this.context = context;
        this.items = items;
        this.type = type;
        initSizes();
    }

    /**
     * Types 1 and 2 fit three cells per screen width with the image at half a cell; type 3 fits
     * two cells with the image at 60%. For a 1080 px wide screen, type 1 gives itemSize 360 and
     * imageSize 180, and type 3 gives 540 and 324. Any other type leaves both sizes at 0.
     */
    void initSizes() {
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        switch (type) {
            case 1:
            case 2:
                itemSize = dm.widthPixels / 3;
                imageSize = (int) (itemSize * 0.5f);
                break;
            case 3:
                itemSize = dm.widthPixels / 2;
                imageSize = (int)(itemSize * 0.6f);
                break;
        };
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder = null;
        if (convertView == null) {
            holder = new GridViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_biaozhi_grid, null);
            // Making the cell itemSize square ties the number of cells per row to the screen-width
            // division in initSizes.
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));

            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.iv_biaozhi_grid_item);
            holder.image.getLayoutParams().width = holder.image.getLayoutParams().height = imageSize;
            holder.label = (TextView) convertView.findViewById(R.id.tv_biaozhi_grid_item);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }

        BaseBiaozhiGridItem item = items.get(position);
        // The cast throws ClassCastException if the list holds a different kind than type expects.
        // For any other type value, the label keeps whatever text the recycled cell already had.
        switch (type) {
            case 1:
                Country country = (Country)item;
                holder.label.setText(country.getName());
                break;
            case 2:
                CarBrand carBrand = (CarBrand)item;
                holder.label.setText(carBrand.getBrandname());
                break;
            case 3:
                BiaozhiGridItem trademark = (BiaozhiGridItem)item;
                holder.label.setText(trademark.getTitle());
                break;
        }

        if (!TextUtils.isEmpty(item.getImageurl())) {
            holder.image.setImageURI(Uri.parse(item.getImageurl()));
        } else {
            holder.image.setImageURI((Uri) null);
        }

        return convertView;
    }

    class GridViewHolder {
        SimpleDraweeView image;
        TextView label;
    }
}
