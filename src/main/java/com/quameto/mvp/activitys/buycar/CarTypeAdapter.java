/*
 * Binds car model rows and their group headers in a grouped list. getItemView reuses row views
 * through a ViewHolder kept in the view tag. It fills in the name, sale price, saving and guide
 * price, and wires the ask button to log a click and open a web page. getGroupView shows a header
 * only when its title is non-empty and hides the header view otherwise.
 */
package com.quameto.mvp.activitys.buycar;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quameto.analytics.StatisticsLogger;
import com.quameto.analytics.WebNavigator;
import com.quameto.bean.buycar.CarTypeBean;
import com.quameto.ui.adatpers.grouped.GroupedAdapter;
import com.quameto.zgz.R;

/**
 * Usage:车型款式列表的adapter
 */
public class CarTypeAdapter extends GroupedAdapter<CarTypeBean, String> {

    /**
     * Used to inflate layouts and resolve colors, and captured by the ask button's click listener.
     */
    private Context context;

    public CarTypeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view already carries its holder in the tag, so the findViewById lookups run
        // only once per inflated row.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_car_type_child, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_car_type_name);
            holder.guideView = (TextView) convertView.findViewById(R.id.tv_car_type_guide);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_car_type_price);
            holder.saveView = (TextView) convertView.findViewById(R.id.tv_car_type_save);
            holder.askButton = (Button) convertView.findViewById(R.id.btn_car_type_ask);
            convertView.setTag(holder);
        }else
            holder = (ViewHolder) convertView.getTag();

        // getItem's result is cast to CarTypeBean; if it is null, the row keeps whatever a
        // previous bind put in it.
        final CarTypeBean carType = (CarTypeBean) getItem(position);
        if(carType != null){
            holder.nameView.setText(carType.getName());
            // A new listener is set on every bind and replaces the one from the row's previous
            // item, so a click always uses the current carType's ask URL.
            holder.askButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsLogger.logClickEvent("Type","ListPrice");
                    WebNavigator.openWebPageWithMain(context,"询底价",carType.getAskPirceUrl(),false);
                }
            });

            // These defaults cover a model without a price: grey "暂无报价" text and a hidden saving
            // label.
            String price="暂无报价";
            int color = R.color.color_999999;
            // With hasPrice == 1, a sale price such as "12.5万" shows as "12.5万起" in orange, and
            // only then can hasSavePrice == 1 show "省" plus the saving. Every branch sets
            // saveView's visibility explicitly because rows are reused.
            if(carType.getHasPrice()==1){
                price = carType.getSalePrice() + "起";
                color = R.color.orange_ffa630;
                if(carType.getHasSavePrice() == 1){
                    holder.saveView.setVisibility(View.VISIBLE);
                    holder.saveView.setText("省"+carType.getSavePrice());
                }else
                    holder.saveView.setVisibility(View.GONE);
            }else
                holder.saveView.setVisibility(View.GONE);
            holder.priceView.setText(price);
            holder.priceView.setTextColor(this.context.getResources().getColor(color));

            // A guide price is drawn struck through. The else branch sets the paint flags to 0,
            // which clears a strike-through left by a reused row and also drops the anti-alias
            // flag.
            if(carType.getHasGuidePrice() == 1){
                holder.guideView.setText(carType.getOrgPrice());
                holder.guideView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
            }else {
                holder.guideView.setText("暂无报价");
                holder.guideView.getPaint().setFlags(0);
            }
        }
        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, View convertView, ViewGroup parent, int position) {

        // Header views have no holder, so the title view is looked up on every bind.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_car_type_group, parent, false);
        }

        TextView nameView = (TextView) convertView.findViewById(R.id.tv_car_type_grounp_name);
        String content = getGroupTitle(groupPosition);
        // A null or empty title hides the whole header view with GONE rather than showing a blank
        // bar.
        if(!TextUtils.isEmpty(content)){
            convertView.setVisibility(View.VISIBLE);
            nameView.setText(content);
        }else
            convertView.setVisibility(View.GONE);
        return convertView;
    }


    /**
     * Caches a row's child views in its tag so rebinding skips the lookups.
     */
    static final class ViewHolder{
        TextView nameView;
        TextView saveView;
        TextView guideView;
        TextView priceView;
        Button askButton;
    }

}
