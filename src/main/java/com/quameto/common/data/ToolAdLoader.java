/*
 * Loader taking an IntPair request and yielding a ToolBean, with a lookup of AdDownloadItem
 * entries by tag name.
 */
package com.quameto.common.data;

import com.quameto.bean.AdDownloadItem;
import com.quameto.bean.ToolBean;
import com.quameto.common.request.IntPair;

import java.util.List;

public interface ToolAdLoader extends DataLoader<ToolBean, IntPair> {
	List<AdDownloadItem> getAdsByTag(String tagName);
}
