/*
 * Shows a list of City objects as single text rows holding each city's name. Rows are inflated
 * from hot_city_item, with the text view cached in a holder kept in the row tag.
 */
package com.quameto.ui.adatpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quameto.bean.City;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.List;

public class HotCityAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<City> mHotCityList = new ArrayList<City>();

	public HotCityAdapter(Context context, List<City> cityList) {
		super();

		mInflater = LayoutInflater.from(context);
		mHotCityList = cityList;
	}

	@Override
	public int getCount() {
		// getCount and getItem treat a null list as empty. getItem also returns null for an empty
		// list instead of letting get throw.
		return mHotCityList == null ? 0 : mHotCityList.size();
	}

	@Override
	public Object getItem(int position) {
		return mHotCityList == null || mHotCityList.size() == 0 ? null : mHotCityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The city is read before the row is prepared. getView is only asked for positions below
		// getCount, so the list is non-null here.
		City city = mHotCityList.get(position);
		HotCityViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new HotCityViewHolder();
			convertView = mInflater.inflate(R.layout.hot_city_item, null);
			viewHolder.cityName = (TextView) convertView.findViewById(R.id.textView11);
			convertView.setTag(viewHolder);
		}

		else {
			viewHolder = (HotCityViewHolder) convertView.getTag();
		}
		viewHolder.cityName.setText(city.getName());

		return convertView;
	}

	class HotCityViewHolder {
		TextView cityName;

	}
}
