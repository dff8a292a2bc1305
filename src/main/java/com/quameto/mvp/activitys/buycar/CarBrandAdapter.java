/*
 * Binds car brands to a grouped list: brand rows show a name and a logo, and group header rows
 * show a section title. indexOf finds the flat position of a given title string. Item rows are
 * recycled through a view holder kept in the row's tag.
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
import com.quameto.bean.buycar.CarBrandBean;
import com.quameto.ui.adatpers.grouped.GroupedAdapter;
import com.quameto.zgz.R;

/**
 * @describe 车品牌列表adapter
 */
public class CarBrandAdapter extends GroupedAdapter<CarBrandBean, String> {
    private Context context;

    public CarBrandAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        BrandViewHolder holder;
        // Only a newly inflated row looks up its views. A recycled row reads its holder back from
        // the tag and skips the findViewById calls.
        if (convertView == null) {
            holder = new BrandViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_car_buying_child, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_car_brand_name);
            holder.logoView = (SimpleDraweeView) convertView.findViewById(R.id.sdv_car);
            convertView.setTag(holder);
        } else {
            holder = (BrandViewHolder) convertView.getTag();
        }

        CarBrandBean brandBean = (CarBrandBean) getItem(position);

        // A null item leaves a recycled row showing whatever it last held.
        if (brandBean != null) {
            holder.nameView.setText(brandBean.getBrandName());
            holder.logoView.setImageURI(UriUtil.parseUriOrNull(brandBean.getBrandPicUrl()));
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
        // A header with a null or empty title is hidden with GONE, so it is not shown as a blank
        // bar.
        if (!TextUtils.isEmpty(title)) {
            convertView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            convertView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Scans flat positions from 0 and returns the first one whose item is a String equal to key,
     * or -1 if there is none. key must be non-null if any item is a String, because the equals
     * call runs only after the instanceof check passes.
     */
    public int indexOf(String key) {
        int result = -1;
        for (int i = 0; i < getCount(); i++) {
            Object object = getItem(i);
            if (object == null)
                continue;
            boolean find = object instanceof String && key.equals(object);
            if (find) {
                result = i;
                break;
            }
        }
        return result;
    }

    static final class BrandViewHolder {
        TextView nameView;
        SimpleDraweeView logoView;
    }
}
