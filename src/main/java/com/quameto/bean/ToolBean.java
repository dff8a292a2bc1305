package com.quameto.bean;

import com.quameto.bean.banner.BannerData;

import java.util.List;

/**
 * What the tools / Discovery page shows: the tool lists (busybox layout) and the tools banners.
 */
public class ToolBean {
    private AdDownToolList tools;
    private List<BannerData> banners;

    public AdDownToolList getTools() {
        return tools;
    }

    public void setTools(AdDownToolList tools) {
        this.tools = tools;
    }

    public List<BannerData> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerData> banners) {
        this.banners = banners;
    }
}
