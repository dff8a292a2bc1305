/*
 * Declares the callbacks the welfare presenter makes on its screen: special activities, the
 * product list, sign display data, the sign submit result, and failure, scroll and toast signals.
 * The two onSuccessSign overloads separate sign-status data from a submit result.
 */
package com.quameto.mvp.activitys.welfare;

import com.quameto.bean.GetHuodongList;
import com.quameto.mvp.BaseView;
import com.quameto.mvp.model.bean.ApiGiftList;
import com.quameto.mvp.model.bean.ApiGiftReqList;
import com.quameto.mvp.model.bean.ApiWelfareProduct;

import java.util.List;

public interface WelfareContract {
    interface WelfareView extends BaseView<WelfarePresenter> {
        void onSucessSpecial(List<GetHuodongList.HuodongBean> netSpecial);
        void onSuccessProduct(List<ApiWelfareProduct.WelfareProduct> list);
        void onSuccessSign(ApiGiftList.Gift netSign);
        void onSuccessSign(ApiGiftReqList.Gift netSign);
        void onShowSign();
        void onFail();
        void onStartScroll();
        void onToastSign(String errorJsonStr);
    }

    interface WelfarePresenter {
    }
}
