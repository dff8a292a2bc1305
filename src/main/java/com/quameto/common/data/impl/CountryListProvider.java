/*
 * Fetches the country list through DatabaseManager and unwraps the inner list for the caller. Code
 * 0 with a non-null list calls finishUpdate, any other code calls onError with the code as a
 * string, and a Volley failure passes on the error object. Code 0 with a null list calls nothing.
 * The request triple is ignored.
 */
package com.quameto.common.data.impl;

import android.content.Context;

import com.android.volley.VolleyError;
import com.quameto.bean.CountryList;
import com.quameto.bean.api.ApiCountryList;
import com.quameto.common.data.CountryLoader;
import com.quameto.common.request.StringTriple;
import com.quameto.db.DatabaseManager;
import com.quameto.volley.VolleyUtil;

/**
 * 国家列表加载类
 */
public class CountryListProvider implements CountryLoader {
    private Context context;
    public CountryListProvider(Context context) {
        this.context = context;
    }

    @Override
    public void load(StringTriple request, final ResultCallback<CountryList> callback) {
        // The callback must be non-null, because every path here calls it without a check.
        DatabaseManager.getInstance(context).loadCountryList(
                new VolleyUtil.ResultCallback<ApiCountryList>(){

                    @Override
                    public void onSuccess(ApiCountryList response) {
                        handleResult(response);
                    }

                    @Override
                    public void onFail(VolleyError error) {
                        callback.onError(error);
                    }

                    public void handleResult(ApiCountryList apiResult) {
                        if(apiResult.getCode() == 0){
                            CountryList countryList = apiResult.getResult().getList();
                            if(countryList != null){
                                callback.finishUpdate(countryList);
                            }
                        } else {
                            callback.onError("" + apiResult.getCode());
                        }
                    }
                }
        );
    }
}
