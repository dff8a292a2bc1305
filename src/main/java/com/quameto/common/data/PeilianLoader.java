/*
 * Loader that takes a CoachListRequest and yields a PeilianItemList.
 */
package com.quameto.common.data;

import com.quameto.bean.school.PeilianItemList;
import com.quameto.common.request.CoachListRequest;

public interface PeilianLoader extends DataLoader<PeilianItemList, CoachListRequest> {
}
