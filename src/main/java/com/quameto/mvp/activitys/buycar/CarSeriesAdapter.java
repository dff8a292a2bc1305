/*
 * Shows a flat list of car series rows, each with an image, a name, a price and an ask-price
 * button that opens the series' web page. setItems replaces the rows and addItems appends to them,
 * and both refresh the list. The backing list is created once and only changed by copying elements
 * in, so the adapter never keeps the caller's list.
 */
package com.quameto.mvp.activitys.buycar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.analytics.WebNavigator;
import com.quameto.bean.buycar.CarSeriesBean;
import com.quameto.common.CommonUtils;
import com.quameto.mvp.activitys.home.ResUtils;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * car select adapter
 */
public class CarSeriesAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	private Context context;

	private List<CarSeriesBean> items;

	public CarSeriesAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = new ArrayList<CarSeriesBean>();
	}

	public void setItems(List<CarSeriesBean> seriesList) {
		// An input that isEmptyObject reports as empty leaves the current rows in place; it does
		// not clear them.
		if (!CommonUtils.isEmptyObject(seriesList)) {
			this.items.clear();
			this.items.addAll(seriesList);
			notifyDataSetChanged();
		}
	}

	public void addItems(List<CarSeriesBean> seriesList) {
		// There is no empty check here, so seriesList must not be null. An empty list still
		// triggers a refresh.
		this.items.addAll(seriesList);
		notifyDataSetChanged();	
	}

	@Override
	public int getCount() {
		return this.items.size();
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
		SeriesViewHolder holder;
		if(convertView==null){
			convertView = inflater.inflate(R.layout.item_car_selected, parent, false);
			holder = new SeriesViewHolder();
			holder.imageView = (SimpleDraweeView)convertView.findViewById(R.id.sdv_car);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_car_name);
			holder.priceView = (TextView) convertView.findViewById(R.id.tv_car_price);
			holder.askButton = (Button) convertView.findViewById(R.id.btn_ask_price);
			convertView.setTag(holder);
		}else{
			holder = (SeriesViewHolder)convertView.getTag();
		}

		final CarSeriesBean series = items.get(position);

		holder.imageView.setImageURI(UriUtil.parseUriOrNull(series.getImgUrl()));
		holder.nameView.setText(series.getName());

		// A series shows its own price text in orange only when getHasPrice() is 1. Any other
		// value shows the placeholder text in gray.
		String price = "暂无报价";
		int color = R.color.gray_a9a9a9;
		if (series.getHasPrice() == 1) {
			price = series.getShowPrice();
			color = R.color.orange_ffa630;
		}
		holder.priceView.setText(price);
		holder.priceView.setTextColor(context.getResources().getColor(color));
		// A new listener is set on every bind and replaces the one from the row's previous item,
		// so a recycled button opens the series it now shows.
		holder.askButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a null or empty ask-price URL the click does nothing and logs no event.
				if (CommonUtils.isNotNullOrEmpty(series.getAskPriceUrl())) {
					StatisticsLogger.logClickEvent("Select", "CarPrice");
					WebNavigator.openWebPageWithMain(context, ResUtils.getString(R.string.car_selected_title), series.getAskPriceUrl(), false);
				}
			}
		});
		return convertView;
	}

	/**
	 * Kept as the row's tag so recycled rows skip the findViewById lookups.
	 */
	static class SeriesViewHolder {
		public SimpleDraweeView imageView;
		public TextView nameView;
		public TextView priceView;
		public Button askButton;
	}
}
