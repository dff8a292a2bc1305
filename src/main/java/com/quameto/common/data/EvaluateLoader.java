/*
 * Loader taking no request parameter that yields an ApiEvaluate. Its getters expose the data
 * entity of each result section: home share, exam explain, home ad spread, gouche and kemu4naben.
 */
package com.quameto.common.data;

import com.quameto.bean.api.ApiEvaluate;

public interface EvaluateLoader extends DataLoader<ApiEvaluate, Void> {
	public ApiEvaluate.ResultEntity.HomeShareEntiry.DataEntity getHomeShareData();

	public ApiEvaluate.ResultEntity.ExamexplainEntity.DataEntity getExamExplainData();

	public ApiEvaluate.ResultEntity.HomeAdSpreadEntity.DataEntity getHomeAdSpreadData();

	public ApiEvaluate.ResultEntity.GoucheEntity.DataEntity getGoucheData();

	public ApiEvaluate.ResultEntity.Kemu4nabenEntiry.DataEntity getKemu4nabenData();
}
