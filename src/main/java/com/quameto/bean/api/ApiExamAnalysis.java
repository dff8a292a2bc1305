package com.quameto.bean.api;

import com.quameto.bean.ExamAnalysisList;

/**
 * Reply of exam/analysis as read by ExamAnalysisModel: result is the analysis list page.
 */
public class ApiExamAnalysis extends ApiBase<ExamAnalysisList> {
}
