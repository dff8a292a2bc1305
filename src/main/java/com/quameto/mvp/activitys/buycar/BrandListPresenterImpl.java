/*
 * Loads the grouped car brand list through an RxJava Observable and passes each group's brands and
 * first letter to the view as two parallel lists. loadBrands drops any earlier subscription before
 * it starts a new one, so only the latest load stays subscribed. No scheduler is set, so the load
 * runs on the thread that calls loadBrands.
 */
package com.quameto.mvp.activitys.buycar;

import com.quameto.bean.buycar.CarBrandBean;
import com.quameto.bean.buycar.GroupCarBrand;
import com.quameto.common.SubscriptionUtils;
import com.quameto.common.data.CarBuyDataUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * @describe 品牌列表presenter
 */
public class BrandListPresenterImpl implements BrandListContract.BrandListPresenter {

    private BrandListContract.BrandListView view;
    private Subscription subscription;

    public BrandListPresenterImpl(BrandListContract.BrandListView v) {
        view = v;
    }
    
    @Override
    public void loadBrands() {
        // Dropping the previous subscription first keeps an older load from also delivering to the
        // view.
        SubscriptionUtils.unsubscribe(subscription);

        subscription = Observable.create(new Observable.OnSubscribe<List<GroupCarBrand>>() {
            @Override
            public void call(Subscriber<? super List<GroupCarBrand>> subscriber) {
                // Any exception from the data load goes to onError, which ignores it, so a failed
                // load leaves the view unchanged.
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
                handleBrands(carBrands);
            }
        });

    }

    /**
     * Fills groupLists and sections in the same loop, so index i of each refers to the same group;
     * for example, groups A and B give sections [A, B]. An empty input still calls the view, with
     * two empty lists.
     */
    private void handleBrands(List<GroupCarBrand> brands) {
        List<List<CarBrandBean>> groupLists = new ArrayList<List<CarBrandBean>>();
        List<String> sections = new ArrayList<String>();

        for (GroupCarBrand g : brands) {
            groupLists.add(g.getCarBrandBeanList());
            sections.add(g.getFirstLetter());
        }

        view.showBrandList(groupLists, sections);
    }
}
