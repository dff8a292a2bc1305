/*
 * Answers the question-bank service interface from the local SQLite store returned by
 * UserDatabaseHelper.getDataStore(). Nearly every query is a formatted string resource whose
 * pieces are combined with the inner WhereBuilder. The result is handed to queryList, queryFirst
 * or queryCount, which run it on the io scheduler, turn each cursor row into a CursorReader bean
 * and close the cursor. Question lists pass through buildSelect, then buildSelectFlags, then
 * buildSelectFull, which add the test_do and testcollect joins and the exclusion, subject/city and
 * chapter filters. Simple writes call execute at once on the calling thread. Multi-statement
 * writes (clearing history, applying a sync, importing scores, saving exam details) run inside one
 * sqlbrite transaction. The VIP grouping data is parsed from raw JSON resources again on each
 * call.
 */
package com.quameto.common.data.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.text.TextUtils;

import com.quameto.App;
import com.quameto.bean.Chapter;
import com.quameto.bean.ExamResoult;
import com.quameto.bean.Question;
import com.quameto.bean.QuestionSyncResult;
import com.quameto.bean.QuestionSyncUpload;
import com.quameto.bean.SpecialExercise;
import com.quameto.bean.Testdo;
import com.quameto.bean.api.ApiScoreList;
import com.quameto.bean.question.TypeQuestions;
import com.quameto.bean.question.VipQuestions;
import com.quameto.common.CommonConstants;
import com.quameto.common.CommonUtils;
import com.quameto.common.FileUtils;
import com.quameto.common.data.QuestionService;
import com.quameto.common.account.AccountManager;
import com.quameto.db.helper.CursorReader;
import com.quameto.db.helper.LicenseQueryFilters;
import com.quameto.db.helper.UserDatabaseHelper;
import com.quameto.db.helper.UserPrefs;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

public class QuestionLocalSource implements QuestionService {
    /**
     * Formats a string resource through the application instance. Almost every SQL statement here
     * is such a resource with placeholders filled by position, so the argument order at each call
     * must match the placeholders of that resource.
     */
    private String getString(int id, Object... formatArgs)
    {
        return App.getInstance().getString(id,formatArgs);
    }

    /**
     * Points per question used by random exam selection. The base rule gives 2 when cartype is 3
     * or kemutype is 4, and 1 otherwise. The second test can only raise the value to 2. Example:
     * cartype 0, kemutype 1, type "1" gives 1. Cartype 5, kemutype 1, type "3" gives 2. Cartype 7,
     * kemutype 1, type "3" stays at 1.
     */
    private int getScoreType(int cartype, int kemutype, String strTppe) {
        //判断题目的评分
        int score = cartype == 3 || kemutype == 4 ? 2 : 1;
        // The override needs both a matching cartype (5, 6 or 8) and strTppe "3". A null strTppe,
        // as getQuestionsByPaging2 passes, never matches because "3".equals(null) is false.
        return cartype > 3 && "3".equals(strTppe) && (cartype == 5 || cartype == 6 || cartype == 8) ? 2 : score;
    }

    /**
     * Only kemutype 1 and 4 produce a filter. Any other value yields "", which
     * WhereBuilder.append skips. cartype indexes the filter arrays directly, so a value outside
     * their range throws ArrayIndexOutOfBoundsException.
     */
    private String getKemuColumn(int cartype, int kemutype) {
        // The empty default matters because callers feed this value to WhereBuilder.append, which
        // drops empty parts without adding a stray " and ".
        String strColumn = "";
        //筛选不同科目的不同属性过滤条件
        if (kemutype == 1) {
            strColumn = LicenseQueryFilters.examTypeFilters[cartype];
        } else if (kemutype == 4) {
            strColumn = LicenseQueryFilters.carTypeFilters[cartype];
        }
        return strColumn;
    }

    /**
     * Picks an index into chapterFilters: kemutype 1 uses cartype, kemutype 4 uses cartype + 9,
     * and any other kemutype falls back to index 0. For cartype below 3 a kemu clause is appended
     * after " and ". Example: cartype 1, kemutype 4 gives index 10 plus "Chapter.kemu = 4)". For
     * cartype 3 and above only the filter text itself is returned.
     */
    private String getKemuCondition(int cartype, int kemutype) {
        int type = 0;
        if (kemutype == 1) {
            type = cartype;
        } else if (kemutype == 4) {
            type = cartype + 9;
        }

        return new WhereBuilder(LicenseQueryFilters.chapterFilters[type])
                .append(cartype >= 3 ? "" : "Chapter.kemu = " + kemutype + ")")
                .toString();
    }

    /**
     * Reads the first column of the first row as an int. An empty result or a null cursor gives 0.
     * The finally block closes the cursor on every path, including an exception from getInt.
     */
    private Observable<Integer> queryCount(String sql)
    {
        return queryCursor(sql)
                .map(new Func1<Cursor, Integer>() {
                    @Override
                    public Integer call(Cursor c) {
                        try {
                            if(c!=null && c.moveToNext())
                            {
                                return c.getInt(0);
                            }
                        }finally {
                            if(c!=null)
                            {
                                c.close();
                            }
                        }
                        return 0;
                    }
                });
    }

    /**
     * Runs synchronously on the caller's thread. Null or empty SQL is ignored, which is what lets
     * executeIfExists pass null for a branch that should do nothing.
     */
    private void execute(String sql)
    {
        if(!TextUtils.isEmpty(sql))UserDatabaseHelper.getDataStore().execute(sql);
    }

    /**
     * Cold observable: the query runs again on each subscription, on the io scheduler, and on
     * success emits one cursor and completes. The cursor belongs to the downstream mapper, which
     * must close it. Any query exception becomes onError instead of being thrown to the caller.
     */
    private Observable<Cursor> queryCursor(final String _sql)
    {
        return Observable.create(new Observable.OnSubscribe<Cursor>() {
            @Override
            public void call(Subscriber<? super Cursor> subscriber) {
                try {
                        Cursor c = UserDatabaseHelper.getDataStore().query(_sql, new String[0]);
                        subscriber.onNext(c);
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
            }
        })
        .subscribeOn(Schedulers.io())
        ;
    }

    /**
     * Builds one bean per row through reflection, so T needs an accessible no-arg constructor. A
     * row whose bean cannot be created is logged and skipped, and the rest of the list is still
     * filled. No rows gives an empty list, never null. observeOn(io) keeps downstream operators
     * off the calling thread.
     */
    private <T extends CursorReader >Observable<List<T>> queryList(String sql,
                                                                            final Class<T> clazz)
    {
        return queryCursor(sql)
                .map(new Func1<Cursor, List<T>>() {
                    @Override
                    public List<T> call(Cursor c) {
                        final List<T> list = new ArrayList<T>();
                        try {
                            if(c!=null)
                            {
                                while(c.moveToNext())
                                {
                                    try {
                                        T item = clazz.newInstance();
                                        item.fromCursor(c);
                                        list.add(item);
                                    } catch (InstantiationException e) {
                                        e.printStackTrace();
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        }finally {
                            if(c!=null)c.close();
                        }
                        return list;
                    }
                })
                .observeOn(Schedulers.io())
                ;
    }

    /**
     * Maps only the first row. No row, a null cursor, or any exception while creating or reading
     * the bean gives null. RxJava 1 lets map emit that null, so subscribers such as getTotalScore
     * must check for it.
     */
    private <T extends CursorReader> Observable<T> queryFirst(String sql,
                                                       final Class<T> clazz)
    {
        return queryCursor(sql)
                .map(new Func1<Cursor, T>() {
                    @Override
                    public T call(Cursor c) {
                        try {
                            if(c!=null && c.moveToNext())
                            {
                                T item = clazz.newInstance();
                                item.fromCursor(c);
                                return item;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if(c!=null)
                            {
                                c.close();
                            }
                        }
                        return null;
                    }
                })
                .observeOn(Schedulers.io())
                ;
    }

    /**
     * Blocks on the count query until the io thread answers, so the caller's thread waits for the
     * database. A count above 0 runs sql, otherwise sqlnotexist. Either may be null, which turns
     * that branch into a no-op through execute.
     */
    private void executeIfExists(String sqlexists, String sqlnotexist, String sql)
    {
        if (queryCount(sqlexists).toBlocking().first() > 0)
        {
            execute(sql);
        }
        else
        {
            execute(sqlnotexist);
        }
    }

    private void executeChoice(boolean b, String sql,String other)
    {
        if (b) {
            execute(sql);
        } else {
            execute(other);
        }
    }
    /**
     * 按ID顺序取出题目
     */
    @Override
    public Observable<List<Question>> getOrderQuestions( int cartype, int kemutype) {
        // Uses the exclusion filter and the chapter condition, keeps both joins, sorts by ID and
        // sets no limit, so the whole filtered bank is returned.
        return queryList(buildSelect(cartype,kemutype,null,null,
                null,true,true,"ID",null), Question.class);
    }

    /**
     * Shortcut that always adds both the join_testdo and join_testcollect joins with their
     * columns, and always keeps the joined columns in the field list.
     */
    private String buildSelect(int cartype, int kemutype, String tablecandition, String subsql, String where, boolean isPaichu, boolean isTestdo, String order, String limit) {
        return buildSelectFlags(cartype,kemutype,true,true,tablecandition,subsql,where,isPaichu,isTestdo,order,limit,true);
    }

    /**
     * Fixes isNotVipPrivilege to true, so every query built through here gets the
     * where_webnote_kemu filter, formatted with kemutype and the stored city id.
     */
    private String buildSelectFlags(int cartype, int kemutype, boolean isTestdoError, boolean isTestCollect, String tablecandition, String subsql, String where, boolean isPaichu, boolean isTestdo, String order, String limit, boolean isNeedTestdo) {
        return buildSelectFull(true,cartype,kemutype,isTestdoError,isTestCollect,tablecandition,subsql,where,isPaichu,isTestdo,order,limit,isNeedTestdo);
    }

    /**
     * Builds a DISTINCT query with SQLiteQueryBuilder.buildQueryString. The from text starts with
     * the question table, and each enabled join adds its join clause and column list.
     * tablecandition is appended raw, so it must bring its own leading space. When isNeedTestdo is
     * true, subsql is appended to the field list and must start with a comma, as in ",2 as score
     * ". When it is false, subsql replaces the field list entirely, as getWrongCount does with its
     * count expressions.
     */
    private String buildSelectFull(boolean isNotVipPrivilege, int cartype, int kemutype, boolean isTestdoError, boolean isTestCollect, String tablecandition, String subsql, String where, boolean isPaichu, boolean isTestdo,String order,String limit,boolean isNeedTestdo) {
        String from = getString(R.string.table_webnote);
        String field = getString(R.string.coloums_webnote);

        //加入错题表
        if (isTestdoError)
        {
            from += " "+getString(R.string.join_testdo,cartype,kemutype);
            field += getString(R.string.coloums_testdo);
        }

        //加入收藏表
        if (isTestCollect) {
            from += " "+getString(R.string.join_testcollect,cartype,kemutype);
            field += getString(R.string.coloums_testcollect);
        }

        // append table where
        from += (TextUtils.isEmpty(tablecandition) ? "" : tablecandition);

        // append field after
        field = isNeedTestdo ? (field + (TextUtils.isEmpty(subsql) ? "" : subsql)) : ((TextUtils.isEmpty(subsql) ? "" : subsql));

        // The WHERE clause is built in order: the exclusion filter (when isPaichu), the caller's
        // clause, the subject/city filter, then the chapter condition (when isTestdo).
        // WhereBuilder skips empty parts, so any of them may be absent without leaving a dangling
        // " and ".
        String append = isPaichu?getString(R.string.where_webnote_not_int_remove,
                cartype,kemutype):"";
        // append where  webnote 条件
        String wsubsql =new WhereBuilder(
                append)
                .append(where)
                .append(isNotVipPrivilege?getString(R.string.where_webnote_kemu,
                        kemutype,UserPrefs.getCityId(App.getInstance())):" web_note.kemu="+kemutype+" ")
                .append(isTestdo?getKemuCondition(cartype, kemutype):"")
                .toString();

        // Passing true makes the query DISTINCT, so identical rows produced by the joins collapse
        // into one. A null or empty order or limit adds no ORDER BY or LIMIT clause.
        return SQLiteQueryBuilder.buildQueryString(true, from, new String[]{field},
                wsubsql, null,null, order, limit);
    }

    /**
     * 获取错题
     */
    @Override
    public Observable<List<Question>> getWrongQuestions( int cartype, int kemutype) {

        // Rows arrive in RANDOM() order and are then sorted in place. Collections.sort is stable,
        // so each group keeps its random order. Example: a question with isLastRight true comes
        // before one with false, whatever their is_show_in_wrong values. Between two with equal
        // isLastRight, the one with is_show_in_wrong true comes first. Equal pairs return 0 and
        // keep their relative order.
        return queryList(buildSelect(cartype,kemutype,null,null,null,true,true,"RANDOM()",null), Question.class)
                .doOnNext(new Action1<List<Question>>() {
                    @Override
                    public void call(List<Question> questions) {
                        // 上次答对的排在前面，其次是在错题中显示的
                        Collections.sort(questions, new Comparator<Question>() {
                            @Override
                            public int compare(Question lhs, Question rhs) {
                                if (lhs.isLastRight() && !rhs.isLastRight()) {
                                    return -1;
                                } else if (!lhs.isLastRight() && rhs.isLastRight()) {
                                    return 1;
                                } else if (lhs.is_show_in_wrong() && !rhs.is_show_in_wrong()) {
                                    return -1;
                                } else if (!lhs.is_show_in_wrong() && rhs.is_show_in_wrong()) {
                                    return 1;
                                }

                                return 0;
                            }
                        });
                    }
                });

    }

    /**
     * 根据tppe来查询对应分类下面的题目
     */
    @Override
    public Observable<List<Question>> getQuestionsByChapterRange( int cartype, int kemutype, int chapterId) {
        // A chapterId of 0 or less passes an empty clause, which WhereBuilder drops, so the whole
        // filtered bank is returned in ID order.
        return queryList(buildSelect(cartype,kemutype,null,null,chapterId>0?
                getString(R.string.where_strTppe,chapterId):"",true,true,"ID",null), Question.class);
    }

    /**
     * 记录做题结果
     */
    @Override
    public void recordFavorite( final int cartype, final int kemutype, final int questionId, final boolean saveFlag, final String my_answer) {

        // Asynchronous: the lookup runs on io and the write happens later in the subscriber, after
        // this method has already returned. An existing test_do row is updated, otherwise one is
        // inserted. saveFlag is stored as 1 or 0 and the answer goes through quote. The insert and
        // update resources take their arguments in different orders, so keep each list matched to
        // its own resource.
        queryFirst(getString(R.string.select_testdo,cartype,kemutype,questionId), Testdo.class)
                .subscribe(new Action1<Testdo>() {
                    @Override
                    public void call(Testdo entity) {
                        String sqlinsert = getString(R.string.insert_testdo,
                                cartype,saveFlag ? 1 : 0,quote(my_answer),kemutype,questionId);

                        String sqlupdate = getString(R.string.update_testdo,
                                saveFlag?1:0,quote(my_answer),cartype,kemutype,questionId);

                        execute(entity==null?sqlinsert:sqlupdate);
                    }
                });

    }

    /**
     * 获取同步表
     */
    @Override
    public Observable<List<QuestionSyncUpload.ListEntity.Entity>> getPendingSyncUploads() {
                // Each row of select_sync is read into an upload entity through its fromCursor.
                return queryList(getString(R.string.select_sync),
                        QuestionSyncUpload.ListEntity.Entity.class);
    }

    /**
     * 删除同步表
     */
    public void deleteSync() {
        // Synchronous. clearExamHistory and uploadSyncResult call it inside their transactions, so
        // there it commits or rolls back with the rest of the batch.
        execute(getString(R.string.delete_sync));
    }


    /**
     * 加入或删除排除的题目
     */
    @Override
    public void setExcluded( final int questionId, final boolean isadd, final int cartype, final int kemutype) {
        // isadd chooses the insert_paichu statement, otherwise the delete_paichu statement. Both
        // get cartype, kemutype and questionId in that order.
        executeChoice(isadd,getString(R.string.insert_paichu,cartype, kemutype, questionId),
                getString(R.string.delete_paichu, cartype, kemutype, questionId));
    }

    /**
     * 加入或删除收藏
     */
    @Override
    public void setCollected( final int questionId, final boolean isadd, final int carType, final int kemuType) {
        // Same choice pattern as setExcluded, using the collect resources. Repeated adds rely on
        // whatever the table and the insert resource do with duplicates.
        executeChoice(isadd,getString(R.string.insert_collect,carType, kemuType, questionId),
                getString(R.string.delete_collect,carType, kemuType, questionId));
    }

    /**
     * 获取最佳考试成绩
     */
    @Override
    public Observable<ExamResoult> getExamResult(int cartype, int mKemutype) {
        // Orders by "score desc" and keeps only the first row through queryFirst, so the top score
        // is emitted. When no exam exists, null is emitted. Note that kemutype comes before
        // cartype in the argument list of this resource.
        return queryFirst(getString(R.string.select_single_exam,
                mKemutype,cartype,"score desc"),ExamResoult.class);
    }

    /**
     * 获取未上传服务器的模拟考试结果
     */
    @Override
    public Observable<List<ExamResoult>> getExamResults() {
        // Lists every exam result that select_exam_unupload matches, with no cartype or kemutype
        // filter.
        return queryList(getString(R.string.select_exam_unupload),
                ExamResoult.class);
    }

    /**
     * 章节列表
     */
    @Override
    public Observable<List<Chapter>> getChapters( int cartype, int kemutype) {
        // Combines the exclusion filter, the subject/city filter and the kemu column filter.
        // getKemuColumn returns an empty string for a kemutype other than 1 or 4, and that part is
        // then dropped.
        String append = new WhereBuilder(R.string.where_webnote_not_int_remove,
                cartype,kemutype).appendRes(R.string.where_webnote_kemu,kemutype,
                UserPrefs.getCityId(App.getInstance())).append(getKemuColumn(cartype,kemutype))
                .toString();

        // A WhereBuilder built from a resource id only formats the resource, so this behaves like
        // getString with the combined condition and kemutype.
        return queryList(new WhereBuilder(R.string.select_chapter_type,append,kemutype).toString(), Chapter.class);
    }

    /**
     * 获取错题中指定分类的题目
     */
    @Override
    public Observable<List<Question>> getQuestionsByChapterFilter( int cartype, int kemutype, int strTppe) {
        // isTestdo false leaves out the chapter condition. When strTppe is 0 or less the builder
        // starts empty, and appendRes adds the where_webnote_in_testdo_error clause without a
        // leading " and ".
        return queryList(buildSelect(cartype,kemutype,null,null,new WhereBuilder(strTppe>0?
                getString(R.string.where_strTppe,strTppe):"")
                .appendRes(R.string.where_webnote_in_testdo_error,cartype,kemutype)
                .toString(),
                true, false, "ID", null), Question.class);
    }

    /**
     * 错题的章节列表
     */
    @Override
    public Observable<List<Chapter>> getChapterList( int cartype, int kemutype) {
        // Same filter chain as getChapters, plus the where_webnote_in_testdo_error restriction, so
        // only chapters holding matching rows are listed.
        String webnoteconditon = new WhereBuilder(R.string.where_webnote_not_int_remove,
                cartype,kemutype).appendRes(R.string.where_webnote_kemu,kemutype,
                UserPrefs.getCityId(App.getInstance())).append(getKemuColumn(cartype,kemutype))
                .appendRes(R.string.where_webnote_in_testdo_error,cartype,kemutype)
                .toString();

        return queryList(getString(R.string.select_chapter_type,webnoteconditon,kemutype), Chapter.class);
    }

    /**
     * 收藏题目的章节列表
     */
    @Override
    public Observable<List<Chapter>> getChapterTree( int type, int kemutype) {
        // Starts from the where_webnote_in_testcollect restriction and then adds the same
        // subject/city, exclusion and kemu column filters used by the other chapter lists.
        String webnoteconditon = new WhereBuilder(R.string.where_webnote_in_testcollect,
                type,kemutype).appendRes(R.string.where_webnote_kemu,kemutype,
                UserPrefs.getCityId(App.getInstance()))
                .appendRes(R.string.where_webnote_not_int_remove,type,kemutype)
                .append(getKemuColumn(type,kemutype))
                .toString();

        return queryList(getString(R.string.select_chapter_type,webnoteconditon,kemutype), Chapter.class);
    }

    /**
     * 获取收藏的题目
     */
    @Override
    public Observable<List<Question>> getFavoriteQuestions( int carType, int kemutype, int strTppe) {
        // Mirrors getQuestionsByChapterFilter but restricts to where_webnote_in_testcollect. An
        // optional chapter clause comes first, and the chapter condition is left out.
        return queryList(buildSelect(carType,kemutype,null,null,new WhereBuilder(strTppe>0?
                getString(R.string.where_strTppe,strTppe):"")
                .appendRes(R.string.where_webnote_in_testcollect,carType,kemutype)
                .toString(),true,false,"ID",null), Question.class);
    }

    /**
     * 排除题目的章节列表
     */
    @Override
    public Observable<List<Chapter>> getSpecialQuestionsChapters( int cartype, int kemutype) {
        // Starts from where_webnote_in_test_remove instead of the exclusion filter used by the
        // other chapter lists, and adds only the subject/city and kemu column filters.
        String webnotecondition = new WhereBuilder(R.string.where_webnote_in_test_remove,
                cartype,kemutype).appendRes(R.string.where_webnote_kemu,kemutype,
                UserPrefs.getCityId(App.getInstance()))
                .append(getKemuColumn(cartype,kemutype))
                .toString();

        return queryList(getString(R.string.select_chapter_type,webnotecondition,kemutype), Chapter.class);
    }

    /**
     * 获取排除的题目
     */
    @Override
    public Observable<List<Question>> getSpecialQuestions( int cartype, int kemutype, int strTppe) {
        // isPaichu is false here, so the where_webnote_not_int_remove filter that the other lists
        // add is left out of this query. The rows are restricted to where_webnote_in_test_remove,
        // and the chapter condition is applied.
        return queryList(buildSelect(cartype,kemutype,null,null,new WhereBuilder(
                R.string.where_webnote_in_test_remove,cartype,kemutype).append(strTppe>0?
                getString(R.string.where_strTppe,strTppe):"")
                .toString(),false,true,"ID",null), Question.class);
    }

    /**
     * 更新考试成绩的上传状态
     */
    @Override
    public void deleteByTag(String carz) {
        // carz is placed into the update resource without quote, so it must already be valid SQL
        // text for that placeholder.
        execute(getString(R.string.update_exam_updateunupload,carz));
    }

    /**
     * 专项练习分类，只保留有题目的分类
     */
    @Override
    public Observable<List<SpecialExercise>> getSpecialExercises( int cartype, int kemutype) {
        // The category query result is filtered in memory to entries whose count is above 0.
        // toList still emits an empty list when nothing passes the filter.
        String webnoteconditon = new WhereBuilder(R.string.where_webnote_not_int_remove,
                cartype,kemutype).appendRes(R.string.where_webnote_kemu,kemutype,
                UserPrefs.getCityId(App.getInstance()))
                .append(getKemuCondition(cartype,kemutype))
                .toString();



        return queryList(getString(R.string.select_special_type,webnoteconditon),
                        SpecialExercise.class)
                .flatMap(new Func1<List<SpecialExercise>, Observable<List<SpecialExercise>>>() {
                    @Override
                    public Observable<List<SpecialExercise>> call(List<SpecialExercise> specialExercises) {
                        return Observable.from(specialExercises)
                                .filter(new Func1<SpecialExercise, Boolean>() {
                                    @Override
                                    public Boolean call(SpecialExercise specialExercise) {
                                        return specialExercise.count>0;
                                    }
                                })
                                .toList()
                                ;
                    }
                });
    }

    /**
     * 专项练习题目
     */
    @Override
    public Observable<List<Question>> getQuestionsByTypeName( int cartype, int kemutype, String typename) {
        // typename is formatted into where_special_moretype without quote, so an apostrophe in it
        // changes the SQL text.
        return queryList(buildSelect(cartype,kemutype,null,null,
                new WhereBuilder(R.string.where_special_moretype,typename)
                        .toString(),true,true,"ID",null), Question.class);
    }

    /**
     * 删除排除的题目，id为-1时全部删除
     */
    @Override
    public void deleteOneChapterProgress( int cartype, int kemutype, int id) {
        // An id of -1 selects the delete-all statement for this cartype and kemutype. Any other id
        // deletes that one row.
        execute(id==-1?getString(R.string.delete_all_paichu,cartype,kemutype):
                getString(R.string.delete_one_paichu,cartype,kemutype,id));
    }

    /**
     * 删除收藏的题目，questionId为-1时全部删除
     */
    @Override
    public void deleteOneFavorite( int cartype, int kemutype, int questionId) {
        // Same -1 rule as deleteOneChapterProgress, applied to the favourite (shoucang) resources.
        execute(questionId==-1?getString(R.string.delete_all_shoucang,
                cartype,kemutype): getString(R.string.delete_one_shoucang,
                cartype,kemutype,questionId));
    }

    /**
     * Runs synchronously on the caller's thread, inside uploadSyncResult's transaction. It does
     * nothing when the entity is null or its timestamp equals the stored one. Otherwise it first
     * deletes the earlier synced favourites, then inserts each entry in the list. An empty or null
     * list still performs the delete. An exception in the chain surfaces in uploadSyncResult's
     * catch block, so that transaction is not marked successful.
     */
    private void syncCollect(final QuestionSyncResult.TypeEntity collect, final String timestamp)
    {
        Observable.just(collect)
                .filter(new Func1<QuestionSyncResult.TypeEntity, Boolean>()
                {
                    @Override
                    public Boolean call(QuestionSyncResult.TypeEntity eTypeEntity)
                    {
                        return eTypeEntity != null && eTypeEntity.getTimestamp().compareTo(timestamp) != 0;
                    }
                })
                .doOnNext(new Action1<QuestionSyncResult.TypeEntity>()
                {
                    @Override
                    public void call(QuestionSyncResult.TypeEntity eTypeEntity)
                    {
                        execute(getString(R.string.delete_sync_collect));
                    }
                })
                .filter(new Func1<QuestionSyncResult.TypeEntity, Boolean>()
                {
                    @Override
                    public Boolean call(QuestionSyncResult.TypeEntity eTypeEntity)
                    {
                        return eTypeEntity.getList() != null && eTypeEntity.getList().size() > 0;
                    }
                })
                .flatMap(new Func1<QuestionSyncResult.TypeEntity, Observable<QuestionSyncUpload.ListEntity.Entity>>()
                {
                    @Override
                    public Observable<QuestionSyncUpload.ListEntity.Entity> call(QuestionSyncResult.TypeEntity eTypeEntity)
                    {
                        return Observable.from(eTypeEntity.getList());
                    }
                })
                .subscribe(new Action1<QuestionSyncUpload.ListEntity.Entity>()
                {
                    @Override
                    public void call(QuestionSyncUpload.ListEntity.Entity entity)
                    {
                        execute(getString(R.string.insert_collect,
                                entity.getCartype(),entity.getKemutype(),entity.getId()));
                    }
                });
    }

    /**
     * 清空做题、收藏和同步数据
     */
    @Override
    public Observable<Void> clearExamHistory() {
        // Cold: nothing happens until a subscriber arrives, and the work runs on the subscriber's
        // thread because no scheduler is set. The three deletes share one transaction. The sync
        // time written to UserPrefs is not part of that transaction. Resetting it to "0" makes a
        // later uploadSyncResult see a different timestamp and re-apply both lists, unless the
        // server also reports "0".
        return Observable.create(new Observable.OnSubscribe<Void>()
        {
            @Override
            public void call(Subscriber<? super Void> subscriber)
            {
                com.squareup.sqlbrite.BriteDatabase.Transaction transaction = UserDatabaseHelper.getDataStore().newTransaction();

                try
                {
                    deleteAllTestdo();
                    deleteAllTestcollect();
                    deleteSync();
                    UserPrefs.setCloudSyncTime("0");

                    // end() commits only after markSuccessful. When a delete throws, this line is
                    // skipped and end() in finally rolls back every delete in the batch.
                    transaction.markSuccessful();

                    subscriber.onNext(null);
                    subscriber.onCompleted();

                }
                catch (Exception e)
                {
                    e.printStackTrace();

                    subscriber.onError(e);

                }
                finally
                {
                    transaction.end();
                }
            }
        });
    }

    /**
     * 写入服务器同步下来的错题和收藏
     */
    @Override
    public Observable<Void> uploadSyncResult(final QuestionSyncResult result) {

        // The stored sync time is read once before either list is applied, so both comparisons use
        // the value from before this sync. Both lists, the removal of pending uploads and the new
        // sync time all happen in one flow. A null collect entity reaches getTimestamp and throws.
        // The catch sends that to onError, and the transaction is rolled back.
        return Observable.create(new Observable.OnSubscribe<Void>()
        {
            @Override
            public void call(Subscriber<? super Void> subscriber)
            {
                com.squareup.sqlbrite.BriteDatabase.Transaction transaction = UserDatabaseHelper.getDataStore().newTransaction();

                try
                {
                    String timestamp = UserPrefs.getCloudSyncTime();

                    syncTestdoError(result.getError(), timestamp);
                    syncCollect(result.getCollect(), timestamp);

                    // After the server data is applied, the local pending-upload rows are deleted
                    // with it, inside the same transaction.
                    deleteSync();
                    // The new sync time is taken from the collect entity only; the error entity's
                    // timestamp is not stored.
                    UserPrefs.setCloudSyncTime(result.getCollect().getTimestamp());

                    transaction.markSuccessful();

                    subscriber.onNext(null);
                    subscriber.onCompleted();

                }
                catch (Exception e)
                {
                    e.printStackTrace();

                    subscriber.onError(e);

                }
                finally
                {
                    transaction.end();
                }
            }
        });

    }

    /**
     * Same gate as syncCollect: it skips a null entity or an unchanged timestamp, and otherwise
     * clears the earlier synced wrong-answer rows, even when the list is empty. Each entry then
     * replaces any test_do row for its cartype, kemutype and id with a new row that has flag 1 and
     * an empty quoted answer.
     */
    private void syncTestdoError(QuestionSyncResult.TypeEntity error, final String timestamp)
    {
        Observable.just(error)
                .filter(new Func1<QuestionSyncResult.TypeEntity, Boolean>()
                {
                    @Override
                    public Boolean call(QuestionSyncResult.TypeEntity eTypeEntity)
                    {
                        return eTypeEntity != null && eTypeEntity.getTimestamp().compareTo(timestamp) != 0;
                    }
                })
                .doOnNext(new Action1<QuestionSyncResult.TypeEntity>()
                {
                    @Override
                    public void call(QuestionSyncResult.TypeEntity eTypeEntity)
                    {
                        execute( getString(R.string.delete_sync_testdo_error));
                    }
                })
                .filter(new Func1<QuestionSyncResult.TypeEntity, Boolean>()
                {
                    @Override
                    public Boolean call(QuestionSyncResult.TypeEntity eTypeEntity)
                    {
                        return eTypeEntity.getList() != null && eTypeEntity.getList().size() > 0;
                    }
                })
                .flatMap(new Func1<QuestionSyncResult.TypeEntity, Observable<QuestionSyncUpload.ListEntity.Entity>>()
                {
                    @Override
                    public Observable<QuestionSyncUpload.ListEntity.Entity> call(QuestionSyncResult.TypeEntity eTypeEntity)
                    {
                        return Observable.from(eTypeEntity.getList());
                    }
                })
                .subscribe(new Action1<QuestionSyncUpload.ListEntity.Entity>()
                {
                    @Override
                    public void call(QuestionSyncUpload.ListEntity.Entity entity)
                    {
                        execute(getString(R.string.delete_testdo_carkemu,
                                        entity.getCartype(), entity.getKemutype(), entity.getId())
                        );
                        execute(getString(R.string.insert_testdo,entity.getCartype()
                                        , 1, quote(""), entity.getKemutype(), entity.getId()));
                    }
                });
    }


    @Override
    public void deleteChapter( int cartype, int kemutype) {
        // Deletes every row of the delete_all_error statement for this cartype and kemutype, in
        // one statement.
        execute(getString(R.string.delete_all_error,cartype,kemutype));
    }

    /**
     * 未做过的题目
     */
    @Override
    public Observable<List<Question>> getQuestionsByFilterJ( int carType, int kemutype, int strTppe) {
        // Restricts to rows matching where_webnote_not_in_testdo, with an optional chapter clause
        // placed before it. Keeps the exclusion filter and the chapter condition.
        return queryList(buildSelect(carType,kemutype,null,null,new WhereBuilder(
                strTppe>0?getString(R.string.where_strTppe,strTppe):"")
                .append(getString(R.string.where_webnote_not_in_testdo,carType,kemutype))
                .toString(), true, true,"ID",null), Question.class);
    }

    /**
     * 取出最佳答案的试题
     */
    @Override
    public Observable<List<Question>> getQuestionsByFilterK( int cartype, int kemutype) {
        // The id list comes from LicenseQueryFilters by subject and by whether cartype is 3. Any
        // kemutype other than 1 or 4 leaves IDs null, and String.format then writes the text
        // "null" into the IN clause.
        String IDs = null;
        switch (kemutype)
        {
            case 1:
                IDs = cartype == 3 ? LicenseQueryFilters.idListF : LicenseQueryFilters.idListD;
                break;

            case 4:
                IDs = cartype == 3 ? LicenseQueryFilters.idListG : LicenseQueryFilters.idListE;
                break;
        }

        return queryList(buildSelect(cartype, kemutype,null,null,
                getString(R.string.where_bestanswer_in,IDs),true,false,"ID",null), Question.class);

    }

    /**
     * 按指定的题目ID列表取题
     */
    @Override
    public Observable<List<Question>> getQuestionsByFilterL( int cartype, int kemutype) {
        // Same selection as getQuestionsByFilterK but with the H, I, J and K lists, inserted into
        // where_webnote_id_in. Here too a kemutype other than 1 or 4 gives a null list.
        String IDs = null;
        switch (kemutype)
        {
            case 1:
                IDs = cartype == 3 ? LicenseQueryFilters.idListJ : LicenseQueryFilters.idListH;
                break;
            case 4:
                IDs = cartype == 3 ? LicenseQueryFilters.idK : LicenseQueryFilters.idListI;
                break;
        }

        return queryList(buildSelect(cartype, kemutype,null,null,
                getString(R.string.where_webnote_id_in,IDs),true,false,"ID",null), Question.class);

    }


    /**
     * bMustday true selects rows not in test_do, and false selects rows in test_do. The append
     * clause and an optional type filter follow. The query skips the join_testdo join, keeps the
     * join_testcollect join, adds a constant score column from getScoreType, drops the exclusion
     * filter, keeps the chapter condition and orders by RANDOM(). A num of 0 or less gives an
     * empty limit, meaning no LIMIT. Example: num 40 gives LIMIT 40.
     */
    private String buildRandomWhere(int cartype, int kemutype, String strType,String append,int num, boolean bMustday)
    {
        // 常规抽题取未做过的题目，补题时取做过的题目
        String where = new WhereBuilder(bMustday
                ? getString(R.string.where_webnote_not_in_testdo, cartype, kemutype)
                : getString(R.string.where_webnote_in_testdo, cartype, kemutype))
                .append(append)
                .append(!TextUtils.isEmpty(strType) ? (getString(R.string.where_webnote_type,strType)) : "")
                .toString();

        return  buildSelectFlags(cartype, kemutype,false,true,null,","+getScoreType(cartype, kemutype, strType)+" as score "
                ,where, false, true, "RANDOM()", (num>0?""+num:"")+"", true);

    }

    /**
     * 模拟测试
     */
    @Override
    public Observable<List<Question>> getQuestionsByFilterM( int cartype, int kemutype) {
        // Per-type question counts come from CommonConstants for this cartype and kemutype, with
        // no difficulty condition.
        return getMixedQuestions(cartype, kemutype,
                CommonConstants.getScoreByTypeAndCode(cartype, kemutype, "1"),
                CommonConstants.getScoreByTypeAndCode(cartype, kemutype, "2"),
                CommonConstants.getScoreByTypeAndCode(cartype, kemutype, "3"),
                "");
    }

    /**
     * 按难度随机抽题
     */
    @Override
    public Observable<List<Question>> getQuestionsByChapterFilter( int cartype, int kemutype, int nLevel, int nDifflevel) {
        // Fixed counts: 4 of type 1, then 6 or 5 of type 2 (6 when kemutype is 1 or cartype is 3),
        // then 1 of type 3. A non-zero nDifflevel gives an exact difficulty. Otherwise nLevel
        // picks a band. Example: nLevel 7 gives "diff_degree >1 and diff_degree <4", and nLevel 15
        // or more gives "diff_degree >3".
        return getMixedQuestions(cartype,kemutype,
                4,
                kemutype==1||cartype==3?6:5,
                1,
                nDifflevel!=0?"diff_degree=" + String.valueOf(nDifflevel):
                        nLevel<5?"diff_degree <3":
                                nLevel<10?"diff_degree >1 and diff_degree <4":
                                        nLevel<15?"diff_degree >2 and diff_degree <5":"diff_degree >3");
    }

    /**
     * 按三种题型分别抽题，数量不足时从做过的题目中补足，合并后随机排序
     */
    private Observable<List<Question>> getMixedQuestions( final int cartype, final int kemutype, final int num1, final int num2, final int num3, final String condition) {
        // The three first-pass queries are built before subscription, and later they identify
        // which type a string belongs to. Each includes its own type number, so the three strings
        // differ.
        final String where1 = buildRandomWhere(cartype, kemutype, "1", condition, num1, true);
        final String where2 = buildRandomWhere(cartype, kemutype, "2", condition, num2, true);
        final String where3 = buildRandomWhere(cartype, kemutype, "3", condition, num3, true);

        // The number of type queries actually used. Example: cartype 0 with kemutype 1 gives 2, so
        // type 3 is dropped. Cartype 0 with kemutype 4 gives 3, cartype 3 with kemutype 4 gives 2,
        // and cartype 5, 6, 4 or 8 always gives 3.
        int t_score =  (cartype != 3 && kemutype == 4)||cartype==5||cartype==6||cartype==4||cartype==8 ? 3 : 2;
        // take keeps the first t_score strings in type order 1, 2, 3. observeOn(io) moves the
        // blocking queries in map off the subscriber's thread.
        return Observable.just(where1, where2, where3)
                .observeOn(Schedulers.io())
                .take(t_score)

                .map(new Func1<String, List<Question>>() {
                    @Override
                    public List<Question> call(String where) {

                        // Blocking here is on an io thread. When the first pass returns fewer rows
                        // than needed, a second query with bMustday false asks only for the
                        // shortfall. Example: num1 40 with 32 found asks for 8 more. Only the
                        // branch whose where string matches the current one can fire.
                        List<Question> typeEntities = queryList(where, Question.class).toBlocking().first();

                        if (typeEntities.size() < num1 && where1.equals(where)) {
                            typeEntities.addAll(queryList(buildRandomWhere(cartype, kemutype, "1", condition, num1 - typeEntities.size(), false), Question.class).toBlocking().first());
                        } else if (typeEntities.size() < num2 && where2.equals(where)) {
                            typeEntities.addAll(queryList(buildRandomWhere(cartype, kemutype, "2", condition, num2 - typeEntities.size(), false), Question.class).toBlocking().first());
                        } else if (typeEntities.size() < num3 && where3.equals(where)) {
                            typeEntities.addAll(queryList(buildRandomWhere(cartype,kemutype, "3", condition, num3 - typeEntities.size(), false), Question.class).toBlocking().first());
                        }
                        return typeEntities;
                    }
                })
                .reduce(new Func2<List<Question>, List<Question>, List<Question>>() {
                    @Override
                    public List<Question> call(List<Question> questionList, List<Question> questionList2) {
                        return mergeLists(questionList, questionList2);
                    }
                })

                //混合随机排序
                .doOnNext(new Action1<List<Question>>() {
                    @Override
                    public void call(List<Question> typeEntities) {
                        // Shuffling after the merge mixes the types, so the exam order is not
                        // grouped by type.
                        Collections.shuffle(typeEntities);
                    }
                });
    }

    /**
     * 插入成绩
     */
    @Override
    public Observable<Integer> saveExamResult( int examType, int score, int useTime, String strTitle,
                                   final int carType, final int kemutype, int nPeroidNum, String strTppe,
                                   String Imeil_Phone, final List<Question> lstPaixu,
                                   String addTime) {
        // The exam row is inserted at once on the caller's thread, even if the returned observable
        // is never subscribed. The detail rows are written only after a subscriber receives the id
        // from select_last_rowid. A null lstPaixu records 0 in the count column.
        execute(getString(R.string.insert_examresult,score,useTime,
                quote(strTitle),quote(""),kemutype,carType,
                quote(addTime),lstPaixu==null?0:lstPaixu.size(),
                nPeroidNum,quote(Imeil_Phone),examType));
        // The emitted id is the rowid that select_last_rowid returns for exam_result, and
        // insertExamDetails stores it as the exam id of every detail row.
        return queryCount(getString(R.string.select_last_rowid,"exam_result"))
                .doOnNext(new Action1<Integer>() {
                    @Override
                    public void call(Integer nexamid) {
                        insertExamDetails(nexamid, lstPaixu, carType, kemutype);
                    }
                });
    }

    /**
     * 把服务器上本地还没有的成绩写入数据库
     */
    @Override
    public Observable<Void> uploadScores( final List<ApiScoreList.ApiScore> lstScores) {
        // Loads every local exam result, then keeps only server scores that have no local row with
        // equal add_time (compared as strings), use time and score. The remaining scores are
        // inserted in one transaction. The title comes from CommonUtils, and the account token
        // fills the identity column. Emits no items, only completion.
        return queryList(getString(R.string.select_allexamresult), ExamResoult.class)
                .flatMap(new Func1<List<ExamResoult>, Observable<List<ApiScoreList.ApiScore>>>() {
                    @Override
                    public Observable<List<ApiScoreList.ApiScore>> call(final List<ExamResoult> examResoults) {
                        return Observable.from(lstScores)
                                .filter(new Func1<ApiScoreList.ApiScore, Boolean>() {
                                    @Override
                                    public Boolean call(final ApiScoreList.ApiScore apiScore) {
                                        // exists runs over the in-memory list, so each server
                                        // score is compared against every local row. toBlocking
                                        // returns at once because that source is synchronous.
                                        return !Observable.from(examResoults).exists(new Func1<ExamResoult, Boolean>() {
                                            @Override
                                            public Boolean call(ExamResoult examResoult) {
                                                return String.valueOf(examResoult.add_time).equals(apiScore.getAddtime())
                                                        && examResoult.use_time == apiScore.getTime()
                                                        && examResoult.score == apiScore.getScore();
                                            }
                                        })
                                        .toBlocking().first();
                                    }
                                })
                                .toList();
                    }
                })
                .flatMap(new Func1<List<ApiScoreList.ApiScore>, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(List<ApiScoreList.ApiScore> onlineCarz) {
                        if (onlineCarz.size() > 0) {
                            com.squareup.sqlbrite.BriteDatabase.Transaction transaction = UserDatabaseHelper.getDataStore().newTransaction();

                            try {
                                for (ApiScoreList.ApiScore onlineCar : onlineCarz) {

                                    execute(getString(R.string.insert_examresult,
                                                    onlineCar.getScore(), onlineCar.getTime(),
                                                    quote(CommonUtils.getExamResultTitle(App.getInstance(), onlineCar.getScore(), onlineCar.getCarType())),
                                                    quote(""), onlineCar.getKemu(), onlineCar.getcartype(),
                                                    quote(onlineCar.getAddtime()), 0, 0, quote(AccountManager.getInstance(App.getInstance()).getToken()), onlineCar.getExamtype())
                                    );
                                }
                            } finally {

                                transaction.markSuccessful();
                                transaction.end();
                            }

                        }

                        return Observable.empty();
                    }
                });
    }

    /**
     * Wraps a value in single quotes and doubles any quote inside, so O'Neil becomes 'O''Neil'.
     * null returns null, which String.format writes as the bare word null, giving SQL NULL instead
     * of a quoted string.
     */
    private String quote(String str)
    {
        return str != null ? "'"+str.replace("'", "''")+"'" : null;
    }

    /**
     * 插入考试的答题详情
     */
    public void insertExamDetails( final int nexamid, final List<Question> typeEntities, final int carType, final int kemutype) {
        // Returns at once. The inserts run later on a dedicated io worker, all in one transaction,
        // and the worker is unsubscribed in finally when the batch ends. Each detail row stores 1
        // when isWrong is true and 0 when it is false.
        final Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Action0()
        {
            @Override
            public void call()
            {
                com.squareup.sqlbrite.BriteDatabase.Transaction transaction = UserDatabaseHelper.getDataStore().newTransaction();

                try {
                Observable.from(typeEntities)
                        .subscribe(new Action1<Question>() {
                            @Override
                            public void call(Question question) {

                                String strsql = getString(R.string.insert_examdetail,
                                        nexamid,question.getId(),quote(question.getMy_answer()),
                                        carType,kemutype,!question.isWrong() ? 0 : 1);

                                execute(strsql);
                            }
                        });

                transaction.markSuccessful();
                } finally {

                transaction.end();


                worker.unsubscribe();
                }

            }
        });

    }

    /**
     * 考试结果列表
     */
    @Override
    public Observable<List<ExamResoult>> getExamResultsByType( int carType, int kemuType, String strTppe) {
        // Every exam result for this cartype and kemutype, in the order given by
        // select_examresult.
        return queryList(getString(R.string.select_examresult,carType,kemuType),
                ExamResoult.class);
    }

    /**
     * 错题数量
     */
    @Override
    public Observable<Integer> getQuestionCount( int cartype, int kemutype) {
        // Uses the same exclusion, subject/city and chapter filters as the question lists, plus
        // where_webnote_in_testdo_error, so the count matches what those lists return.
        return queryCount(getString(R.string.select_webnote_count,new WhereBuilder(
                R.string.where_webnote_not_int_remove,cartype,kemutype)
                .appendRes(R.string.where_webnote_kemu,kemutype,
                        UserPrefs.getCityId(App.getInstance()))
                .appendRes(R.string.where_webnote_in_testdo_error,cartype,kemutype)
                .append(getKemuCondition(cartype,kemutype))
                .toString()));
    }

    /**
     * 未做过的题目数量
     */
    @Override
    public Observable<Integer> getAnsweredCount( int cartype, int kemutype) {
        // Same filter chain as getQuestionCount, with where_webnote_not_in_testdo instead of the
        // wrong-answer restriction.
        return queryCount(getString(R.string.select_webnote_count,new WhereBuilder(
                R.string.where_webnote_not_int_remove,cartype,kemutype)
                .appendRes(R.string.where_webnote_kemu,kemutype,
                        UserPrefs.getCityId(App.getInstance()))
                .appendRes(R.string.where_webnote_not_in_testdo,cartype,kemutype)
                .append(getKemuCondition(cartype,kemutype))
                .toString()));
    }

    /**
     * 题目总数
     */
    @Override
    public Observable<Integer> getCorrectCount( int cartype, int kemutype) {
        // The plain filter chain with no test_do restriction, so the count covers the whole
        // filtered bank.
        return queryCount(getString(R.string.select_webnote_count,new WhereBuilder(
                R.string.where_webnote_not_int_remove,cartype,kemutype)
                .appendRes(R.string.where_webnote_kemu,kemutype,
                        UserPrefs.getCityId(App.getInstance()))
                .append(getKemuCondition(cartype,kemutype))
                .toString()));
    }

    /**
     * 取出考试的错题
     */
    @Override
    public Observable<List<Question>> getUnansweredQuestions( int idExam) {
        // Only the examid is formatted into select_examdetail_error; cartype and kemutype play no
        // part.
        return queryList(getString(R.string.select_examdetail_error,idExam), Question.class);
    }

    /**
     * 读取Vip题目数据文件
     */
    private List<List<String>> loadVipQuestions(Context context, int cartype, int kemutype) {
        // The file is parsed again on every call. A cartype outside 0 to 8 returns null, and any
        // kemutype other than 1 selects the fourth-subject lists.
        VipQuestions vipQuestions = FileUtils.readJsonStream(context,
                context.getResources().openRawResource(R.raw.vip_question),
                VipQuestions.class);
        List<List<String>> strList = null;
        switch (cartype)
        {
        case 0:
            strList = kemutype == 1 ? vipQuestions.getCar().getSubjectType1st() : vipQuestions.getCar().getSubjectType4th();
            break;
        case 1:
            strList = kemutype == 1 ? vipQuestions.getVanBun().getSubjectType1st() : vipQuestions.getVanBun().getSubjectType4th();
            break;

        case 2:
            strList = kemutype == 1 ? vipQuestions.getBus().getSubjectType1st() : vipQuestions.getBus().getSubjectType4th();
            break;
        case 3:
            strList = kemutype == 1 ? vipQuestions.getMotorcrycle().getSubjectType1st() :
                    vipQuestions.getMotorcrycle().getSubjectType4th();
            break;
        case 4: case 5: case 6: case 7: case 8:
            // Certificates are indexed from cartype 4. Example: cartype 6 reads
            // certificates.get(2) and cartype 8 reads get(4). A shorter list throws
            // IndexOutOfBoundsException.
            VipQuestions.SubjectEntity certificate = vipQuestions.getCertificates().get(cartype - 4);
            strList = kemutype == 1 ? certificate.getSubjectType1st() : certificate.getSubjectType4th();
            break;
        }

        return strList;
    }

    /**
     * position selects a 1-based group and currentTab a 1-based entry inside it, with values below
     * 1 raised to 1. Example: position 2 with currentTab 0 reads group index 1, entry 0. A
     * position of 0 or less returns null, which the caller's format writes as "null".
     */
    private String getVipQuestionText(Context context, int position, int currentTab, int cartype, int kemutype)
    {
        if (position > 0 )
        {
            String str ;
            if (currentTab < 1) {
                currentTab = 1;
            }

            List<String> strList = loadVipQuestions(context, cartype, kemutype).get(position - 1);
            str = strList.get(currentTab - 1);
            return str;
        }
        else
        {
            return null;
        }
    }

    /**
     * 获取Vip题目列表
     */
    @Override
    public Observable<List<Question>> getQuestionsByKeyword(Context context, int position, int currentTab, int cartype, int kemutype) {
        // The chosen entry is a comma-separated id list placed into where_webnote_id_in. The
        // exclusion filter and the chapter condition are left out, and only the join_testcollect
        // join is added.
        return queryList(buildSelectFlags(cartype, kemutype, false, true, null, null,
                getString(R.string.where_webnote_id_in, getVipQuestionText(context,
                        position, currentTab, cartype, kemutype)), false, false, "ID", null, true), Question.class);
    }

    /**
     * 统计每一组题目的个数
     */
    @Override
    public int[] getQuestionCounts(Context context, int position, int cartype, int kemutype) {
        // One number per entry of the chosen group, found by splitting on commas. Example:
        // "12,15,30" gives 3. A position of 0 or less, or missing data, returns null. An empty
        // entry still counts as 1, because splitting an empty string gives one element.
        if (position > 0) {
            String str;

            List<List<String>> strlist = loadVipQuestions(context, cartype, kemutype);
            if (strlist != null && strlist.size() > 0) {
                int[] nPercentArrorList = new int[strlist.get(position - 1).size()];

                for (int i = 0; i < strlist.get(position - 1).size(); ++i) {
                    str = strlist.get(position - 1).get(i);
                    nPercentArrorList[i] = str.split(",").length;
                }
                return nPercentArrorList;
            }
        }

        return null;
    }

    /**
     * 随机抽题，只取难度大于3的题目
     */
    @Override
    public Observable<List<Question>> getQuestionsByPaging(int cartype, int kemutype) {
        // Same mixed draw as the mock test, with "diff_degree >3" added to every type query and
        // top-up query.
        return getMixedQuestions(cartype, kemutype,
                CommonConstants.getScoreByTypeAndCode(cartype, kemutype, "1"),
                CommonConstants.getScoreByTypeAndCode(cartype, kemutype, "2"),
                CommonConstants.getScoreByTypeAndCode(cartype, kemutype, "3"),
                "diff_degree >3");
    }

    /**
     * 错题、收藏和模拟测试的题目合并去重后取前50或100题
     */
    @Override
    public Observable<List<Question>> getQuestionsByPaging2(int cartype, int kemutype) {
        // Caps the result at 50 when kemutype is 4 or cartype is 3, and at 100 otherwise.
        final int nQuestion = kemutype == 4 || cartype == 3 ? 50 : 100;

        // bMustday false with num 0 gives an unlimited random draw of rows in test_do that also
        // match the appended clause. A null strType adds no type filter.
        String strRightNumstr = buildRandomWhere(cartype, kemutype,null,
                getString(R.string.where_webnote_in_testdo_error,cartype,kemutype),
                0, false);

        String strCollectstr11 = buildRandomWhere(cartype, kemutype,null,
                getString(R.string.where_webnote_in_testcollect,cartype,kemutype),
                0, false);

        // zip waits for all three sources. Order is kept as wrong-answer rows, then favourites,
        // then the mock set. distinct keeps the first occurrence of each id before take applies
        // the cap. Example: 30 wrong plus 20 favourites with 5 shared gives 45 unique rows, and
        // mock questions then fill up to 100.
        return Observable.zip(queryList(strRightNumstr, Question.class),
                queryList(strCollectstr11, Question.class),
                getQuestionsByFilterM(cartype, kemutype),
                new Func3<List<Question>, List<Question>, List<Question>, List<Question>>() {
                    @Override
                    public List<Question> call(final List<Question> questions, final List<Question> questions2, final List<Question> questions3) {

                        List<Question> list = new ArrayList<Question>() {{
                            addAll(questions);
                            addAll(questions2);
                            addAll(questions3);
                        }};
                        return list;
                    }
                })
                .flatMap(new Func1<List<Question>, Observable<List<Question>>>() {
                    @Override
                    public Observable<List<Question>> call(List<Question> questions) {
                        return Observable.from(questions)
                                .distinct(new Func1<Question, Integer>() {
                                    @Override
                                    public Integer call(Question question) {
                                        return question.getId();
                                    }
                                }).take(nQuestion)
                                .toList()
                                ;
                    }
                });
    }

    /**
     * 每一组题目的百分比
     */
    @Override
    public String[] getQuestionLabels(Context context, final int position, int cartype, int kemutype, String str) {
        // position must be at least 1, because 0 makes get(-1) throw. One SELECT per entry is
        // built from its id list, cartype, kemutype, the quoted str and its id count, and the
        // SELECTs are joined with union all. The query runs synchronously on the caller's thread,
        // and each row's first column becomes a label such as "75%". A null cursor returns null.
        List<String> strlist = loadVipQuestions(context, cartype, kemutype).get(position - 1);

        StringBuilder splits = new StringBuilder();

        for (int i = 0; i < strlist.size(); ++i) {
            if (i > 0) {
                splits.append(" union all ");
            }

            int nCount = strlist.get(i).split(",").length;
            splits.append(getString(R.string.select_vip_percent,strlist.get(i),cartype,
                    kemutype,quote(str),nCount));
        }
        String[] strAarry = null;

        Cursor cursor = UserDatabaseHelper.getDataStore().query(splits.toString(), new String[0]);
        try {
            if (cursor != null) {
                List<String> lststr = new ArrayList<String>();
                while (cursor.moveToNext()) {
                    lststr.add((cursor.getInt(0) + "%"));
                }
                strAarry = (String[]) lststr.toArray(new String[lststr.size()]);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return strAarry;
    }

    /*  从分成的考试科目中选取出不同科目的题库 */
    @Override
    public Map<Integer, List> getQuestionMap(Context context, int cartype, int kemutype) {
        // Key 0 holds the titles and key 1 the matching groups. Cartypes 0–2 share one set. A
        // cartype outside 0 to 8 stores null under both keys.
        Map<Integer, List> multipMap = new HashMap<>();

        List<List<TypeQuestions.TypeEntity.SubjectTypeEntity>> strList = null;
        List<String> titleList = null;

        TypeQuestions questions;
        // The JSON resource is parsed again on every call, and the method reads only one branch of
        // it.
        questions = FileUtils.readJsonStream(context,
                context.getResources().openRawResource(R.raw.vip_type_question),
                TypeQuestions.class);
        switch (cartype)
        {
        case 0:
        case 1:
        case 2:
            titleList = kemutype == 1 ? questions.getXiaochehuoche().getSubjectType1stTitles() :
                    questions.getXiaochehuoche().getSubjectType4thTitles();
            strList = kemutype == 1 ? questions.getXiaochehuoche().getSubjectType1st() :
                    questions.getXiaochehuoche().getSubjectType4th();
            break;

        case 3:
            titleList = kemutype == 1 ? questions.getMoto().getSubjectType1stTitles() :
                    questions.getMoto().getSubjectType4thTitles();
            strList = kemutype == 1 ? questions.getMoto().getSubjectType1st() :
                    questions.getMoto().getSubjectType4th();
            break;
        case 4: case 5: case 6: case 7: case 8:
            // Same offset as loadVipQuestions: cartype 7 reads certificates.get(3).
            TypeQuestions.TypeEntity certificate = questions.getCertificates().get(cartype - 4);
            titleList = kemutype == 1 ? certificate.getSubjectType1stTitles() : certificate.getSubjectType4thTitles();
            strList = kemutype == 1 ? certificate.getSubjectType1st() : certificate.getSubjectType4th();
            break;
        }
        multipMap.put(0, titleList);

        multipMap.put(1, strList);

        return multipMap;
    }

    /**
     * 按题目ID筛选题目
     */
    @Override
    public Observable<List<Question>> getQuestionsByKeyword(Context context, String key, int cartype, int kemutype) {
        // key is inserted as is into where_webnote_id_in. Excluded questions are kept, the chapter
        // condition is left out, and with no order argument the query has no ORDER BY.
        return  queryList(buildSelect(cartype,kemutype,null,null,
                new WhereBuilder(R.string.where_webnote_id_in, key).toString(),false,false,null,null),Question.class);
    }

    /**
     * 平均分
     */
    @Override
    public Observable<Integer> getAverageScore( int cartype, int kemutype) {

        // queryCount reads only the first column as an int, so the average from
        // select_vip_avgscore is truncated to an integer.
        return queryCount(getString(R.string.select_vip_avgscore,cartype,kemutype));
    }

    /**
     * 已通过的考试数
     */
    @Override
    public Observable<Integer> getPassCount( int cartype, int kemutype) {
        return queryCount(getString(R.string.select_passedexam,cartype,kemutype));
    }

    /**
     * 考试次数: the mock exams taken, passed or not
     */
    @Override
    public Observable<Integer> getExamTimes( int cartype, int kemutype) {
        // Loads the full result list just to count it. The null strTppe has no effect on
        // getExamResultsByType.
        return getExamResultsByType(cartype, kemutype, null).map(new Func1<List<ExamResoult>, Integer>() {
            @Override
            public Integer call(List<ExamResoult> examResults) {
                return examResults.size();
            }
        });
    }

    /**
     * 各科目未做的题目数
     */
    @Override
    public Observable<Map<Integer, Integer>> getScoreMap() {
        String strSql = getString(R.string.km1andkm4undo);

        // sqlbrite re-emits a query when its watched table changes. Here the table name is empty,
        // and first() keeps only the first emission before completing. Rows map kemu_type to num,
        // and a repeated kemu_type overwrites the earlier value.
        return UserDatabaseHelper.getDataStore()
                .createQuery("", strSql.toString(), new String[0])
                .subscribeOn(Schedulers.io())
                .map(new Func1<com.squareup.sqlbrite.SqlBrite.Query, Map<Integer, Integer>>() {
                    @Override
                    public Map<Integer, Integer> call(com.squareup.sqlbrite.SqlBrite.Query query) {

                        Cursor c = query.run();
                        Map<Integer, Integer> map = new HashMap<Integer, Integer>();
                        try {
                            while (c!=null && c.moveToNext()) {
                                map.put(
                                        c.getInt(c.getColumnIndex("kemu_type"))
                                        , c.getInt(c.getColumnIndex("num"))
                                );
                            }
                        } finally {
                            if (c != null) {
                                c.close();
                            }
                        }

                        return map;
                    }
                })
                .first();



    }

    /**
     * 记录答题结果
     */
    @Override
    public void recordAnswer( int kemutype, int cartype, int questionId, int currentTab, int tabIndex, String  strResult) {
        // Inserts a detail row only when select_vipdetail finds no row with the same question,
        // tab, tab index and quoted result. The existing-row branch gets null SQL and does
        // nothing, so repeated identical answers are stored once. executeIfExists blocks the
        // caller until the check returns.
        String iststr = getString(R.string.insert_vipdetail,
                questionId,kemutype,cartype,currentTab,tabIndex,quote(strResult));

        executeIfExists(getString(R.string.select_vipdetail,questionId,currentTab,tabIndex
        ,quote(strResult)),iststr,null);
    }


    /**
     * 两个集合合并
     */
    private <T> List<T> mergeLists(List<T> list1, List<T> list2) {
        // Copies both inputs into a new ArrayList, list1 first, and changes neither input. That
        // also makes the lists from Arrays.asList safe to shuffle after a merge.
        List<T> listReturn = new ArrayList<>();
        listReturn.addAll(list1);
        listReturn.addAll(list2);
        return listReturn;
    }

    /**
     * 从Vip题目中随机抽题
     */
    @Override
    public Observable<List<Question>> getRandomQuestions(Context context, int position, final int cartype, final int kemutype) {
        // position below 1 is raised to 1. Every comma-separated entry of the group is split, the
        // pieces are merged into one id list and shuffled, the first 50 or 100 are taken and
        // joined back with commas, and those ids are queried in RANDOM() order with a constant
        // score. Example: entries "1,2" and "3" become [1,2,3]. An empty group makes reduce signal
        // NoSuchElementException.
        int index = position < 1 ? 1 : position;
        return Observable.from(loadVipQuestions(context, cartype, kemutype).get(index - 1))
                .observeOn(Schedulers.io())
                .map(new Func1<String, List<String>>()
                {
                    @Override
                    public List<String> call(String s)
                    {
                        return Arrays.asList(s.split(","));
                    }
                })
                .reduce(new Func2<List<String>, List<String>, List<String>>()
                {
                    @Override
                    public List<String> call(List<String> strings, List<String> strings2)
                    {
                        return mergeLists(strings, strings2);
                    }
                })
                .flatMap(new Func1<List<String>, Observable<String>>()
                {
                    @Override
                    public Observable<String> call(List<String> strings)
                    {
                        Collections.shuffle(strings);
                        final int nQuestion = kemutype != 4 && cartype != 3 ? 100 : 50;

                        return Observable.from(strings)
                                .take(nQuestion);
                    }
                })
                .reduce(new Func2<String, String, String>()
                {
                    @Override
                    public String call(String s, String s2)
                    {
                        return s + "," + s2;
                    }
                })
                .flatMap(new Func1<String, Observable<List<Question>>>()
                {
                    @Override
                    public Observable<List<Question>> call(String questionId)
                    {
                        // Same rule as the base of getScoreType: kemutype 4 or cartype 3 scores 2
                        // per question, and anything else scores 1.
                        int nscore = kemutype != 4 && cartype != 3 ? 1 : 2;
                        String field = "," + nscore + " as score ";

                        String strsql = buildSelectFlags(cartype, kemutype, false, false, null, field
                                , getString(R.string.where_webnote_id_in,questionId)
                                , false, false, "RANDOM()", null, true);

                        return queryList(strsql, Question.class);
                    }
                });
    }

    /**
     * 清空考试成绩和考试详情
     */
    @Override
    public void clearCache()
    {
        // The two deletes run as separate statements with no shared transaction. When the second
        // fails, the first stays committed.
        execute(getString(R.string.delete_allexam));
        execute(getString(R.string.delete_allexamdetail));
    }

    /**
     * 删除做题记录表
     */
    public void deleteAllTestdo()
    {
        // Synchronous. clearExamHistory calls it inside its transaction.
        execute(getString(R.string.delete_alltestdo));
    }

    /**
     * 删除收藏表
     */
    public void deleteAllTestcollect()
    {
        execute(getString(R.string.delete_alltestcollect));
    }

    /**
     * 获取最近的三道错题
     */
    @Override
    public Observable<List<Question>> getRecentQuestions( int cartype, int kemutype) {
               // Restricts to where_webnote_in_testdo_error, orders by test_do.add_time DESC and
               // passes limit "3". Both joins are present, so the test_do column can be used in
               // ORDER BY.
               return queryList(buildSelect(cartype,kemutype,null,null,
                new WhereBuilder(R.string.where_webnote_in_testdo_error,cartype,kemutype).toString(),
                true,false,"test_do.add_time DESC","3"),Question.class);
    }

    /**
     * 做过的题目占全部题目的百分比
     */
    @Override
    public Observable<Integer> getWrongCount( int cartype, int kemutype) {
        // Two single-row subqueries are cross-joined. a1 counts distinct IDs in test_do, and a2
        // counts all distinct IDs under the same filters. Their ratio is multiplied by 100.
        // Passing false as isNeedTestdo makes each field list just the count expression.
        boolean orderby = false;
        String strRate = "select cast(a1 as float)/cast(a2 as float)*100 from (" +
                buildSelectFlags(cartype, kemutype, true, true, null
                        , "count(DISTINCT ID) as a1",
                        getString(R.string.where_webnote_in_testdo, cartype, kemutype),
                        true, true, null, null, orderby)
                + ") ," +
                "(" +
                buildSelectFlags(cartype, kemutype, true, true, null
                        , "count(DISTINCT ID) as a2",
                        null, true, true, null, null, orderby)
                + ")";




        // mapToOneOrDefault emits 0 when the query returns no row. first() ends the stream after
        // the first value, because sqlbrite queries otherwise keep emitting.
        return UserDatabaseHelper.getDataStore().createQuery("", strRate, new String[0])
                .mapToOneOrDefault(new Func1<Cursor, Integer>()
                {
                    @Override
                    public Integer call(Cursor cursor)
                    {
                        float rate = cursor.getFloat(0);
                        // A value between 0 and 1 is shown as 1, so any progress shows as at least
                        // 1%. Other values are truncated. Example: 0.4 gives 1, 37.8 gives 37, and
                        // exactly 0 gives 0.
                        return (rate > 0 && rate < 1) ? 1 : (int)rate;
                    }
                }, 0)
                .first();

    }

    /**
     * 收藏数量
     */
    @Override
    public Observable<Integer> getScoreRank( int cartype, int kemutype) {

        return queryCount(getString(R.string.select_collectcount,cartype,kemutype));
    }

    /**
     * 得到最后一次考试的总分
     */
    @Override
    public Observable<Integer> getTotalScore( int cartype, int kemutype) {

        return queryFirst(getString(R.string.select_single_exam,kemutype,cartype,"add_time desc"),
                ExamResoult.class)
                .map(new Func1<ExamResoult, Integer>()
                {
                    @Override
                    public Integer call(ExamResoult examResoult)
                    {
                        // Guards against the null that queryFirst emits when no exam exists.
                        return examResoult == null ? 0 : examResoult.score;
                    }
                })
                ;
    }
    /**
     * 未做过题目的章节列表
     */
    @Override
    public Observable<List<Chapter>> getChapterProgress( int cartype, int kemutype) {
        // Starts from where_webnote_not_in_testdo and then adds subject/city, exclusion and kemu
        // column filters, so the listed chapters contain only rows not in test_do.
        String webnodeloading = new WhereBuilder(R.string.where_webnote_not_in_testdo,cartype,kemutype)
                .appendRes(R.string.where_webnote_kemu,kemutype,UserPrefs.getCityId(App.getInstance()))
                .appendRes(R.string.where_webnote_not_int_remove,cartype,kemutype)
                .append(getKemuColumn(cartype,kemutype))
                .toString();
        return   queryList(getString(R.string.select_chapter_type,webnodeloading,kemutype)
                ,Chapter.class);
    }

    /**
     * 用 and 拼接查询条件，空条件会被跳过
     */
    private class WhereBuilder {
        /**
         * Joins condition fragments. The first non-empty part gets no separator, and each appended
         * part gets " and " before it and a space after it. Example: new
         * WhereBuilder("a=1").append("").append("b=2") gives "a=1 and b=2 ". An empty start plus
         * "b=2" gives "b=2 ".
         */
        private final String separator;
        private StringBuilder builder;

        /**
         * where must not be null, because new StringBuilder(null) throws NullPointerException.
         * Pass "" for an empty start.
         */
        public WhereBuilder(String where) {
            separator = " and ";
            builder = new StringBuilder(where);
        }

        /**
         * Formats the resource first, so the resulting text becomes the starting fragment and is
         * never skipped, even when it is empty.
         */
        public WhereBuilder(int id, Object... formatArgs) {
            this(getString(id, formatArgs));
        }

        public WhereBuilder appendRes(int id, Object... formatArgs) {
            append(getString(id, formatArgs));
            return this;
        }

        public WhereBuilder append(String where) {
            if (!TextUtils.isEmpty(where)) {
                // Checks the accumulated text, so a builder that started empty gets no leading "
                // and " before its first real part.
                if (!TextUtils.isEmpty(builder)) {
                    builder.append(" and ");
                }
                builder.append(where);
                builder.append(" ");
            }
            return this;
        }

        @Override
        public String toString() {
            return builder.toString();
        }
    }
}
