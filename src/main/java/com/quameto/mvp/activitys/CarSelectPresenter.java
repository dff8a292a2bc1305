/*
 * Loads car search results and the filter options for a car selection screen. onItemClick goes
 * through the base presenter, so the shared view shows loading, content or error states.
 * onAskPriceClick calls the same model directly and reports only to the CarSelectView. loadMore
 * reads the filter list from a bundled JSON asset rather than the network. Both search paths build
 * their request with buildParams.
 */
package com.quameto.mvp.activitys;

import android.content.Context;

import com.quameto.App;
import com.quameto.bean.buycar.CarSelectBean;
import com.quameto.bean.buycar.CarSimpleInfo;
import com.quameto.bean.buycar.DefaultCarFilterBean;
import com.quameto.common.FileUtils;
import com.quameto.common.NetworkUtils;
import com.quameto.common.SubscriptionUtils;
import com.quameto.mvp.activitys.BaseNetActivity.BaseNetContract;
import com.quameto.mvp.activitys.BaseNetActivity.BaseNetPresenter;
import com.quameto.mvp.activitys.buycar.CarSelectContract;
import com.quameto.mvp.model.CarSimpleModel;
import com.quameto.mvp.model.ModelLoader;

import java.io.InputStream;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class CarSelectPresenter extends BaseNetPresenter implements CarSelectContract.CarSelectPresenter {
    /**
     * Separate from the base presenter's View2: results go here, while display states go to the
     * View2 passed to the constructor.
     */
    private CarSelectContract.CarSelectView view;
    private Subscription subscription;

    public CarSelectPresenter(Context context, BaseNetContract.View2 baseNetContract, CarSelectContract.CarSelectView view) {
        super(context, baseNetContract);
        this.view = view;
    }

    @Override
    public void onItemClick(CarSelectBean mSelectCar, int mCurrentPage) {
        // The base presenter stores this Callback and reuses it when the error page is tapped, so
        // a retry repeats this exact page and filter.
        execute(new CarSimpleModel(), buildParams(mSelectCar, mCurrentPage), new Callback<com.quameto.bean.buycar.CarSimpleInfo>() {
            @Override
            public void onSuccess(com.quameto.bean.buycar.CarSimpleInfo carSimpleInfo) {
                // super switches the shared view to content (state 2) before the list is handed
                // over.
                super.onSuccess(carSimpleInfo);
                view.showCarSelectList(carSimpleInfo);
            }

            @Override
            public void onError(String message) {
                super.onError(message);
            }
        });
    }

    @Override
    public void onAskPriceClick(CarSelectBean mSelectCar, int mCurrentPage) {
        // No loading or error page on this path: without network only loadMoreDataFail is called,
        // and a load error becomes a toast.
        if (!NetworkUtils.isConnected(App.getInstance())) {
            view.loadMoreDataFail();
        } else {
            CarSimpleModel model = new CarSimpleModel();
            model.load(buildParams(mSelectCar, mCurrentPage), new ModelLoader.LoadCallback<com.quameto.bean.buycar.CarSimpleInfo>() {
                @Override
                public void onSuccess(com.quameto.bean.buycar.CarSimpleInfo carSimpleInfo) {
                    view.showCarSelectList(carSimpleInfo);
                }

                @Override
                public void onError(String msg) {
                    view.showToast(msg);
                }
            });
        }
    }

    private HashMap<String, String> buildParams(CarSelectBean mSelectCar, int mCurrentPage) {
        HashMap<String, String> params = new HashMap<>();
        // A null selection means no filter: every field becomes "-1" except order, which keeps the
        // new bean's default. For example, null and page 2 give minprice, maxprice, serieslevel,
        // countryid and brandid all "-1", and pagenum "2".
        if (mSelectCar == null) {
            mSelectCar = new CarSelectBean();
            mSelectCar.setMinPrice("-1");
            mSelectCar.setMaxPrice("-1");
            mSelectCar.setCountryId("-1");
            mSelectCar.setSeriesLevel("-1");
            mSelectCar.setBrandId("-1");
        }
        params.put("minprice", mSelectCar.getMinPrice());
        params.put("maxprice", mSelectCar.getMaxPrice());
        params.put("serieslevel", mSelectCar.getSeriesLevel());
        params.put("countryid", mSelectCar.getCountryId());
        params.put("brandid", mSelectCar.getBrandId());
        params.put("pagenum", String.valueOf(mCurrentPage));
        params.put("order", String.valueOf(mSelectCar.getOrder()));
        return params;
    }

    @Override
    public void loadMore() {
        // Cancels any earlier read so only the latest subscription delivers filters.
        SubscriptionUtils.unsubscribe(subscription);
        // No scheduler is given, so the asset is read and parsed on the calling thread during
        // subscribe.
        subscription = Observable.create(new Observable.OnSubscribe<DefaultCarFilterBean>() {
            @Override
            public void call(Subscriber<? super DefaultCarFilterBean> subscriber) {
                try {
                    InputStream is = App.getInstance().getResources().getAssets().open("buycar/car_select_filter.json");
                    DefaultCarFilterBean bean = FileUtils.readJsonStream(App.getInstance(), is, DefaultCarFilterBean.class);
                    subscriber.onNext(bean);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribe(new Subscriber<DefaultCarFilterBean>() {
            @Override
            public void onCompleted() {

            }

            // Read or parse errors stop here and never reach the view.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(DefaultCarFilterBean defaultCarFilterBean) {
                // Filters are shown only when the parsed bean is non-null.
                if (null != defaultCarFilterBean) {
                    view.showCarSelectFilters(defaultCarFilterBean);
                }
            }
        });
    }
}
