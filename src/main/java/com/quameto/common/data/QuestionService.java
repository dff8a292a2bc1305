/*
 * Declares the question-bank data service: loading questions, chapters and special topics,
 * recording answers, favorites and exclusions, saving and uploading exam results, and syncing.
 * Nearly every lookup is keyed by a car type and a subject type (cartype, kemutype) and returns an
 * RxJava 1 rx.Observable, so its result reaches a subscriber. The void methods hand back nothing,
 * while the map and array lookups return their values directly. Threading and storage are left to
 * implementations.
 */
package com.quameto.common.data;

import android.content.Context;

import com.quameto.bean.Chapter;
import com.quameto.bean.ExamResoult;
import com.quameto.bean.Question;
import com.quameto.bean.QuestionSyncResult;
import com.quameto.bean.QuestionSyncUpload;
import com.quameto.bean.SpecialExercise;
import com.quameto.bean.api.ApiScoreList;

import java.util.List;
import java.util.Map;

/**
 * 题库加载服务接口
 */
public interface QuestionService {
    /**
     * Returns a plain Map of raw Lists instead of an Observable and needs a Context, so callers
     * must cast the list elements.
     */
    Map<Integer, List> getQuestionMap(Context context, int cartype, int kemutype);

    /**
     * Both type ids are plain ints, so passing them in the wrong order still compiles and the
     * compiler cannot catch it.
     */
    rx.Observable<List<Question>> getOrderQuestions(int cartype, int kemutype);

    /**
     * Despite the name this is the random practice list: every question in RANDOM() order, last
     * answered right first, then those shown in the wrong list.
     */
    rx.Observable<List<Question>> getWrongQuestions(int cartype, int kemutype);

    rx.Observable<List<Question>> getQuestionsByChapterRange(int cartype, int kemutype, int chapterId);

    /**
     * The record, set, delete and clear writes return void, so callers get no completion or error
     * signal from them.
     */
    void recordFavorite(int cartype, int kemutype, int questionId, boolean saveFlag, String my_answer);

    /**
     * Emits upload entries without taking any car or subject type.
     */
    rx.Observable<List<QuestionSyncUpload.ListEntity.Entity>> getPendingSyncUploads();

    void deleteSync();

    void setExcluded(int questionId, boolean isadd, int cartype, int kemutype);

    void setCollected(int questionId, boolean isadd, int cartype, int kemutype);

    rx.Observable<ExamResoult> getExamResult(int cartype, int kemutype);

    /**
     * No-argument counterpart of getExamResult, emitting a list.
     */
    rx.Observable<List<ExamResoult>> getExamResults();

    rx.Observable<List<Chapter>> getChapters(int cartype, int kemutype);

    /**
     * strTppe is an int here and in getFavoriteQuestions, getSpecialQuestions and
     * getQuestionsByFilterJ, but a String in saveExamResult and getExamResultsByType.
     */
    rx.Observable<List<Question>> getQuestionsByChapterFilter(int cartype, int kemutype, int strTppe);

    rx.Observable<List<Chapter>> getChapterList(int cartype, int kemutype);

    rx.Observable<List<Chapter>> getChapterTree(int cartype, int kemutype);

    rx.Observable<List<Question>> getFavoriteQuestions(int cartype, int kemutype, int strTppe);

    rx.Observable<List<Chapter>> getSpecialQuestionsChapters(int cartype, int kemutype);

    /**
     * The excluded questions, not a special topic (that is getQuestionsByTypeName).
     */
    rx.Observable<List<Question>> getSpecialQuestions(int cartype, int kemutype, int strTppe);

    void deleteByTag(String token);

    rx.Observable<List<SpecialExercise>> getSpecialExercises(int cartype, int kemutype);

    rx.Observable<List<Question>> getQuestionsByTypeName(int cartype, int kemutype, String typename);

    void deleteOneChapterProgress(int cartype, int kemutype, int id);

    void deleteOneFavorite(int cartype, int kemutype, int questionId);

    /**
     * Clearing history and uploading both return Observable<Void>, so completion and errors reach
     * the subscriber through onCompleted and onError.
     */
    rx.Observable<Void> clearExamHistory();

    rx.Observable<Void> uploadSyncResult(QuestionSyncResult result);

    void deleteChapter(int cartype, int kemutype);

    rx.Observable<List<Question>> getQuestionsByFilterJ(int cartype, int kemutype, int strTppe);

    rx.Observable<List<Question>> getQuestionsByFilterK(int cartype, int kemutype);

    rx.Observable<List<Question>> getQuestionsByFilterL(int cartype, int kemutype);

    rx.Observable<List<Question>> getQuestionsByFilterM(int cartype, int kemutype);

    /**
     * Overload of getQuestionsByChapterFilter told apart by arity: two ints (level and difficulty
     * level) follow the types instead of one.
     */
    rx.Observable<List<Question>> getQuestionsByChapterFilter(int cartype, int kemutype, int nLevel, int nDifflevel);

    /**
     * Eleven parameters with adjacent values of the same type; the ints run examType, score,
     * useTime, then carType, kemutype, nPeroidNum, so an order mistake still compiles.
     */
    rx.Observable<Integer> saveExamResult(int examType, int score, int useTime, String strTitle,
            int carType, int kemutype, int nPeroidNum, String strTppe,
            String Imeil_Phone, List<Question> lstPaixu, String addTime);

    rx.Observable<Void> uploadScores(List<ApiScoreList.ApiScore> lstScores);

    void insertExamDetails(int nexamid, List<Question> typeEntities, int carType, int kemutype);

    rx.Observable<List<ExamResoult>> getExamResultsByType(int carType, int kemuType, String strTppe);

    rx.Observable<Integer> getQuestionCount(int cartype, int kemutype);

    rx.Observable<Integer> getAnsweredCount(int cartype, int kemutype);

    rx.Observable<Integer> getCorrectCount(int cartype, int kemutype);

    /**
     * Keyed by idExam alone, with no car or subject type.
     */
    rx.Observable<List<Question>> getUnansweredQuestions(int idExam);

    /**
     * Overloaded with the String ids form; the second parameter's type (int position or String
     * ids) selects which one runs.
     */
    rx.Observable<List<Question>> getQuestionsByKeyword(Context context, int position, int currentTab, int cartype, int kemutype);

    /**
     * These two lookups return arrays directly instead of an Observable, so they run on the
     * caller's thread.
     */
    int[] getQuestionCounts(Context context, int position, int cartype, int kemutype);

    String[] getQuestionLabels(Context context, int position, int cartype, int kemutype, String token);

    rx.Observable<List<Question>> getQuestionsByPaging(int cartype, int kemutype);

    rx.Observable<List<Question>> getQuestionsByPaging2(int cartype, int kemutype);

    /**
     * ids is a comma-separated id list. Callers pass cartype first.
     */
    rx.Observable<List<Question>> getQuestionsByKeyword(Context context, String ids, int cartype, int kemutype);

    rx.Observable<Integer> getAverageScore(int cartype, int kemutype);

    rx.Observable<Integer> getPassCount(int cartype, int kemutype);

    rx.Observable<Integer> getExamTimes(int cartype, int kemutype);

    /**
     * Takes no arguments and emits Integer-to-Integer pairs.
     */
    rx.Observable<Map<Integer, Integer>> getScoreMap();

    /**
     * Unlike the other methods here, kemutype comes before cartype.
     */
    void recordAnswer(int kemutype, int cartype, int questionId, int currentTab, int tabIndex, String strResult);

    /**
     * Like the int form of getQuestionsByKeyword, takes a Context and a position before the types.
     */
    rx.Observable<List<Question>> getRandomQuestions(Context context, int position, int cartype, int kemutype);

    void clearCache();

    void deleteAllTestdo();

    void deleteAllTestcollect();

    rx.Observable<List<Question>> getRecentQuestions(int cartype, int kemutype);

    rx.Observable<Integer> getWrongCount(int cartype, int kemutype);

    rx.Observable<Integer> getScoreRank(int cartype, int kemutype);

    rx.Observable<Integer> getTotalScore(int cartype, int kemutype);

    rx.Observable<List<Chapter>> getChapterProgress(int cartype, int kemutype);
}
