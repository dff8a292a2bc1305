/*
 * Loader contract for school lists, requested with a CoachListRequest.
 */
package com.quameto.common.data;

import com.quameto.bean.school.SchoolItemList;
import com.quameto.common.request.CoachListRequest;

public interface SchoolListModel extends DataLoader<SchoolItemList, CoachListRequest> {}
