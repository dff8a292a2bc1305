/*
 * Uploads locally stored mock-exam scores and, when isSuccuss is true, downloads the cloud score
 * list afterwards, all as one RxJava chain that reports progress through SyncCallback.
 * syncExamScores reads local results, turns each into an upload record with buildScore, and sends
 * them with postScores. It then either clears the local cache or calls fetchAndSaveScores, which
 * fetches the server list and passes it to the service's uploadScores. The callback gets state 0
 * before the chain starts, then 1 with an ExamSyncedEvent on completion, or 2 on any error; both
 * of these arrive on the Android main thread.
 */
package com.quameto.sync;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.frame.lib.common.ui.AppVersionHelper;
import com.google.gson.Gson;
import com.quameto.App;
import com.quameto.bean.ExamResoult;
import com.quameto.bean.api.ApiBase;
import com.quameto.bean.api.ApiSaiboStudentInfo;
import com.quameto.bean.api.ApiScoreList;
import com.quameto.bean.api.ApiScoreSyncResult;
import com.quameto.common.account.AccountManager;
import com.quameto.manager.ServiceProvider;
import com.quameto.db.DatabaseManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.mvp.model.ModelFlags;
import com.quameto.volley.VolleyUtil;

import io.rong.eventbus.EventBus;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * 模拟考试云端同步类
 */
public class ExamScoreSync {

    /**
     * 模拟考试云端同步
     */
    public static void syncExamScores(final String userid, final boolean isSuccuss, final SyncCallback callback) {
        // An empty or null userid returns at once without any callback, so the caller never sees
        // state 0 for it.
        if (!TextUtils.isEmpty(userid)) {

            // 开始同步状态
            callback.onSyncState(0);

            // Each list emitted here passes through every stage below in order: build records,
            // post, filter, fetch and save.
            Observable<List<ExamResoult>> obEx1 = ServiceProvider.getService().getExamResults();

            obEx1
                    //生成同步数据
                    .flatMap(new Func1<List<ExamResoult>, Observable<List<ApiScoreList.ApiScore>>>() {
                        @Override
                        public Observable<List<ApiScoreList.ApiScore>> call(List<ExamResoult> examResoults) {
                            // Records are built one by one and gathered again with toList, so the
                            // next stage gets one list per input list. An empty local list gives
                            // an empty list, which postScores turns into a single null item.
                            return Observable
                                    .from(examResoults)
                                    .map(new Func1<ExamResoult, ApiScoreList.ApiScore>() {
                                        @Override
                                        public ApiScoreList.ApiScore call(ExamResoult examResoult) {
                                            // add_time is sent as its decimal string. An exception
                                            // thrown by buildScore inside map, such as a
                                            // NumberFormatException from parseInt, reaches onError
                                            // and gives state 2.
                                            return buildScore(userid, examResoult.score, examResoult.use_time, examResoult.exam_type, examResoult.kemu, examResoult.car_type, String.valueOf(examResoult.add_time));
                                        }
                                    })
                                    .toList();
                        }
                    })

                    //上传数据
                    .flatMap(new Func1<List<ApiScoreList.ApiScore>, Observable<ApiBase>>() {
                        @Override
                        public Observable<ApiBase> call(List<ApiScoreList.ApiScore> scores) {
                            // resubmit is always 0 from here. A failed or rejected upload ends the
                            // sync with state 2.
                            Observable<ApiBase> obApi = postScores(scores, 0);

                            return obApi;
                        }
                    })

                    //清理本地数据
                    .filter(new Func1<ApiBase, Boolean>() {
                        @Override
                        public Boolean call(ApiBase base) {
                            // This runs after postScores has emitted, so the upload, or the null
                            // item when there is nothing to upload, happens in both modes. With
                            // isSuccuss false the cache is cleared and the item is dropped, so
                            // fetchAndSaveScores is skipped and the chain completes with state 1.
                            if (!isSuccuss) {
                                ServiceProvider.getService().clearCache();
                            }

                            return isSuccuss;
                        }
                    })

                    //获取和保存云端数据
                    .flatMap(new Func1<ApiBase, Observable<Void>>() {
                        @Override
                        public Observable<Void> call(ApiBase base) {
                            // Reached only when isSuccuss is true. The base value, which is null
                            // after an empty upload, is ignored.
                            return fetchAndSaveScores();
                        }
                    })

                    // 同步完成
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Void>() {
                        @Override
                        public void onCompleted() {
                            Log.e("com.quameto", ">>>>Exam cloud sync run onCompleted！");
                            // Reached both after the fetch and save finish and after the filter
                            // has dropped the item.
                            callback.onSyncState(1);
                            EventBus.getDefault().post(new ModelFlags.ExamSyncedEvent());
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            Log.e("com.quameto", ">>>>Exam cloud sync run onError！");
                            throwable.printStackTrace();
                            // A failure in any stage lands here, including a rejected upload, a
                            // failed fetch or a failed save, and nothing is retried.
                            callback.onSyncState(2);
                        }

                        @Override
                        public void onNext(Void vo) {
                            Log.e("com.quameto", ">>>>Exam cloud sync run onNext！");
                        }
                    });
        }
    }

    /**
     * Builds one upload record from a local result plus device and preference data that are read
     * again on every call.
     */
    private static ApiScoreList.ApiScore buildScore(String userid, int score,
                                                    int use_time, int exam_type, int kemu, int car_type, String add_time) {
        // 生成同步数据
        ApiScoreList.ApiScore apiScore = new ApiScoreList.ApiScore();
        apiScore.setCarType(car_type);
        String cityId = UserPrefs.getCityId(App.getInstance());
        String proId = UserPrefs.getProId(App.getInstance());
        // A missing city or province id is sent as 0. A stored value that is not numeric makes
        // parseInt throw.
        if (TextUtils.isEmpty(cityId)) {
            cityId = "0";
        }
        if (TextUtils.isEmpty(proId)) {
            proId = "0";
        }
        apiScore.setCityid(Integer.parseInt(cityId));
        apiScore.setExamtype(exam_type);
        apiScore.setImei(AppVersionHelper.getImei(App.getInstance()));
        apiScore.setJxid(UserPrefs.getSchoolId(App.getInstance()));
        apiScore.setKemu(kemu);
        apiScore.setMobile("android");
        apiScore.setProid(Integer.parseInt(proId));
        // The same userid goes into both uid and userid, just as car_type goes into setCarType,
        // setcartype and setCartype.
        apiScore.setUid(userid);
        apiScore.setUserid(userid);
        apiScore.setcartype(car_type);
        apiScore.setCartype(car_type);
        apiScore.setScore(score);
        apiScore.setTime(use_time);
        apiScore.setAddtime(add_time);
        // 存在第三方学员信息时，以其驾校和车型为准
        ApiSaiboStudentInfo saiboStudentInfo = UserPrefs.getSaiboStudentInfo(App.getInstance());
        // These setters run after the defaults above, so the jxid taken from the school preference
        // is replaced by the third-party id. usertype and cartypsaibo are set only in this case.
        if (saiboStudentInfo != null) {
            apiScore.setJxid(saiboStudentInfo.getThirdinfoid());
            apiScore.setUsertype(1);
            apiScore.setCartypsaibo(saiboStudentInfo.getCartype());
        }
        return apiScore;
    }

    /**
     * Wraps the Volley post in an Observable that emits at most one ApiBase; the int isSuccuss is
     * sent as the resubmit value. A null or empty list skips the network and emits a single null,
     * so the filter and the fetch downstream still run.
     */
    private static Observable<ApiBase> postScores(final List<ApiScoreList.ApiScore> scores, final int isSuccuss) {
        if (null != scores && !scores.isEmpty()) {
            return Observable.create(new Observable.OnSubscribe<ApiBase>() {
                @Override
                public void call(final Subscriber<? super ApiBase> subscriber) {

                    // The whole list is serialized as one JSON array and sent in a single form
                    // field named scores.
                    String body = new Gson().toJson(scores);
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("scores", body);
                    params.put("resubmit", "" + isSuccuss);
                    DatabaseManager.getInstance(App.getInstance()).postExamScores(App.getInstance(),
                            params, new VolleyUtil.ResultCallback<ApiBase>() {

                                @Override
                                public void onSuccess(ApiBase t) {

                                    handleResult(t);
                                }

                                private void handleResult(final ApiBase t) {
                                    // Scores are marked uploaded with the account token before the
                                    // response goes downstream, and only when the code is 0.
                                    if (null == t || t.getCode() != 0) {
                                        subscriber.onError(new Exception(">>>>Score upload was not accepted"));
                                        return;
                                    }
                                    // Because this runs only after the code check, a rejected
                                    // upload leaves the tagged local records in place for the next
                                    // sync.
                                    ServiceProvider.getService().deleteByTag(AccountManager.getInstance(App.getInstance()).getToken());
                                    subscriber.onNext(t);
                                    subscriber.onCompleted();
                                }

                                // The VolleyError itself is passed on, so the subscriber in
                                // syncExamScores prints its stack trace.
                                @Override
                                public void onFail(VolleyError error) {
                                    // Failure ends the chain with an error.
                                    subscriber.onError(error);
                                }
                            });
                }
            });
        } else {
            return Observable.just((ApiBase) null);
        }
    }

    /**
     * Requests the cloud score list with an empty parameter map, then hands the list to the
     * service's uploadScores. The Observable returned here completes when the one from
     * uploadScores does.
     */
    private static Observable<Void> fetchAndSaveScores() {
        //请求并保存云端数据
        return Observable.create(new Observable.OnSubscribe<ApiScoreSyncResult>() {
            @Override
            public void call(final Subscriber<? super ApiScoreSyncResult> subscriber) {
                DatabaseManager.getInstance(App.getInstance()).getExamScores(App.getInstance(),
                        Collections.<String, String>emptyMap(), new VolleyUtil.ResultCallback<ApiScoreSyncResult>() {

                            @Override
                            public void onSuccess(ApiScoreSyncResult t) {
                                handleResult(t);
                            }

                            private void handleResult(ApiScoreSyncResult t) {
                                // A response counts only when its code is 0 and its result, cast
                                // to ApiScoreList, has a non-null list; an empty list still
                                // passes. Anything else becomes an error, which ends the sync with
                                // state 2.
                                if (null != t && t.getCode() == 0
                                        && t.getResult() != null && ((ApiScoreList) t.getResult()).getList() != null) {
                                    subscriber.onNext(t);
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new Exception(">>>>请求试题获取接口失败！"));
                                }
                            }

                            @Override
                            public void onFail(VolleyError error) {
                                subscriber.onError(error);
                            }
                        });
            }
        }).flatMap(new Func1<ApiScoreSyncResult, Observable<Void>>() {
            @Override
            public Observable<Void> call(ApiScoreSyncResult apiScoreSyncResult) {
                // The cast is repeated here; the check in handleResult has already made sure the
                // result and its list are non-null.
                Observable<Void> observable = ServiceProvider.getService().
                        uploadScores(((ApiScoreList) apiScoreSyncResult.getResult()).getList());
                return observable;
            }
        });

    }

}
