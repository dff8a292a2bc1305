/*
 * Loader contract for exam progress that takes no request parameter.
 */
package com.quameto.common.data;

import com.quameto.bean.api.ApiSaiboExamProgressAll;

public interface SaiboExamProgressModel extends DataLoader<ApiSaiboExamProgressAll, Void> {}
