/*
 * Loads the welfare screen's data and submits sign-ins, passing every result to the view through
 * WelfareView callbacks. refresh starts three independent requests, for special activities,
 * products and sign status, and their answers may arrive in any order. Each request pairs a
 * BaseRequest with its URL rule and parameters, a SimpleNetworkModel naming the parse class, and a
 * ResultCallback that maps success, null and error to view calls. The net state callback is set to
 * 1 before a full load and to 2 only when the product request ends.
 */
package com.quameto.mvp.activitys.welfare;

import android.content.Context;

import com.android.volley.VolleyError;
import com.quameto.App;
import com.quameto.bean.GetHuodongList;
import com.quameto.bean.api.ApiHuodong;
import com.quameto.common.CommonUtils2;
import com.quameto.common.FileUtils;
import com.quameto.common.data.DataLoader;
import com.quameto.common.data.SimpleNetworkModel;
import com.quameto.common.request.BaseRequest;
import com.quameto.common.account.AccountManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.mvp.activitys.BaseNetActivity.BaseNetContract;
import com.quameto.mvp.model.bean.ApiGiftList;
import com.quameto.mvp.model.bean.ApiGiftReqList;
import com.quameto.mvp.model.bean.ApiWelfareProduct;
import com.quameto.volley.VolleyUtil;
import com.quameto.zgz.R;

import java.util.HashMap;
import java.util.Map;

public class WelfarePresenterImpl implements WelfareContract.WelfarePresenter {
    private WelfareContract.WelfareView view;
    private BaseNetContract.View2 netStateCallback;
    private Context context;

    public WelfarePresenterImpl(WelfareContract.WelfareView view, BaseNetContract.View2 netStateCallback, Context ctx) {
        this.netStateCallback = netStateCallback;
        this.view = view;
        this.context = ctx;
    }

    /**
     * fullLoad only decides whether state 1 is set; the three loads run either way.
     */
    public void refresh(boolean fullLoad) {
        if (fullLoad)
            netStateCallback.setState(1);
        loadSpecialActivities();
        loadProducts();
        loadSign();
    }

    /**
     * Requests the signop/duibagoods path with an empty parameter map.
     */
    private void loadProducts() {
        BaseRequest request = new BaseRequest() {
            @Override
            public String getUrl() {
                return CommonUtils2.getOpUrlWithParams(getPath(),buildParams());
            }

            @Override
            protected Map<String, String> buildParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        request.setTailUrl("/signop/duibagoods");
        request.setMethod(1);
        SimpleNetworkModel<ApiWelfareProduct.Product, BaseRequest> model = new SimpleNetworkModel<ApiWelfareProduct.Product, BaseRequest>(context) {
            @Override
            protected Class getModelClass() {
                return ApiWelfareProduct.class;
            }
        };
        // State 2 is set on success and on both error paths, so it follows this request alone. A
        // null response or a null goods list calls no view method, while both errors call
        // onSuccessProduct(null).
        DataLoader.ResultCallback<ApiWelfareProduct.Product> callback = new DataLoader.ResultCallback<ApiWelfareProduct.Product>() {
            @Override
            public void finishUpdate(ApiWelfareProduct.Product o) {
                handleProduct(o);
            }

            public void handleProduct(ApiWelfareProduct.Product o2) {
                netStateCallback.setState(2);
                if (o2 == null || o2.goods == null)
                    return;
                view.onSuccessProduct(o2.goods);
            }

            @Override
            public void onError(String str) {
                view.onSuccessProduct(null);
                netStateCallback.setState(2);
            }

            @Override
            public void onError(VolleyError e) {
                view.onSuccessProduct(null);
                netStateCallback.setState(2);
            }
        };
        model.load(request, callback);
    }

    /**
     * The list from the bundled welfare_special raw JSON is shown before any network reply. A
     * later success replaces it, and an error passes null to onSucessSpecial.
     */
    private void loadSpecialActivities() {
        GetHuodongList.Data resData = FileUtils.readJsonStream(context, context.getResources().openRawResource(R.raw.welfare_special), GetHuodongList.Data.class);
        view.onSucessSpecial(resData.getWelfare());
        BaseRequest req = new BaseRequest() {
            @Override
            public String getUrl() {
                String s = CommonUtils2.getRichmanUrl(getPath(), context, false);
                return VolleyUtil.buildUrl(s, buildParams());
            }

            @Override
            protected Map<String, String> buildParams() {
                Map<String, String> params = new HashMap<>();

                String channel = App.channel;
                String citydId = UserPrefs.getCityId(context);
                params.put("cityid", citydId);
                params.put("channel", channel);
                params.put("os", "android");
                params.put("productid", "23");
                params.put("packagename", context.getPackageName());
                params.put("version", com.frame.lib.common.ui.AppVersionHelper.getVersionName(context));
                params.put("type", "actentry");
                params.put("cat", "welfare");
                // The time parameter changes on every call, so no two request URLs are the same.
                params.put("time", String.valueOf(System.currentTimeMillis()));
                return params;
            }
        };
        // Unlike the other requests here, this one builds its base URL with getRichmanUrl and
        // appends the parameters with VolleyUtil.buildUrl.
        req.setTailUrl("layout/act");

        SimpleNetworkModel<GetHuodongList, BaseRequest> model = new SimpleNetworkModel<GetHuodongList, BaseRequest>(context) {
            @Override
            protected Class getModelClass() {
                return ApiHuodong.class;
            }
        };

        DataLoader.ResultCallback<GetHuodongList> callback = new DataLoader.ResultCallback<GetHuodongList>() {
            @Override
            public void finishUpdate(GetHuodongList resData) {
                handleSpecial(resData);
            }

            // Reads the welfare list under actentry, then data, in the response.
            public void handleSpecial(GetHuodongList resData2) {
                view.onSucessSpecial(resData2.getActentry().getData().getWelfare());
            }

            @Override
            public void onError(String str) {
                view.onSucessSpecial(null);
            }

            @Override
            public void onError(VolleyError e) {
                view.onSucessSpecial(null);
            }
        };
        model.load(req, callback);
    }

    /**
     * Public because submitSign also calls it after a string error. Sends the account token as the
     * userid parameter.
     */
    public void loadSign() {
        BaseRequest request = new BaseRequest() {

            @Override
            protected Map<String, String> buildParams() {
                Map<String, String> params = new HashMap<>();
                params.put("userid", AccountManager.getInstance(context).getToken());
                return params;
            }

            @Override
            public String getUrl() {
                return CommonUtils2.getOpUrlWithParams(getPath(),buildParams());
            }
        };
        request.setTailUrl("signop/signdisplay");
        request.setMethod(1);
        SimpleNetworkModel<ApiGiftList.Gift, BaseRequest> model = new SimpleNetworkModel<ApiGiftList.Gift, BaseRequest>(context) {
            @Override
            protected Class getModelClass() {
                return ApiGiftList.class;
            }
        };
        DataLoader.ResultCallback<ApiGiftList.Gift> callback = new DataLoader.ResultCallback<ApiGiftList.Gift>() {
            @Override
            public void finishUpdate(ApiGiftList.Gift gift) {
                handleSignDisplay(gift);
            }

            // A non-null gift calls onShowSign before onSuccessSign; null calls onFail.
            public void handleSignDisplay(ApiGiftList.Gift gift) {
                if (gift != null) {
                    view.onShowSign();
                    view.onSuccessSign(gift);
                } else {
                    view.onFail();
                }
            }

            // Both error paths call onStartScroll before onFail.
            @Override
            public void onError(String str) {
                view.onStartScroll();
                view.onFail();
            }

            @Override
            public void onError(VolleyError e) {
                view.onStartScroll();
                view.onFail();
            }
        };
        model.load(request, callback);
    }

    /**
     * Sends the same userid token to signop/signsubmit; a success reaches the view through the
     * ApiGiftReqList.Gift overload of onSuccessSign.
     */
    public void submitSign() {
        BaseRequest request = new BaseRequest() {
            @Override
            protected Map<String, String> buildParams() {
                Map<String, String> params = new HashMap<>();
                params.put("userid", AccountManager.getInstance(context).getToken());
                return params;
            }

            @Override
            public String getUrl() {
                return CommonUtils2.getOpUrlWithParams(getPath(),buildParams());
            }
        };
        request.setTailUrl("signop/signsubmit");
        request.setMethod(1);
        SimpleNetworkModel<ApiGiftReqList.Gift, BaseRequest> model = new SimpleNetworkModel<ApiGiftReqList.Gift, BaseRequest>(context) {
            @Override
            protected Class getModelClass() {
                return ApiGiftReqList.class;
            }
        };
        DataLoader.ResultCallback<ApiGiftReqList.Gift> callback = new DataLoader.ResultCallback<ApiGiftReqList.Gift>() {
            @Override
            public void finishUpdate(ApiGiftReqList.Gift gift) {
                handleSubmit(gift);
            }

            // A null result shows a toast with no message and restarts scrolling.
            public void handleSubmit(ApiGiftReqList.Gift resData2) {
                if (resData2 != null) {
                    view.onSuccessSign(resData2);
                } else {
                    view.onToastSign(null);
                    view.onStartScroll();
                }
            }

            // A string error shows the server message and reloads the sign status. A Volley error
            // only shows a toast with no message and reloads nothing.
            @Override
            public void onError(String str) {
                view.onToastSign(str);
                loadSign();
            }

            @Override
            public void onError(VolleyError e) {
                view.onToastSign(null);
            }
        };
        model.load(request, callback);
    }
}
