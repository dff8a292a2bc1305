/*
 * Integer-keyed loader yielding a list of AdDownloadItem, with a getter for that list.
 */
package com.quameto.common.data;

import com.quameto.bean.AdDownloadItem;

import java.util.List;

public interface AdListLoader extends DataLoader<List<AdDownloadItem>, Integer> {
	public List<AdDownloadItem> getAdList();
}
