/*
 * Loads the mistake count from the question service and hands it to its view. The view is fixed at
 * construction and told about the presenter right away.
 */
package com.quameto.mvp.activitys.home.exam.function;

import com.quameto.manager.ServiceProvider;

public class ExamFunctionPresenter implements ExamFunctionContract.Presenter {

    private ExamFunctionContract.View view;

    public ExamFunctionPresenter(ExamFunctionContract.View view) {
        this.view = view;
        // The view is told of this presenter during construction, before the constructor returns.
        view.setPresenter(this);
    }

    public void loadErrorCount(int carType, int kemuType) {
        // The Observable from the service is switched to the Android main thread so showErrorCount
        // can touch views; the subscription is not kept or cancelled.
        ServiceProvider.getService().getQuestionCount(carType, kemuType)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<Integer> () {
                    @Override
                    public void call(Integer integer) {
                        view.showErrorCount(integer);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The shown count stays as it is when the query fails.
                    }
                });
    }

}
