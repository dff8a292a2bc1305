/*
 * Gathers one result object per screen slot into a single holder, one public field each, with no
 * logic; a slot stays null when it is not set.
 */
package com.quameto.bean.banner;

import com.quameto.common.data.CollectItem;

public class AllBannerResult {
    public BannerDataList<CollectItem> home;//首页
    public FeedDataList jkqad;//驾考圈
    public BannerDataList signuptopbanad;//报名
    public BannerDataList jxtopbanad;//驾校
    public BannerDataList hometopbanad;
    public BannerDataList tiebareplybotbanad;//问答回复
    public BannerDataList toolstopbanad;//工具页面上
    public BannerDataList hometoprightbanad;
    public BannerDataList newcartopbanad;//新车
    /**
     * Unlike its siblings, this slot holds an Html5BannerData rather than a BannerDataList.
     */
    public Html5BannerData practopbanad;//练车
    public BannerDataList discoverybanad;
    public BannerDataList simulationad;
    public BannerDataList welfaremiddlebanad;               //福利体验中部banner
}
