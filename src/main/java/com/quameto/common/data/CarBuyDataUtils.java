/*
 * Loads the car-brand list and the quick-find header for car selection. Each method first tries a
 * file read through FileUtils.readObject and falls back to a bundled JSON asset under buycar/ when
 * that gives null. Both methods return null when neither source yields data, so callers must
 * check.
 */
package com.quameto.common.data;

import android.content.res.AssetManager;

import com.quameto.App;
import com.quameto.bean.buycar.ApiCarBrandList;
import com.quameto.bean.buycar.ApiCarSelect;
import com.quameto.bean.buycar.CarBuyHeaderBean;
import com.quameto.bean.buycar.GroupCarBrand;
import com.quameto.common.CommonUtils;
import com.quameto.common.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 选车的数据操作类
 *
 */
public class CarBuyDataUtils {

	public static List<GroupCarBrand> loadCarBrandList() {
		List<GroupCarBrand> carbrandList =null;;
		// A stored copy takes precedence. The asset is parsed only when readObject returns null,
		// and an IOException while opening it is swallowed, leaving the result null.
		ApiCarBrandList list = FileUtils.readObject(App.getInstance(),"sort_car_brand_list.json",ApiCarBrandList.class);
		if (list == null) {
			InputStream inputStream = null;
			try {
				AssetManager assetManager = App.getInstance().getResources().getAssets();
				inputStream = assetManager.open("buycar/sort_car_brand_list.json");
				list = FileUtils.readJsonStream(App.getInstance(), inputStream, ApiCarBrandList.class);
			} catch (IOException e) {
			}
		}
		// A result that CommonUtils.isEmptyObject reports as empty counts as no data, so the
		// method returns null rather than an empty list.
		if (list != null && !CommonUtils.isEmptyObject(list.getResult())) {
			carbrandList = list.getResult();
		}
		return carbrandList;
	}

	public static CarBuyHeaderBean loadCarQuickFind() {
		CarBuyHeaderBean carbuyHeaderBean = null;
		ApiCarSelect carselect = FileUtils.readObject(App.getInstance(),"car_quick_find.json",ApiCarSelect.class);
		if (carselect == null) {
			InputStream inputStream = null;
			try {
				AssetManager assetManager = App.getInstance().getResources().getAssets();
				inputStream = assetManager.open("buycar/car_qiuck_find.json");
				carselect = FileUtils.readJsonStream(App.getInstance(), inputStream, ApiCarSelect.class);
			} catch (IOException e) {
			}
		}
		// Only a null result is rejected here; no emptiness check is applied to the header bean.
		if (carselect != null && carselect.getResult() != null) {
			carbuyHeaderBean = carselect.getResult();
		}
		return carbuyHeaderBean;
	}




}
