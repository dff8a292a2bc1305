/*
 * Fills the buy-car screen from two sources: RxJava loads through CarBuyDataUtils, and callback
 * loads through CarBrandListLoader and CarSelectLoader. Both paths end in showBrands and
 * showHeader, so one loadAll can deliver each section to the view more than once, in whatever
 * order the results arrive. The two Subscription fields let unsubscribe stop the Rx loads; the
 * callback loads are checked against view.isFinish() instead. The hot car in the header is chosen
 * from an index and a time kept in UserPrefs, so the choice lasts across visits.
 */
package com.quameto.mvp.activitys.buycar;

import com.android.volley.VolleyError;
import com.quameto.App;
import com.quameto.bean.banner.BannerData;
import com.quameto.bean.buycar.CarBrandBean;
import com.quameto.bean.buycar.CarBuyHeaderBean;
import com.quameto.bean.buycar.GroupCarBrand;
import com.quameto.common.CommonUtils;
import com.quameto.common.SubscriptionUtils;
import com.quameto.common.data.CarBuyDataUtils;
import com.quameto.common.data.DataLoader;
import com.quameto.common.data.BannerLoader;
import com.quameto.common.provider.BannerLoaderProvider;
import com.quameto.common.request.CarBrandListLoader;
import com.quameto.common.request.CarSelectLoader;
import com.quameto.db.helper.UserPrefs;
import com.frame.lib.common.ui.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * car buy presenter
 */
public class CarBuyPresenterImpl implements CarBuyContract.CarBuyPresenter{
    private CarBuyContract.CarBuyView view;
    private Subscription brandSubscription;
    private Subscription headerSubscription;

    public CarBuyPresenterImpl(CarBuyContract.CarBuyView v) {
        view = v;
    }

    @Override
    public void loadAll() {
        // loadBrands also starts the Rx header load, so the header is requested twice by this
        // method, once here and once by loadHeader.
        loadBrands();
        loadBrandsLocal();
        loadHeader();
        loadBanner();
    }

    @Override
    public void loadBanner() {
        // A null or empty banner result hides the banner area instead of showing it empty.
        BannerLoader provider = BannerLoaderProvider.get(App.getInstance());
        List<BannerData> datas = provider.getBanners(8);
        if(datas == null || datas.size() == 0){
            view.hideBanner();
            return;
        }

        view.showBanner(datas);
    }

    /**
     * Index -1 together with the stored time lets showHeader pick a new hot car once DateUtils.isToday rejects
     * that time.
     */
    @Override
    public void resetHotCarTime() {
        UserPrefs.setHotCarIndex(-1);
        UserPrefs.setHotCarTime(System.currentTimeMillis());
    }

    @Override
    public void unsubscribe() {
        // Only the Rx loads are cancelled here; the loader callbacks can still arrive and rely on
        // view.isFinish().
        SubscriptionUtils.unsubscribe(brandSubscription);
        SubscriptionUtils.unsubscribe(headerSubscription);
    }


    /**
     * Starts two Rx loads, the brand list and the header data, and each first drops its own
     * previous subscription.
     */
    private void loadBrands() {
        SubscriptionUtils.unsubscribe(brandSubscription);

        brandSubscription = Observable.create(new Observable.OnSubscribe<List<GroupCarBrand>>() {
            @Override
            public void call(Subscriber<? super List<GroupCarBrand>> subscriber) {
                try {
                    List<GroupCarBrand> carBrands = CarBuyDataUtils.loadCarBrandList();
                    subscriber.onNext(carBrands);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribe(new Subscriber<List<GroupCarBrand>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<GroupCarBrand> carBrands) {
                // This path has no view.isFinish() check; a list that CommonUtils.isEmptyObject
                // reports as empty is skipped.
                if(!CommonUtils.isEmptyObject(carBrands)){
                    showBrands(carBrands);
                }
            }
        });


        SubscriptionUtils.unsubscribe(headerSubscription);

        headerSubscription = Observable.create(new Observable.OnSubscribe<CarBuyHeaderBean>() {
            @Override
            public void call(Subscriber<? super CarBuyHeaderBean> subscriber) {
                try {
                    CarBuyHeaderBean headerBean = CarBuyDataUtils.loadCarQuickFind();
                    subscriber.onNext(headerBean);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribe(new Subscriber<CarBuyHeaderBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(CarBuyHeaderBean headerBean) {
                // Only a null header is skipped here; unlike onHeaderLoaded, the three lists
                // inside it are not checked.
                if(headerBean != null){
                    showHeader(headerBean);
                }
            }
        });
    }

    private void loadBrandsLocal() {
        CarBrandListLoader carBrandListLoader = new CarBrandListLoader(App.getInstance());
        carBrandListLoader.load(null, new DataLoader.ResultCallback() {
            @Override
            public void finishUpdate(Object o) {
                // The cast is unchecked, so the loader must deliver a List of GroupCarBrand.
                // showBrands iterates that list directly, so it must not be null.
                List<GroupCarBrand> loadCarBrandList = (List<GroupCarBrand>) o;
                onBrandsLoaded(loadCarBrandList);
            }

            public void onBrandsLoaded(List<GroupCarBrand> loadCarBrandList) {
                if(!view.isFinish()){
                    showBrands(loadCarBrandList);
                }
            }

            @Override
            public void onError(String err) {}

            @Override
            public void onError(VolleyError error) {}
        });
    }

    private void loadHeader(){
        CarSelectLoader carSelectLoader = new CarSelectLoader(App.getInstance());
        carSelectLoader.load(null, new DataLoader.ResultCallback() {
            @Override
            public void finishUpdate(Object o) {
                onHeaderLoaded((CarBuyHeaderBean) o);
            }

            public void onHeaderLoaded(CarBuyHeaderBean o) {
                // The header is shown only when quick finds, tag finds and hot brands are all
                // non-empty and the view is not finished; otherwise this whole response is
                // dropped.
                if(!CommonUtils.isEmptyObject(o.getQuickFinds())
                        &&!CommonUtils.isEmptyObject(o.getTagFinds())&&!CommonUtils.isEmptyObject(o.getHotBrands()) && !view.isFinish()){
                    showHeader(o);
                }

            }

            @Override
            public void onError(String err) {}

            @Override
            public void onError(VolleyError error) {}
        });

    }

    private void showHeader(CarBuyHeaderBean headerBean){
        view.showQuickFind(headerBean.getQuickFinds());
        view.showSelectTag(headerBean.getTagFinds());
        // Stored index -2 always picks a new hot car. Index -1 picks one only when DateUtils.isToday returns
        // false for the stored time. Any other value is reused as is.
        int lastIndex = UserPrefs.getHotCarIndex();
        boolean shouldRefresh = (lastIndex == -1) && !DateUtils.isToday(new Date(UserPrefs.getHotCarTime()));
        if (lastIndex == -2 || shouldRefresh) {
            // A new pick needs at least one hot brand. With zero hot brands the stored index,
            // which may be -1 or -2, goes to the view unchanged.
            int count = headerBean.getHotBrands().size();
            if (count > 0) {
                // For a count of 5, this gives an index from 0 to 4. Storing it lets later calls
                // reuse the same hot car until the index is reset.
                lastIndex = randomHotIndex(count);
                UserPrefs.setHotCarIndex(lastIndex);
            }
        }
        view.showHotCar(headerBean.getHotBrands(), lastIndex);
    }

    private void showBrands(List<GroupCarBrand> loadCarBrandList){
        List<List<CarBrandBean>> groupLists = new ArrayList<List<CarBrandBean>>();
        List<String> sections = new ArrayList<String>();

        for (GroupCarBrand g : loadCarBrandList) {
            groupLists.add(g.getCarBrandBeanList());
            sections.add(g.getFirstLetter());
        }
        view.showBrandList(groupLists,sections);

        // The side bar gets a leading "#" entry ahead of the section letters, so sections [A, B]
        // become ["#", "A", "B"]. The brand list gets no "#" group, so side-bar position i+1
        // matches group i.
        List<String> listTitle = new ArrayList<>();
        listTitle.add("#");
        listTitle.addAll(sections);
        String[] tmpSections = new String[listTitle.size()];
        listTitle.toArray(tmpSections);

        view.showSideBar(tmpSections);
    }

    private int randomHotIndex(int count) {
        // A new Random is made on each call. count must be positive or nextInt throws.
        return new Random().nextInt(count);
    }
}
