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
     * Runs synchronously and needs a Context. The lists in the map are raw List, so callers cast
     * the elements themselves.
     */
    Map<Integer, List> getQuestionMap(Context context, int kemutype, int cartype);

    rx.a_2<List<QuestionSyncUpload.ListEntity.Entity>> getPendingSyncUploads();

    rx.a_2<List<Question>> getQuestionsByChapter(int smallchapterid);

    rx.a_2<List<Question>> getQuestionsByChapter(int kemutype, int cartype);

    rx.a_2<List<Question>> getSpecialQuestions(int kemutype, int cartype, int amount);

    rx.a_2<List<Question>> getQuestionsByChapterFilter(int kemutype, int cartype, int startid, int endid);

    rx.a_2<Integer> saveExamResult(int kemutype, int cartype, int paperid,
            String papername, int score, int totaltime, int pass,
            String starttime, String endtime, List<Question> questions, String paperDbId);

    rx.a_2<List<Question>> getQuestionsByKey(int kemutype, int cartype, String key);

    /**
     * Paging here takes startid before limit. getQuestionsByKeyword below takes limit before
     * startid, so check the order at each call.
     */
    rx.a_2<List<Question>> getQuestionsByPaging(Context context, int kemutype, int cartype, int startid, int limit);

    rx.a_2<List<Question>> getQuestionsByKeyword(Context context, String keyword, int limit, int startid);

    rx.a_2<Void> uploadSyncResult(QuestionSyncResult result);

    rx.a_2<Void> uploadScores(List<ApiScoreList.ApiScore> scores);

    /**
     * Most methods take kemutype before cartype. recordAnswer, recordFavorite, markQuestion,
     * unmarkQuestion and deleteChapter take cartype first.
     */
    void recordAnswer(int questionId, int score, int pass, int cartype, int kemutype, String selected);

    /**
     * The record, clear, mark and delete writes return void, so callers get no completion or error
     * signal from them.
     */
    void recordFavorite(int cartype, int kemutype, int questionid, boolean check, String tag);

    void recordProgress(int id, boolean flag, int kemutype, int cartype);

    void deleteByTag(String tag);

    /**
     * These two lookups return arrays directly instead of an a_2, so they run on the caller's
     * thread.
     */
    int[] getQuestionCounts(Context context, int kemutype, int cartype, int chapterid);

    String[] getQuestionLabels(Context context, int kemutype, int cartype, int chapterid, String label);

    rx.a_2<List<ExamResoult>> getExamResults();

    rx.a_2<List<Question>> getQuestionsByChapterPage(int kemutype, int cartype);

    rx.a_2<List<Question>> getMockQuestions(int kemutype, int cartype, int count);

    rx.a_2<List<ExamResoult>> getExamResultsByType(int kemutype, int cartype, String coachid);

    rx.a_2<List<Question>> getRandomQuestions(Context context, int kemutype, int cartype, int limit);

    void clearProgress(int id, boolean flag, int kemutype, int cartype);

    rx.a_2<Void> clearExamHistory();

    rx.a_2<ExamResoult> getExamResult(int kemutype, int cartype);

    rx.a_2<List<Question>> getQuestionsByChapterRange(int kemutype, int cartype, int chapterid);

    rx.a_2<Map<Integer, Integer>> getScoreMap();

    rx.a_2<List<Chapter>> getChapters(int kemutype, int cartype);

    rx.a_2<List<Question>> getFavoriteQuestions(int kemutype, int cartype, int chapterid);

    rx.a_2<List<Chapter>> getChapterSummary(int kemutype, int cartype);

    void clearCache();

    void markQuestion(int cartype, int kemutype, int chapterid);

    rx.a_2<List<Chapter>> getChapterTree(int kemutype, int cartype);

    void unmarkQuestion(int cartype, int kemutype, int chapterid);

    rx.a_2<List<Chapter>> getChapterCatalog(int kemutype, int cartype);

    rx.a_2<List<Question>> getErrorQuestions(int kemutype, int cartype, int chapterid);

    rx.a_2<List<SpecialExercise>> getSpecialExercises(int kemutype, int cartype);

    void deleteChapter(int cartype, int kemutype);

    rx.a_2<List<Question>> getWrongQuestions(int kemutype, int cartype);

    rx.a_2<List<Question>> getFilteredQuestions(int kemutype, int cartype);

    rx.a_2<List<Question>> getPracticeQuestions(int kemutype, int cartype);

    rx.a_2<Integer> getQuestionCount(int kemutype, int cartype);

    rx.a_2<Integer> getAnsweredCount(int kemutype, int cartype);

    rx.a_2<Integer> getCorrectCount(int kemutype, int cartype);

    rx.a_2<List<Question>> getUnansweredQuestions(int kemutype, int cartype);

    rx.a_2<List<Question>> getFavoritesByType(int kemutype, int cartype);

    rx.a_2<Integer> getTotalScore(int kemutype, int cartype);

    rx.a_2<Integer> getPassCount(int kemutype, int cartype);

    rx.a_2<List<Question>> getRecentQuestions(int kemutype, int cartype);

    rx.a_2<Integer> getWrongCount(int kemutype, int cartype);

    rx.a_2<Integer> getScoreRank(int kemutype, int cartype);

    rx.a_2<Integer> getAverageScore(int kemutype, int cartype);

    rx.a_2<List<Chapter>> getChapterProgress(int kemutype, int cartype);
}
