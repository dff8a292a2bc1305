/*
 * Integer-keyed loader that yields an ApiShequDownload.
 */
package com.quameto.common.data;

import com.quameto.bean.api.ApiShequDownload;

public interface ShequDownloadLoader extends DataLoader<ApiShequDownload, Integer> {

}
