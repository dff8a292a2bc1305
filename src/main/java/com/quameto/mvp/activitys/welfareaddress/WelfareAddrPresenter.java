/*
 * Sends the welfare-address requests for WelfareAddrActivity and turns the responses into calls on
 * its view. Both methods build an anonymous BaseRequest whose getUrl appends buildParams to the
 * request path, and the account token is sent as the userid parameter. loadAddress goes through
 * the inherited execute helper and reports through onGetSuccess. submitAddress drives a
 * SimpleNetworkModel directly and reports through onSubmitSuccess or onShowToast.
 */
package com.quameto.mvp.activitys.welfareaddress;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.frame.lib.common.ui.TipUtils;
import com.quameto.bean.api.ApiBase;
import com.quameto.common.CommonUtils2;
import com.quameto.common.account.AccountManager;
import com.quameto.common.data.DataLoader;
import com.quameto.common.data.SimpleNetworkModel;
import com.quameto.common.request.BaseRequest;
import com.quameto.mvp.activitys.BaseNetActivity.BaseNetContract;
import com.quameto.mvp.activitys.BaseNetActivity.BaseNetPresenter;
import com.quameto.mvp.model.NetworkRequestModel;
import com.quameto.mvp.model.bean.ApiWelfareAddr;
import com.quameto.mvp.model.bean.ApiWelfareAddrDetail;
import com.quameto.mvp.model.bean.WelfareAddr;
import com.quameto.zgz.R;

import java.util.HashMap;
import java.util.Map;

public class WelfareAddrPresenter extends BaseNetPresenter implements WelfareAddrContract.Presenter {

    private Context context;
    private WelfareAddrContract.View2 view;

    /**
     * netview goes to BaseNetPresenter for the shared network-state handling; view receives the
     * address-specific callbacks.
     */
    public WelfareAddrPresenter(Context context, BaseNetContract.View2 netview, WelfareAddrContract.View2 view) {
        super(context, netview);
        this.context = context;
        this.view = view;
    }

    /**
     * Builds a request to the signop/address path with the token and goods id as query parameters,
     * and has it parsed as ApiWelfareAddr into a WelfareAddr.
     */
    public void loadAddress(final String goodsid) {
        BaseRequest request = new BaseRequest() {
            @Override
            public String getUrl() {
                return CommonUtils2.getOpUrlWithParams(getPath(), buildParams());
            }

            @Override
            protected Map<String, String> buildParams() {
                Map<String, String> params = new HashMap<>();
                // The token is read when the parameters are built, not when the request object is
                // created.
                String token = AccountManager.getInstance(context).getToken();
                params.put("userid", token);
                params.put("goodsid", goodsid);
                return params;
            }
        };
        request.setTailUrl("signop/address");

        execute(new NetworkRequestModel<BaseRequest, WelfareAddr>(context) {
            @Override
            protected Class getApiClass() {
                return ApiWelfareAddr.class;
            }
        }, request, new Callback<WelfareAddr>() {
            @Override
            public void onSuccess(WelfareAddr welfareAddr) {
                // The base callback runs first, then the view is given the address to bind.
                super.onSuccess(welfareAddr);
                view.onGetSuccess(welfareAddr);
            }

            @Override
            public void onError(String msg) {
                // Load errors are toasted directly with the context, and only when the message is
                // non-empty.
                super.onError(msg);
                if (!TextUtils.isEmpty(msg)) {
                    TipUtils.showToast(context, msg);
                }
            }
        });
    }

    /**
     * Sends the entered name, mobile, address and goods id to signop/submitaddress. These values
     * are also appended to the URL by getUrl.
     */
    public void submitAddress(final String goodsid, final String name, final String mobile, final String address) {
        BaseRequest request = new BaseRequest() {
            @Override
            public String getUrl() {
                return CommonUtils2.getOpUrlWithParams(getPath(), buildParams());
            }

            @Override
            protected Map<String, String> buildParams() {
                Map<String, String> params = new HashMap<>();
                String token = AccountManager.getInstance(context).getToken();
                params.put("userid", token);
                params.put("name", name);
                params.put("mobile", mobile);
                params.put("address", address);
                params.put("goodsid", goodsid);
                return params;
            }
        };
        request.setTailUrl("signop/submitaddress");
        request.setMethod(1);

        new SimpleNetworkModel<ApiWelfareAddrDetail, BaseRequest>(context) {
            @Override
            protected Class getModelClass() {
                return ApiWelfareAddrDetail.class;
            }

        }.load(request, new DataLoader.ResultCallback<ApiWelfareAddrDetail>() {
            @Override
            public void finishUpdate(ApiWelfareAddrDetail apiWelfareAddrDetail) {
                onDetailLoaded(apiWelfareAddrDetail);
            }

            public void onDetailLoaded(ApiWelfareAddrDetail apiWelfareAddrDetail) {
                // Only a response code of 0 counts as success; any other code produces no callback
                // to the view.
                if (apiWelfareAddrDetail.getCode() == 0) {
                    view.onSubmitSuccess();
                }
            }

            @Override
            public void onError(String msg) {
                // A server-side message is shown only when non-empty. A transport failure instead
                // always shows the fixed welfare_net_error string.
                if (!TextUtils.isEmpty(msg)) {
                    view.onShowToast(msg);
                }
            }

            @Override
            public void onError(VolleyError error) {
                view.onShowToast(context.getString(R.string.welfare_net_error));
            }
        });
    }
}
