/*
 * Binds car series to a grouped list: series rows show a name, an image and a price, and group
 * header rows show a section title from getGroupTitle. Item rows are recycled through a view
 * holder kept in the view's tag. The header reuses the same layout and title view ids as the brand
 * group headers.
 */
package com.quameto.mvp.activitys.buycar;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.bean.buycar.CarSeriesBean;
import com.quameto.ui.adatpers.grouped.GroupedAdapter;
import com.quameto.zgz.R;

/**
 * 车系列adapter
 */
public class CarSeriesChildAdapter extends GroupedAdapter<CarSeriesBean, String> {
    private Context context;

    public CarSeriesChildAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        SeriesChildViewHolder holder;
        // Only a newly inflated row looks up its views. On reuse, the holder is read back from the
        // tag.
        if (convertView == null) {
            holder = new SeriesChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_car_series_child,
                    parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_series_name);
            holder.logoView = (SimpleDraweeView) convertView.findViewById(R.id.sdv_series_car);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_series_price);
            convertView.setTag(holder);
        } else {
            holder = (SeriesChildViewHolder) convertView.getTag();
        }

        // The item is cast to CarSeriesBean. A null item leaves the recycled row with its old
        // content.
        CarSeriesBean seriesBean = (CarSeriesBean) getItem(position);

        if (seriesBean != null) {
            holder.nameView.setText(seriesBean.getName());
            holder.logoView.setImageURI(UriUtil.parseUriOrNull(seriesBean.getImgUrl()));

            String price;
            int color;
            // A getHasPrice() value of exactly 1 shows the series price in orange. Every other
            // value, including 0, shows the placeholder in gray.
            if (seriesBean.getHasPrice() == 1) {
                price = seriesBean.getShowPrice();
                color = R.color.orange_ffa630;
            } else {
                price = "暂无报价";
                color = R.color.gray_a9a9a9;
            }
            holder.priceView.setText(price);
            holder.priceView.setTextColor(context.getResources().getColor(color));
        }
        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, View convertView, ViewGroup parent, int groupItemCount) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_car_buying_group, parent, false);
        }
        TextView titleView = (TextView) convertView.findViewById(R.id.tv_car_brand_index);
        String title = getGroupTitle(groupPosition);
        // A null or empty title hides the header with GONE, so the header takes up no space in the
        // list.
        if (!TextUtils.isEmpty(title)) {
            convertView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            convertView.setVisibility(View.GONE);
        }
        return convertView;
    }

    static final class SeriesChildViewHolder {
        TextView nameView;
        SimpleDraweeView logoView;
        TextView priceView;
    }
}
