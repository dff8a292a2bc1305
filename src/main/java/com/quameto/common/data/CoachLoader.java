/*
 * Loader that takes a CoachListRequest and yields a CoachItemList.
 */
package com.quameto.common.data;

import com.quameto.bean.school.CoachItemList;
import com.quameto.common.request.CoachListRequest;

public interface CoachLoader extends DataLoader<CoachItemList, CoachListRequest> {
}
