/*
 * Names the kinds of top tip, including practice progress, best score, wrong, unanswered and
 * favourite questions, subject change, and practice and exam results.
 */
package com.quameto.mvp.activitys.home.exam.toptip.strategy;

public enum  TipType {
    /**
     * 练习进度
     */
    EXERCISE_PERCENT,
    /**
     * 最高成绩
     */
    HIGHEST_SCORE,

    /**
     * 错题
     */
    WRONG_EXAM,

    /**
     * 未做题
     */
    UNDO_EXERCISE,

    /**
     * 收藏题
     */
    COLLECTION,

    /**
     * 换科目1,2,3,4提示
     */
    CHANGE_KEMU,

    /**
     * 练习结果
     */
    DO_EXERCISE_RESULT,

    /**
     * 考试结果
     */
    DO_EXAM_RESULT
}
