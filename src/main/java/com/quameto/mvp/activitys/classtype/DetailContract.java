/*
 * The detail view receives loaded class type data through onSuccess; its presenter interface
 * declares no methods.
 */
package com.quameto.mvp.activitys.classtype;

import com.quameto.mvp.BaseView;
import com.quameto.mvp.model.bean.ApiClassTypeDetail;

public interface DetailContract {

    public static interface View2 extends BaseView<Presenter> {

        void onSuccess(ApiClassTypeDetail.ClassTypeDetail detail);

    }

    public static interface Presenter {


    }

}
