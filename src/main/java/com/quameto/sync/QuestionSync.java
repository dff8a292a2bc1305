/*
 * Synchronizes practice-question favorites and wrong-answer records with the server, and also
 * offers a direct request for one chapter's questions. syncQuestions reads pending local changes,
 * and buildUploadBody sorts them into favorite and wrong-question add and delete lists and picks
 * the sync time. requestQuestionSync posts the JSON and, when isSuccess is true, emits the parsed
 * result for the service's uploadSyncResult. The callback gets 0 before the chain starts, then 1
 * with an ExerciseSyncedEvent or 2 on error, delivered on the main thread. fetchChapterQuestions
 * is separate and returns its result straight to the caller's Volley callback.
 */
package com.quameto.sync;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.quameto.App;
import com.quameto.bean.QuestionSyncResult;
import com.quameto.bean.QuestionSyncUpload;
import com.quameto.bean.api.ApiBase;
import com.quameto.bean.api.ApiQuestionSyncResult;
import com.quameto.common.account.AccountManager;
import com.quameto.manager.ServiceProvider;
import com.quameto.db.DatabaseManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.mvp.model.ModelFlags;
import com.quameto.volley.VolleyUtil;

import io.rong.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * 练习试题云端同步类
 */
public class QuestionSync {

    /**
     * Response type for fetchChapterQuestions: an ApiBase whose payload is a PhraseChapter.
     */
    public static class PhraseChapterResult extends ApiBase<PhraseChapter> {
    }

    /**
     * Serializable holder for a phrase id and a chapter id.
     */
    public static class PhraseChapter implements Serializable {
        public int phraseid;
        public int chapterid;
    }

    /**
     * 根据章节信息请求接口
     */
    public static void fetchChapterQuestions(final Context context,
                                             int phraseid, int chapterid, int cartype, int kemu, VolleyUtil.ResultCallback<PhraseChapterResult> callback) {
        // The value sent under the key userid is the account token from AccountManager; the ids
        // and types are sent as decimal strings.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userid", AccountManager.getInstance(context).getToken());
        params.put("carType", "" + cartype);
        params.put("subjectType", "" + kemu);
        params.put("phraseid", "" + phraseid);
        params.put("chapterid", "" + chapterid);
        DatabaseManager.getInstance(context).getPhraseChapter(context, params, callback);
    }

    /**
     * 构造同步数据
     */
    private static QuestionSyncUpload buildUploadBody(List<QuestionSyncUpload.ListEntity.Entity> sqls) {

        // 生成同步数据
        QuestionSyncUpload build = new QuestionSyncUpload();
        // collect holds favorite changes and error holds wrong-question changes. Each add or del
        // list stays null until its first matching entity arrives, so with Gson's default settings
        // a list with no entries is left out of the JSON.
        QuestionSyncUpload.TypeEntity collect = new QuestionSyncUpload.TypeEntity();
        QuestionSyncUpload.ListEntity list = new QuestionSyncUpload.ListEntity();
        collect.setList(list);
        QuestionSyncUpload.TypeEntity error = new QuestionSyncUpload.TypeEntity();
        QuestionSyncUpload.ListEntity list2 = new QuestionSyncUpload.ListEntity();
        error.setList(list2);
        // Entities with any other modify_flag are skipped. For example, flags 0, 2 and 5 give one
        // collect add and one error delete, and the 5 is dropped.
        for (int i = 0; i < sqls.size(); i++) {
            // 0/1：收藏的添加/删除，3/2：错题的添加/删除
            if (sqls.get(i).getModify_flag() == 0) {
                if (list.getAdd() == null) {
                    list.setAdd(new ArrayList<QuestionSyncUpload.ListEntity.Entity>());
                }
                list.getAdd().add(sqls.get(i));
            } else if (sqls.get(i).getModify_flag() == 1) {
                if (list.getDel() == null) {
                    list.setDel(new ArrayList<QuestionSyncUpload.ListEntity.Entity>());
                }
                list.getDel().add(sqls.get(i));
            } else if (sqls.get(i).getModify_flag() == 3) {
                if (list2.getAdd() == null) {
                    list2.setAdd(new ArrayList<QuestionSyncUpload.ListEntity.Entity>());
                }
                list2.getAdd().add(sqls.get(i));
            } else if (sqls.get(i).getModify_flag() == 2) {
                if (list2.getDel() == null) {
                    list2.setDel(new ArrayList<QuestionSyncUpload.ListEntity.Entity>());
                }
                list2.getDel().add(sqls.get(i));
            }
        }
        build.setCollect(collect);
        build.setError(error);
        // When any list has entries, both times are set to 1 and 1 is also saved as the cloud sync
        // time; with no changes, the stored time is sent instead. The save happens while the body
        // is built, before the request, so it stays even if the request fails.
        if (list.getAdd() != null && list.getAdd().size() > 0 || list.getDel() != null && list.getDel().size() > 0 || list2.getAdd() != null && list2.getAdd().size() > 0 || list2.getDel() != null && list2.getDel().size() > 0) {
            collect.setTime("1");
            error.setTime("1");
            UserPrefs.setCloudSyncTime("1");
        } else {
            collect.setTime(UserPrefs.getCloudSyncTime());
            error.setTime(UserPrefs.getCloudSyncTime());
        }

        return build;
    }

    /**
     * 请求和分析试题同步结果
     */
    private static Observable<QuestionSyncResult> requestQuestionSync(final String userid, final boolean isSuccess, final String body) {
        // Each subscription first runs the optional deleteSync and then the post. Nothing happens
        // until the chain in syncQuestions subscribes.
        return Observable.create(new Observable.OnSubscribe<QuestionSyncResult>() {
            @Override
            public void call(final Subscriber<? super QuestionSyncResult> subscriber) {

                // 若未成功上传，则先清除本地同步信息
                if (!isSuccess) {
                    ServiceProvider.getService().deleteSync();
                }

                // 请求同步接口
                DatabaseManager.getInstance(App.getInstance())
                        .postQuestionSync(userid, body, new VolleyUtil.ResultCallback<ApiQuestionSyncResult>() {

                            @Override
                            public void onSuccess(ApiQuestionSyncResult t) {

                                handleResult(t);
                            }

                            private void handleResult(ApiQuestionSyncResult t) {

                                //继续获取同步数据
                                if (isSuccess) {
                                    if (null != t && t.getCode() == 0) {
                                        subscriber.onNext(t.getResult());
                                    } else {
                                        subscriber.onError(new Exception(">>>>同步试题接口请求失败！"));
                                        return;
                                    }
                                }

                                subscriber.onCompleted();
                            }

                            @Override
                            public void onFail(VolleyError error) {
                                // The VolleyError is replaced by a fixed message, so its details
                                // are not printed by the subscriber below.
                                subscriber.onError(new Exception(">>>>请求接口失败，网络获服务器异常！"));
                            }
                        });
            }
        });
    }

    /**
     * 练习云端同步
     *
     * @param isSuccess 是否线上上传成功
     */

    public static void syncQuestions(final String userid, final boolean isSuccess, final SyncCallback callback) {
        // An empty userid returns without calling the callback.
        if (!TextUtils.isEmpty(userid)) {


            // 开始同步状态
            callback.onSyncState(0);

            Observable<List<QuestionSyncUpload.ListEntity.Entity>> obQuestiion = ServiceProvider.getService().getPendingSyncUploads();
            obQuestiion

                    //生成同步数据
                    .map(new Func1<List<QuestionSyncUpload.ListEntity.Entity>, String>() {
                        @Override
                        public String call(List<QuestionSyncUpload.ListEntity.Entity> sqls) {
                            // buildUploadBody can write the cloud sync time preference before the
                            // Gson serialization here.
                            String body = new Gson().toJson(buildUploadBody(sqls));
                            return body;
                        }
                    })

                    //请求和分析同步数据
                    .flatMap(new Func1<String, Observable<QuestionSyncResult>>() {
                        @Override
                        public Observable<QuestionSyncResult> call(String body) {
                            return requestQuestionSync(userid, isSuccess, body);
                        }
                    })

                    //保存云端同步结果
                    .flatMap(new Func1<QuestionSyncResult, Observable<Void>>() {
                        @Override
                        public Observable<Void> call(QuestionSyncResult body) {
                            // Receives the result from requestQuestionSync only when isSuccess is
                            // true; the sync completes when this Observable does.
                            return ServiceProvider.getService().uploadSyncResult(body);
                        }
                    })

                    // 同步完成
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Void>() {
                        @Override
                        public void onCompleted() {
                            Log.e("com.quameto", ">>>>Exercise cloud sync run onCompleted！");
                            callback.onSyncState(1);
                            // Exercise sync posts ExerciseSyncedEvent, while exam sync posts
                            // ExamSyncedEvent.
                            EventBus.getDefault().post(new ModelFlags.ExerciseSyncedEvent());
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            Log.e("com.quameto", ">>>>Exercise cloud sync run onError！");
                            throwable.printStackTrace();
                            // Network failures, rejected responses and errors from
                            // uploadSyncResult all end here with state 2.
                            callback.onSyncState(2);
                        }

                        @Override
                        public void onNext(Void entity) {
                            Log.e("com.quameto", ">>>>Exercise cloud sync run onNext！");
                        }
                    });
        }
    }

}
