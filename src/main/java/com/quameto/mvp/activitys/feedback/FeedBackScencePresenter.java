/*
 * Loads the feedback scene list from the bundled asset "feedback/feedback.json" on an IO thread.
 * FileUtils.readJsonStream parses it as an ArrayList of FeedBackScene, and the list goes to the
 * view's showView on the main thread. A failure only produces log entries, and the view then keeps
 * just its header row.
 */
package com.quameto.mvp.activitys.feedback;

import com.google.gson.reflect.TypeToken;
import com.quameto.App;
import com.quameto.common.FileUtils;
import com.quameto.mvp.model.bean.FeedBackScene;
import com.frame.lib.common.ui.DownloadLog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedBackScencePresenter implements FeedBackSceneContract.Presenter {
    private FeedBackSceneContract.View2 view;

    public FeedBackScencePresenter(FeedBackSceneContract.View2 view) {
        this.view = view;
    }

    @Override
    public void loadScenes() {

        Observable

                .create(new Observable.OnSubscribe<List<FeedBackScene>>() {
                    @Override
                    public void call(Subscriber<? super List<FeedBackScene>> subscriber) {


                        InputStream stream = null;
                        try {
                            stream = App.getInstance().getResources().getAssets().open("feedback/feedback.json");

                            // The TypeToken keeps the generic list type, which erasure would
                            // otherwise lose.
                            List<FeedBackScene> scenes = (List<FeedBackScene>) FileUtils.readJsonStream(App.getInstance(), stream, new TypeToken<ArrayList<FeedBackScene>>() {
                            }.getType());

                            subscriber.onNext(scenes);
                            subscriber.onCompleted();
                        }
                        catch (Exception e) {
                            // Any failure while opening or parsing goes to onError, which only
                            // logs it.
                            subscriber.onError(e);
                            DownloadLog.error("TAG", e.getMessage(), e);
                        }


                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<FeedBackScene>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        DownloadLog.error("TAG", e.getMessage(), e);
                    }

                    @Override
                    public void onNext(List<FeedBackScene> feedBackScenes) {

                        // A null list is accepted by the adapter and shows only the header.
                        view.showView(feedBackScenes);

                    }
                });
    }
}
