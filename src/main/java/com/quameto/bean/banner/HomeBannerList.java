package com.quameto.bean.banner;

import com.quameto.common.data.CollectItem;

// 首页上方广告
public class HomeBannerList extends BannerDataList<CollectItem> {
}
