/*
 * Loader that takes a string-to-string parameter map and yields VIPGetPrice.
 */
package com.quameto.common.data;

import com.quameto.bean.vip.VIPGetPrice;

import java.util.HashMap;

public interface VipPriceLoader extends DataLoader<VIPGetPrice, HashMap<String, String>> {
}
