/*
 * Loader contract for rank lists, requested with a five-string bean.
 */
package com.quameto.common.data;

import com.quameto.bean.RankList;
import com.quameto.common.request.FiveStringBean;

public interface RankModel extends DataLoader<RankList, FiveStringBean> {}
