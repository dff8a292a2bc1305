/*
 * Lists car series as rows with image, name, price range and level, plus a rank badge unless the
 * display mode is 2. getView inflates item_newcar_hotsale once per row and caches its views in a
 * holder, then bindView fills the holder for the position. Each row's inquiry button opens an
 * in-app web page titled with the series name. Its address is built from a fixed prefix, the
 * series id and a fixed suffix.
 */
package com.quameto.ui.adatpers;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.analytics.WebNavigator;
import com.quameto.bean.newcar.HotCarType;
import com.quameto.zgz.R;

import java.util.List;

public class HotCarAdapter extends BaseAdapter {
    /**
     * Taken from the constructor's type argument; only the value 2 changes behaviour, by hiding
     * the rank badge.
     */
    private int displayMode;
    private String pageTag;
    private List<HotCarType.ClistEntity> carList;
    private Context context;
    private String urlPrefix;
    private String urlSuffix;

    public HotCarAdapter(Context context, List<HotCarType.ClistEntity> carList, int type) {
        this.carList = carList;
        this.context = context;
        this.displayMode = type;
        urlPrefix = "http://dealer.h5.yiche.com/MultiOrder/";
        urlSuffix = "/0/?leads_source=H001005&WT.mc_id=mjxydth5";
    }

    public void setPageTag(String str) {
        this.pageTag = str;
    }

    @Override public int getCount() {
        // The list is used as given, so the constructor expects a non-null list.
        return carList.size();
    }

    @Override public Object getItem(int position) {
        return carList.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        HotCarViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new HotCarViewHolder();
            convertView = View.inflate(context,R.layout.item_newcar_hotsale, null);
            viewHolder.icon = (SimpleDraweeView) convertView.findViewById(R.id.car_icon);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.car_name);
            viewHolder.priceView = (TextView) convertView.findViewById(R.id.car_price);
            viewHolder.typeView = (TextView) convertView.findViewById(R.id.car_type);
            viewHolder.inquiryButton = (TextView) convertView.findViewById(R.id.btn_xundijia);
            viewHolder.rankView =  (TextView) convertView.findViewById(R.id.car_paihang);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (HotCarViewHolder) convertView.getTag();
        }
        bindView(viewHolder, position);

        return convertView;
    }

    //数据绑定
    private void bindView(HotCarViewHolder viewHolder, final int position) {
        final HotCarType.ClistEntity entry = carList.get(position);
        viewHolder.icon.setImageURI(Uri.parse(entry.getImageUrl()));
        viewHolder.nameView.setText(entry.getSerialName());
        viewHolder.priceView.setText(entry.getPriceRange());
        viewHolder.typeView.setText(entry.getLevel());

		// The listener is replaced on every bind, so a recycled row's button opens the series it
		// now shows, not the one bound earlier.
		viewHolder.inquiryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // For a series id of 123 the address is the prefix, then 123, then the suffix; no
                // separator is added, since the prefix ends and the suffix starts with a slash.
                WebNavigator.openWebPageWithMain(context, entry.getSerialName(), urlPrefix+entry.getSerialId()+urlSuffix, false);
            }
        });
        if (this.displayMode == 2) {
            viewHolder.rankView.setVisibility(View.GONE);
        }else{
           // Ranks are one-based, so position 0 shows 1. The first three positions (ranks 1 to 3)
           // get one badge background and every later position gets the other.
           viewHolder.rankView.setText(""+(position+1));
            if( position <3){
                viewHolder.rankView.setBackgroundResource(R.drawable.newcar_paihangq);
            }else{
                viewHolder.rankView.setBackgroundResource(R.drawable.newcar_paihangh);
            }
        }
    }

    public class HotCarViewHolder{
        SimpleDraweeView icon;
        TextView nameView;
        TextView priceView;
        TextView typeView;
        TextView inquiryButton;
        TextView rankView;
    }

}
