/*
 * Loads a number for a tip type from the service layer, turns it into candidate tip texts through
 * TipSourceFactory, picks one at random and gives it to a listener on the main thread. showTip
 * chooses the source from isFromZgz and kemuType, while the two result methods each request one
 * fixed result tip type. Every public path ends in subscribeTip. That method drops empty lists,
 * subscribes on the io scheduler and falls back to a random NoExamStrategy tip when the chain
 * fails.
 */
package com.quameto.mvp.activitys.home.exam.toptip.provider;

import com.frame.lib.common.ui.DownloadLog;
import com.quameto.bean.ExamResoult;
import com.quameto.manager.ServiceProvider;
import com.quameto.mvp.activitys.home.exam.toptip.strategy.TipStrategies;
import com.quameto.mvp.activitys.home.exam.toptip.strategy.TipType;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func5;
import rx.schedulers.Schedulers;

public class TipStrategy {

    /**
     * Each listed tip type reads its own count or score from the service; any other type, such as
     * CHANGE_KEMU, uses 0 directly without a service call.
     */
    private static Observable<List<String>> fetchTips(final int carType, final int kemuType, final TipType tipType, final boolean isFromZgz) {
        Observable<Integer> tipDataObservable;
        switch (tipType) {
            case EXERCISE_PERCENT:
            case DO_EXERCISE_RESULT:
                tipDataObservable = ServiceProvider.getService().getWrongCount(carType, kemuType);
                break;
            case HIGHEST_SCORE:
                tipDataObservable = ServiceProvider.getService().getExamResult(carType, kemuType)
                        .map(
                                new Func1<ExamResoult, Integer>() {
                                    @Override
                                    public Integer call(ExamResoult examResoult) {
                                        // A missing exam result counts as a score of 0 instead of
                                        // failing the chain.
                                        return examResoult == null ? 0 : examResoult.score;
                                    }
                                }
                        );
                break;
            case DO_EXAM_RESULT:
                tipDataObservable = ServiceProvider.getService().getTotalScore(carType, kemuType);
                break;
            case UNDO_EXERCISE:
                tipDataObservable = ServiceProvider.getService().getAnsweredCount(carType, kemuType);
                break;
            case WRONG_EXAM:
                tipDataObservable = ServiceProvider.getService().getQuestionCount(carType, kemuType);
                break;
            case COLLECTION:
                tipDataObservable = ServiceProvider.getService().getScoreRank(carType, kemuType);
                break;
            default:
                tipDataObservable = Observable.just(0);
                break;
        }

        return tipDataObservable.map
                (
                        new Func1<Integer, List<String>>() {
                            @Override
                            public List<String> call(final Integer i) {
                                // A new strategy is built for each emitted number, and with
                                // isFromZgz the kemuType is ignored. For example, HIGHEST_SCORE
                                // with kemuType 2 and isFromZgz false goes through createSource to
                                // EmptyStrategy.
                                return isFromZgz ? TipSourceFactory.createExamSource(tipType).getTips(i) : TipSourceFactory.createSource(tipType, kemuType).getTips(i);
                            }
                        }
                );
    }

    private static Observable<List<String>> fetchChangeKemuTips(final int carType, final int kemuType, final boolean isFromZgz) {
        // Asks for CHANGE_KEMU, whose number is always 0 in fetchTips; createSource then picks the
        // strategy from the kemuType.
        return fetchTips(carType, kemuType, TipType.CHANGE_KEMU, isFromZgz);
    }

    private static Observable<List<String>> fetchLicenceTips(final int carType, final int kemuType, final boolean isFromZgz) {
        // Does the same as fetchChangeKemuTips; which strategy answers depends only on the
        // kemuType passed in.
        return fetchTips(carType, kemuType, TipType.CHANGE_KEMU, isFromZgz);
    }

    private static Observable<List<String>> fetchDefaultTips() {
        // Observable.just takes an already computed value, so the day reminder tips are built on
        // the calling thread when this method runs, not on the io scheduler.
        return Observable.just(TipSourceFactory.createDefaultSource().getTips(0));
    }

    // uses the default tips when there are any, otherwise joins the five tip sources
    private static Observable<List<String>> fetchTipsOrDefault(final int carType, final int kemuType, final boolean isFromZgz) {
        return fetchDefaultTips().flatMap(new Func1<List<String>, Observable<List<String>>>() {
            @Override
            public Observable<List<String>> call(final List<String> strings) {
                // Only a null or empty default list leads to the service-backed tips.
                if (strings != null && strings.size() > 0) {
                    DownloadLog.debug("TipStrategy", "user getAppQuitTimeObservable");
                    return Observable.just(strings);
                } else {
                    // zip emits a merged list only after each of the five sources has emitted. The
                    // lists are appended in argument order, and null lists are skipped.
                    return Observable.zip(
                            fetchTips(carType, kemuType, TipType.EXERCISE_PERCENT, isFromZgz),
                            fetchTips(carType, kemuType, TipType.HIGHEST_SCORE, isFromZgz),
                            fetchTips(carType, kemuType, TipType.WRONG_EXAM, isFromZgz),
                            fetchTips(carType, kemuType, TipType.UNDO_EXERCISE, isFromZgz),
                            fetchTips(carType, kemuType, TipType.COLLECTION, isFromZgz),
                            new Func5<List<String>, List<String>, List<String>, List<String>, List<String>, List<String>>() {
                                @Override
                                public List<String> call(final List<String> exercisePercentList, final List<String> highestScoreList,
                                                      final List<String> wrongExamList, final List<String> undoExerciseList,
                                                      final List<String> collectionList) {
                                    List<String> tips = new ArrayList<>();
                                    if (exercisePercentList != null) {
                                        tips.addAll(exercisePercentList);
                                    }
                                    if (highestScoreList != null) {
                                        tips.addAll(highestScoreList);
                                    }
                                    if (wrongExamList != null) {
                                        tips.addAll(wrongExamList);
                                    }
                                    if (undoExerciseList != null) {
                                        tips.addAll(undoExerciseList);
                                    }
                                    if (collectionList != null) {
                                        tips.addAll(collectionList);
                                    }
                                    return tips;
                                }
                            }
                    );
                }
            }
        });
    }

    public static void showExamResultTip(final int carType, final int kemuType,
                                         final TipListener tipCallback,
                                         final boolean isFromZgz) {
        // Result tips bypass the default tips and the kemuType switch, so they are requested for
        // any kemuType.
        subscribeTip(fetchTips(carType, kemuType, TipType.DO_EXAM_RESULT, isFromZgz), tipCallback);
    }

    public static void showExerciseResultTip(final int carType, final int kemuType,
                                             final TipListener tipCallback,
                                             final boolean isFromZgz) {
        subscribeTip(fetchTips(carType, kemuType, TipType.DO_EXERCISE_RESULT, isFromZgz), tipCallback);
    }

    public static void showTip(final int carType, final int kemuType, final TipListener tipCallback, final boolean isFromZgz) {
        // Starts as an empty stream, so an unmatched kemuType such as 0 completes without emitting
        // and no tip is set.
        Observable<List<String>> srcObservable = Observable.<List<String>>empty();
        // With isFromZgz every kemuType takes the default-or-merged path; otherwise only kemuType
        // 1 to 5 produce a source.
        if (isFromZgz) {
            //资格证
            srcObservable = fetchTipsOrDefault(carType, kemuType, isFromZgz);
        } else {
            // kemuType 5 and kemuType 2 or 3 all fetch CHANGE_KEMU tips; the factory later tells
            // them apart by kemuType.
            switch (kemuType) {
                case 5:
                    srcObservable = fetchChangeKemuTips(carType, kemuType, isFromZgz);
                    break;
                case 2:
                case 3:
                    srcObservable = fetchLicenceTips(carType, kemuType, isFromZgz);
                    break;
                case 1:
                case 4:
                    srcObservable = fetchTipsOrDefault(carType, kemuType, isFromZgz);
                    break;
            }
        }

        subscribeTip(srcObservable, tipCallback);
    }


    private static void subscribeTip(final Observable<List<String>> srcObservable, final TipListener tipCallback) {
        // The filter ensures a non-empty list reaches the random pick below, so nextInt always
        // gets a positive bound. subscribeOn runs the service calls and mapping on io, and
        // observeOn delivers to the listener on the main thread.
        srcObservable.filter(new Func1<List<String>, Boolean>() {
            @Override
            public Boolean call(final List<String> strings) {
                return strings != null && strings.size() > 0;
            }
        }).map
                (
                        new Func1<List<String>, String>() {
                            @Override
                            public String call(final List<String> strings) {
                                // With 3 tips, for example, location is 0, 1 or 2 with equal
                                // chance; a new Random is created for each list.
                                int location = new Random().nextInt(strings.size());
                                for (String s : strings) {
                                    DownloadLog.debug("TipStrategy", s);
                                }
                                DownloadLog.debug("TipStrategy", "location:" + location + ",tips.size:" + strings.size());
                                return strings.get(location);
                            }
                        }
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        // Ends the subscription once the stream is finished, whether a tip was
                        // delivered or the list was filtered out.
                        unsubscribe();
                    }

                    @Override
                    public void onError(final Throwable e) {
                        // on failure show a random tip from the fallback set
                        List<String> tips = new TipStrategies.NoExamStrategy().getTips(0);
                        // Guards nextInt against an empty fallback list; the error is logged after
                        // the fallback tip is handed over.
                        if (tips.size() > 0) {
                            Random random = new Random();
                            tipCallback.onTipReady(tips.get(random.nextInt(tips.size())));
                        }
                        DownloadLog.error("TipStrategy", e.getMessage(), e);
                        unsubscribe();
                    }

                    @Override
                    public void onNext(final String s) {
                        // Runs on the main thread because of observeOn.
                        tipCallback.onTipReady(s);
                    }
                });
    }


    /**
     * Implemented by the presenter and called on the main thread, either with the chosen tip or
     * with the fallback tip after an error.
     */
    public interface TipListener {
        void onTipReady(String tip);
    }

}
