/*
 * Loads the apply page banner through the banner repository and shows its banner list on the view.
 * It hides the banner when the data is missing or empty, or when either error callback fires.
 */
package com.quameto.mvp.activitys.home.apply;

import com.android.volley.VolleyError;
import com.quameto.App;
import com.quameto.bean.api.ApiBannerData;
import com.quameto.common.data.DataLoader;
import com.quameto.common.data.impl.ApplyBannerRepository;

public class BannerPresenterImpl implements ApplyContract.BannerPresenter {
    private ApplyContract.BannerView view;

    public BannerPresenterImpl(ApplyContract.BannerView bannerView) {
        view = bannerView;
    }

    @Override
    public void loadBanner() {
        // No request parameters are passed. The callback's model is cast to the apply banner data
        // type, so the repository must deliver that type.
        new ApplyBannerRepository(App.getInstance()).load(null, new DataLoader.ResultCallback() {
            @Override
            public void finishUpdate(Object model) {
                ApiBannerData.ApplyBannerData data = (ApiBannerData.ApplyBannerData) model;
                handleBanner(data);
            }

            public void handleBanner(ApiBannerData.ApplyBannerData data) {
                // Null data, a null list and an empty list all end in hideBanner.
                if (data != null && data.baomingbanner != null && !data.baomingbanner.isEmpty()) {
                    view.showBanner(data.baomingbanner);
                } else {
                    view.hideBanner();
                }
            }

            @Override
            public void onError(String message) {
                view.hideBanner();
            }

            @Override
            public void onError(VolleyError error) {
                view.hideBanner();
            }
        });
    }
}
