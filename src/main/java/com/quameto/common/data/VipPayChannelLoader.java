/*
 * Loader that takes a string-to-string parameter map and yields VIPGetPayChannelInfo.
 */
package com.quameto.common.data;

import com.quameto.bean.vip.VIPGetPayChannelInfo;

import java.util.HashMap;

public interface VipPayChannelLoader extends DataLoader<VIPGetPayChannelInfo, HashMap<String, String>> {
}
