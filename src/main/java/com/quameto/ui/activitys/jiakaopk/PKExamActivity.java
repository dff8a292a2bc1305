package com.quameto.ui.activitys.jiakaopk;

import com.quameto.ui.activitys.exam.ExamActivity;

/**
 * An exam PK match (route "matchuser"): a mock exam of the user's licence and subject; its result
 * is saved like any mock exam and enters the ranking with the user's best score.
 */
public class PKExamActivity extends ExamActivity {
}
