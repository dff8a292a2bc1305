/*
 * Declares the buy-car screen's presenter, which loads the banner, brand list and header sections,
 * and its view, which receives each section separately and reports through isFinish whether it has
 * finished.
 */
package com.quameto.mvp.activitys.buycar;

import com.quameto.bean.banner.BannerData;
import com.quameto.bean.buycar.CarBrandBean;
import com.quameto.bean.buycar.CarSelectBean;
import com.quameto.mvp.BaseView;

import java.util.List;

/**
 * @describe 购车contract
 */
public interface CarBuyContract {

	interface CarBuyPresenter{
        void loadAll();

        void loadBanner();

        void resetHotCarTime();

		void unsubscribe();
	}
	
	interface CarBuyView extends BaseView<CarBuyPresenter>{

		void showBanner(List<BannerData> data);

		void hideBanner();

        void showBrandList(List<List<CarBrandBean>> groups, List<String> sections);

		void showQuickFind(List<CarSelectBean> mQuickFinds);

		void showSelectTag(List<CarSelectBean> mTagFinds);

		/**
		 * hotIndex is either a newly picked position in hotBrands or the value kept in UserPrefs.
		 */
		void showHotCar(List<CarBrandBean> hotBrands, int hotIndex);

		void showSideBar(String[] sections);

		boolean isFinish();
	}
}
