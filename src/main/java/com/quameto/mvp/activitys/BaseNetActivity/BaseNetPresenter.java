/*
 * Runs one load through a ModelLoader while driving a View2's display state. execute stores the
 * loader, parameter and Callback, then calls requestData. requestData checks the network and
 * either shows loading and starts the load, or shows the error page and reports the failure.
 * Because the three values are stored, the error page's retry reruns the latest request.
 */
package com.quameto.mvp.activitys.BaseNetActivity;

import android.content.Context;

import com.quameto.common.NetworkUtils;
import com.quameto.mvp.model.ModelLoader;

public class BaseNetPresenter implements BaseNetContract.Presenter{

    private BaseNetContract.View2 view;
    private Context context;
    private ModelLoader model;

    private Object requestParam;

    private Callback callback;


    public BaseNetPresenter(Context context,BaseNetContract.View2 view){
        this.context = context;
        this.view =  view;
        view.setPresenter(this);
    }

    protected  <T,P> void execute(ModelLoader<P,T> model, P requestParam,Callback<T> callback){
        this.model = model;
        this.requestParam = requestParam;
        this.callback = callback;
        requestData();
    }

    @Override
    public void requestData() {
        if (view == null || callback == null ||model == null){
            throw new NullPointerException("请先调用有参的updateData");
        }
        if (NetworkUtils.isConnected(context)){
            // 加载中
            view.setState(1);
            callback.attachView(view);
            model.load(requestParam,callback);
        }else {
            // 无网络
            view.setState(4);
            callback.onError("网络异常");
        }
    }

    /**
     * Base for load callbacks. Overrides that call super keep the view's state switching.
     */
    public static abstract class Callback<T> implements ModelLoader.LoadCallback<T>{

        private BaseNetContract.View2 view;

        public void onStart() {
            view.setState(2);
        }

        @Override
        public void onSuccess(T t) {
            view.setState(2);
        }

        public void attachView(BaseNetContract.View2 view1){
            this.view = view1;
        }

        @Override
        public void onError(String msg) {
            // onError can run before attachView when requestData finds no network, so the view may
            // still be unset.
            if (view != null){
                view.setState(3);
            }
        }
    }
}
