/*
 * Pairs a view that shows car brands grouped under section titles with a presenter that starts
 * loading those brands.
 */
package com.quameto.mvp.activitys.buycar;

import com.quameto.bean.buycar.CarBrandBean;
import com.quameto.mvp.BaseView;

import java.util.List;

/**
 * 车品牌列表
 */
public interface BrandListContract {

	interface BrandListView extends BaseView {
		void showBrandList(List<List<CarBrandBean>> groups, List<String> titles);
	}

	interface BrandListPresenter {

		void loadBrands();
		
	}
}
