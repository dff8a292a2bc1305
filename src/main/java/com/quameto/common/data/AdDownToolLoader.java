/*
 * Declares an Integer-keyed loader that yields an AdDownToolList, with getters for the loaded list
 * and for ads matching a tag name.
 */
package com.quameto.common.data;

import com.quameto.bean.AdDownToolList;
import com.quameto.bean.AdDownloadItem;

import java.util.List;

public interface AdDownToolLoader extends DataLoader<AdDownToolList, Integer> {
	AdDownToolList getAdDownToolList();

	List<AdDownloadItem> getAdsByTag(String tagName);
}
