/*
 * Links AddrListActivity to its presenter; the view receives the loaded address through onSuccess.
 */
package com.quameto.mvp.activitys.jxaddr;

import com.quameto.mvp.BaseView;
import com.quameto.mvp.model.bean.ApiAddrList;

public interface AddrListContract {


    public interface AddrListPresenterType {

    }

    public interface AddrListView extends BaseView<AddrListPresenterType> {
        void onSuccess(ApiAddrList.Addr addr);
    }

}
