/*
 * Loads a driving school's training-ground list through BaseNetPresenter.execute. It builds a
 * request holding the stored location and a type of "jx", aimed at a path built from the school
 * id. A successful result goes to the view, and error text is shown as a toast.
 */
package com.quameto.mvp.activitys.jxaddr;

import android.content.Context;
import android.text.TextUtils;

import com.frame.lib.common.ui.TipUtils;
import com.quameto.bean.api.ApiBase;
import com.quameto.common.request.BaseRequest;
import com.quameto.db.helper.UserPrefs;
import com.quameto.mvp.activitys.BaseNetActivity.BaseNetContract;
import com.quameto.mvp.activitys.BaseNetActivity.BaseNetPresenter;
import com.quameto.mvp.model.NetworkRequestModel;
import com.quameto.mvp.model.bean.ApiAddrList;

import java.util.HashMap;
import java.util.Map;

public class AddrListPresenter extends BaseNetPresenter implements AddrListContract.AddrListPresenterType {
    private Context context;
    private AddrListContract.AddrListView view;

    public AddrListPresenter(Context context, BaseNetContract.View2 stateView, AddrListContract.AddrListView addrListView) {
        super(context, stateView);
        this.context = context;
        view = addrListView;
    }

    /**
     * The id is concatenated into the path, so "12" gives "detail/12/changdi/list/" and a null id
     * becomes the text "null" in it.
     */
    public void loadAddrList(String mId) {
        final BaseRequest request = new BaseRequest() {
            @Override
            protected Map<String, String> buildParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Longitude and latitude are read from UserPrefs when the params are built.
                params.put("lon", UserPrefs.getLongitude(context));
                params.put("lat", UserPrefs.getLatitude(context));
                params.put("type", "jx");
                return params;
            }
        };
        request.setTailUrl("detail/" + mId + "/changdi/list/");

        execute(new NetworkRequestModel<BaseRequest, ApiAddrList.Addr>(context) {
                    @Override
                    protected Class getApiClass() {
                        return ApiAddrList.class;
                    }
                }, request, new Callback<ApiAddrList.Addr>() {
                    @Override
                    public void onSuccess(ApiAddrList.Addr apiBase) {
                        // The base callback runs first, then the result is handed to the view.
                        super.onSuccess(apiBase);
                        view.onSuccess(apiBase);
                    }

                    @Override
                    public void onError(String errMsg) {
                        super.onError(errMsg);
                        // Null or empty messages produce no toast.
                        if (!TextUtils.isEmpty(errMsg)) {
                            TipUtils.showToast(context, errMsg);
                        }
                    }
                }
        );
    }
}
