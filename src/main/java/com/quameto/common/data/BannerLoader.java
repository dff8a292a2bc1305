/*
 * Integer-keyed loader of BannerData lists, with a getter taking a page name number.
 */
package com.quameto.common.data;

import com.quameto.bean.banner.BannerData;

import java.util.List;

public interface BannerLoader extends DataLoader<List<BannerData>, Integer> {
	public List<BannerData> getBanners(int pagename);
}
