/*
 * Submits feedback in two stages. On an IO thread it copies each selected photo to a temp image
 * file. Then on the main thread it posts the form fields plus the copied files, as "imgs" parts,
 * to "feedback/post" with pincode and device headers. The outcome goes to the view callback
 * captured in the constructor. A call to submit is ignored while the previous submission's
 * subscription is still active.
 */
package com.quameto.mvp.activitys.feedback;

import com.quameto.App;
import com.quameto.bean.PhotoItem;
import com.quameto.bean.api.ApiBase;
import com.quameto.common.CommonUtils2;
import com.quameto.common.IconResolver;
import com.quameto.common.request.BaseRequest;
import com.quameto.db.helper.UserPrefs;
import com.quameto.volley.UploadParams;
import com.quameto.volley.VolleyUtil;
import com.frame.lib.common.ui.AppVersionHelper;
import com.frame.lib.common.ui.DownloadLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedBackPresenter implements FeedBackContract.Presenter {
    /**
     * Holds the running submission so that a second call during it does nothing.
     */
    private Subscription subscription;
    private FeedBackContract.View2 view;
    /**
     * Taken once from the view, so the view must be able to return it while this constructor runs.
     */
    private VolleyUtil.ResultCallback<ApiBase> requestListener;

    public FeedBackPresenter(FeedBackContract.View2 view) {

        this.view = view;
        this.requestListener = view.getRequestListner();
    }

    @Override
    public void submit(final int sid,final int type,final List<PhotoItem> photos, final String qbody,final String phone,final int cartype) {
        // RxJava 1 subscribers unsubscribe themselves after onCompleted or onError, so a finished
        // submission lets the next one start.
        if (subscription==null || subscription.isUnsubscribed()){
            subscription = Observable.create(new Observable.OnSubscribe<List<UploadParams.FileParam>>() {
                    @Override
                    public void call(Subscriber<? super List<UploadParams.FileParam>> subscriber) {

                        subscriber.onStart();

                        List<UploadParams.FileParam> list = new ArrayList<>();
                        // photos must be non-null; an empty list sends the request with no files.
                        for (int i = 0; i < photos.size(); i++) {
                            PhotoItem photo = photos.get(i);
                            String localUrl = photo.getLocalUrl();
                            // Copies each photo to a temp file named after its index and last path
                            // segment, e.g. a first ".../DCIM/a.jpg" gives the temp path for "0_a.jpg".
                            final String path = CommonUtils2.getTempImagePath(i + "_" + localUrl.substring(localUrl.lastIndexOf('/') + 1));
                            // A photo whose copy fails is left out, and the request still goes out
                            // with the rest.
                            if (IconResolver.saveImage(photo.getLocalUrl(), path)) {
                                File imgFile = new File(path);
                                UploadParams.FileParam fileParam = new UploadParams.FileParam("imgs", imgFile);
                                list.add(fileParam);
                            }

                        }
                        // Emits exactly one list, then completes.
                        subscriber.onNext(list);
                        subscriber.onCompleted();

                    }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<UploadParams.FileParam>>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors are only logged; requestListener receives nothing for them.
                            DownloadLog.error("FeedBackPresenter", e.getMessage(), e);
                        }

                        @Override
                        public void onNext(List<UploadParams.FileParam> fileParams) {

                            Map<String, String> params = new HashMap<>();
                            // Every value is sent as a string; "" + null gives "null" for a null
                            // qbody or phone.
                            params.put("sid", "" + sid);
                            params.put("type", "" + type);
                            params.put("qbody", "" + qbody);
                            params.put("phone", "" + phone);
                            params.put("cartype", "" + cartype);

                            // buildParams returns an empty map; the form fields travel through
                            // setPostParams instead.
                            BaseRequest request = new BaseRequest() {
                                @Override
                                protected Map<String, String> buildParams() {
                                    return new HashMap<String, String>();
                                }
                            };

                            request.setMethod(1);
                            request.setTailUrl("feedback/post");
                            request.setPostParams(params);

                            Map<String, String> header = new HashMap<String, String>();
                            header.put("hpincode", UserPrefs.getPincode());
                            header.put("model", AppVersionHelper.getModel());
                            header.put("make", AppVersionHelper.getManufacturer());

                            // The response goes to requestListener, which is the form's onSuccess
                            // or onFail.
                            VolleyUtil.getInstance(App.getInstance()).requestList(request, fileParams, ApiBase.class, requestListener,header);
                        }
                    });
        }
    }
}
