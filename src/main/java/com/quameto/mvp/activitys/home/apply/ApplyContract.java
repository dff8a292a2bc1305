/*
 * Pairs a presenter that starts loading the apply page banner with a view that either shows the
 * returned banner entries or hides the banner area.
 */
package com.quameto.mvp.activitys.home.apply;

import com.quameto.bean.api.ApiBannerData;
import com.quameto.common.request.DetailRequest;
import com.quameto.mvp.BaseView;

import java.util.List;

/**
 * 属于apply功能的接口
 *
 */
public interface ApplyContract {

    /**
     * 负责加载报名页面的广告横幅
     */
    interface BannerPresenter {

        void loadBanner();
    }

    /**
     * 展示报名页面的广告横幅
     */
    interface BannerView extends BaseView<BannerPresenter> {

        void showBanner(List<ApiBannerData.AdApplySchool<DetailRequest>> bannerList);

        void hideBanner();
    }
}
