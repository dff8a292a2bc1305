/*
 * Callback that hands a loaded BaoGuoRenList to a fragment for display.
 */
package com.quameto.common.data;

import com.quameto.bean.BaoGuoRenList;

public interface BaoGuoRenListener {
	public void updateFragment(BaoGuoRenList baoGuoRenList);
}
