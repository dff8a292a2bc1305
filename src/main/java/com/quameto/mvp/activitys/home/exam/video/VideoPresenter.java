/*
 * Loads the video list for a car type and stage on the io scheduler and hands non-empty results to
 * the view on the main thread. The list read from raw JSON is cached together with its subject and
 * stage. A repeat request for the same pair skips the JSON and only resets each item's state
 * before DownloadDbHelper reloads it, which is what a stats-only refresh relies on. A request for
 * a different pair re-reads the matching raw resource.
 */
package com.quameto.mvp.activitys.home.exam.video;

import com.quameto.App;
import com.quameto.bean.video.HomeVideoItem;
import com.quameto.bean.video.HomeVideoList;
import com.quameto.common.FileUtils;
import com.quameto.download.DownloadDbHelper;
import com.quameto.mvp.activitys.home.RawResourceUtils;
import com.quameto.zgz.R;

import java.io.InputStream;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class VideoPresenter implements VideoContract.Presenter {


    private VideoContract.View view;
    /**
     * Cached list from the last read, keyed by subject and stage below; it is null until the first
     * read, so the first call always opens a resource.
     */
    private List<HomeVideoItem> items;
    private int subject;
    private int stage;

    public VideoPresenter(VideoContract.View view) {
        this.view = view;
    }

    public void loadVideos(final int subject, final int stage, final boolean onlyStats) {
        // loadItems is deferred until subscription, so it runs on the io scheduler.
        Observable.defer(new Func0<Observable<List<HomeVideoItem>>>() {
                    @Override
                    public Observable<List<HomeVideoItem>> call() {
                        return Observable.just(loadItems(subject, stage));
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<List<HomeVideoItem>, Boolean>() {
                    @Override
                    public Boolean call(List<HomeVideoItem> homeVideoItems) {
                        // loadItems returns null when no resource matches the subject and stage,
                        // and a parsed list can be empty. Both cases are dropped here, so
                        // refreshUi never gets an empty list and the page keeps its current cards.
                        boolean notEmpty = (homeVideoItems != null && homeVideoItems.size() > 0);
                        return notEmpty;
                    }
                })
                .subscribe(new Subscriber<List<HomeVideoItem>>() {
                    @Override
                    public void onNext(List<HomeVideoItem> homeVideoItems) {
                        view.refreshUi(homeVideoItems, onlyStats);
                    }


                    @Override
                    public void onCompleted() {
                        unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                });

    }

    /**
     * Synchronized because the initial load and a visibility reload run as separate subscriptions
     * on io threads, and both read and write the cache fields.
     */
    private synchronized List<HomeVideoItem> loadItems(int _subject, int _stage) {
        List<HomeVideoItem> list = null;
        if (items != null && subject == _subject && stage == _stage) {

            for (HomeVideoItem item : items) {
                // Clearing first means any item that DownloadDbHelper.loadItems does not update
                // ends with state 0 rather than a state left over from an earlier pass.
                item.setState(0);
            }
            DownloadDbHelper.getInstance(App.getInstance()).loadItems(items);
            list = items;
        } else {
            subject = _subject;
            stage = _stage;
            InputStream input = null;
            // Stage 5 uses one resource for every subject, while stages 2 and 3 choose a resource
            // by subject 0 to 3. Any other pair, such as stage 2 with subject 4 or any stage 4,
            // leaves input null, so the method returns null.
            if (_stage == 5) {
                input = RawResourceUtils.openRaw(R.raw.nabenvideolink);
            } else if (_stage == 2) {
                switch (_subject) {
                    case 0:
                        input = RawResourceUtils.openRaw(R.raw.kemu2videolink);
                        break;
                    case 1:
                        input = RawResourceUtils.openRaw(R.raw.huoche2videolink);
                        break;
                    case 2:
                        input = RawResourceUtils.openRaw(R.raw.keche2videolink);
                        break;
                    case 3:
                        input = RawResourceUtils.openRaw(R.raw.motuo2videolink);
                        break;
                }
            } else if (_stage == 3) {
                switch (_subject) {
                    case 0:
                        input = RawResourceUtils.openRaw(R.raw.kemu3videolink);
                        break;
                    case 1:
                        input = RawResourceUtils.openRaw(R.raw.huoche3videolink);
                        break;
                    case 2:
                        input = RawResourceUtils.openRaw(R.raw.keche3videolink);
                        break;
                    case 3:
                        input = RawResourceUtils.openRaw(R.raw.motuo3videolink);
                        break;
                }

            }
            if (input != null) {
                // Parses the whole stream into a HomeVideoList and keeps its data as the new
                // cache, then passes it to DownloadDbHelper.loadItems, as the cached path does,
                // before returning it.
                items = FileUtils.readJsonStream(App.getInstance(), input, HomeVideoList.class).getData();
                DownloadDbHelper.getInstance(App.getInstance()).loadItems(items);
                list = items;
            }
        }

        return list;

    }

}
