/*
 * Loader that takes a VipCheckRequest and yields a VIPCheckStatus.
 */
package com.quameto.common.data;

import com.quameto.bean.vip.VIPCheckStatus;
import com.quameto.common.data.request.vip.VipCheckRequest;

public interface VipStatusLoader extends DataLoader<VIPCheckStatus, VipCheckRequest> {
    
}
