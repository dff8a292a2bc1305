package com.quameto.bean.api;

import com.quameto.bean.Action;
import com.quameto.common.request.DetailRequest;

import java.util.List;

/**
 * Reply of the kaoshi/banner call: the banners of the sign-up (apply) page.
 */
public class ApiBannerData extends ApiBase<ApiBannerData.ApplyBannerData> {

    public static class ApplyBannerData {
        public List<AdApplySchool<DetailRequest>> baomingbanner;
    }

    /**
     * One apply-page banner: an image with two title lines, opening action when tapped.
     */
    public static class AdApplySchool<T> {
        public String imageurl;
        public String title1;
        public String title2;
        public Action<T> action;
    }
}
