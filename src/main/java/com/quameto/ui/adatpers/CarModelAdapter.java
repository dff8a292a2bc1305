/*
 * Lists car model entries with a picture, a title and a formatted time, and opens a detail screen
 * when a row is tapped. getView binds the entry at the position and installs a click listener on
 * the row. The listener takes the entry's parsed content and hands it to openDetail, which starts
 * CarModelDetailActivity. setData and addData change the held list and refresh the view.
 */
package com.quameto.ui.adatpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.bean.CarModelContent;
import com.quameto.ui.activitys.CarModelDetailActivity;
import com.quameto.zgz.R;

import java.util.List;

public class CarModelAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list passed to the constructor is kept by reference, and setData and addData mutate it,
     * so the caller's list changes too. It must be non-null for those two methods.
     */
    private List<CarModelContent.CarModeItemEntity> entities;

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    public CarModelAdapter(Context context, List<CarModelContent.CarModeItemEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return entities == null ? 0 : entities.size();
    }

    public CarModelContent.CarModeItemEntity getEntity(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarModelViewHolder holder = null;
        if (convertView == null) {
            holder = new CarModelViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.car_model_item, null);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.iv_car_model_pic);
            holder.desc = (TextView) convertView.findViewById(R.id.tv_car_model_desc);
            holder.date = (TextView) convertView.findViewById(R.id.tv_car_model_date);
            convertView.setTag(holder);
        } else {
            holder = (CarModelViewHolder) convertView.getTag();
        }
        final CarModelContent.CarModeItemEntity entity = entities.get(position);

        holder.image.setImageURI(Uri.parse(entity.titleimg));
        holder.desc.setText(entity.title);
        // The time is shown as month-day followed by hour:minute.
        holder.date.setText(com.frame.lib.common.ui.DateUtils.format(entity.time, "MM-dd HH:mm"));
        // A new listener is set on every bind, replacing the one left on a recycled row. It
        // captures the current entity, so a tap opens the entry that is shown now.
        convertView.findViewById(R.id.rl_item_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when the entry has empty content or when getRealContent returns
                // null.
                if (!TextUtils.isEmpty(entity.content)) {
                    CarModelContent.Content content = entity.getRealContent();
                    if (content != null) {
                        // The entry title is copied into the content's detail field before the
                        // content travels as the intent extra "browser_content".
                        content.detail = entity.title;
                        openDetail(content);
                    }
                }
            }
        });

        return convertView;
    }

    public void openDetail(CarModelContent.Content content) {
        Intent intent = new Intent(context, CarModelDetailActivity.class);
        intent.putExtra("browser_content", content);
        context.startActivity(intent);
    }

    /**
     * Replaces the contents in place instead of swapping the reference, then asks the list to
     * redraw.
     */
    public void setData(List<CarModelContent.CarModeItemEntity> list) {
        entities.clear();
        entities.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing rows, keeping their order.
     */
    public void addData(List<CarModelContent.CarModeItemEntity> list) {
        entities.addAll(list);
        notifyDataSetChanged();
    }

    class CarModelViewHolder {
        SimpleDraweeView image;
        TextView desc;
        TextView date;
    }
}
