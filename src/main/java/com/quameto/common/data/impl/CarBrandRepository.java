/*
 * Fetches one page of car brands for a country and passes the brand list to the callback. load
 * turns the StringTriple into request parameters and calls DatabaseManager.requestCarBrands. Code
 * 0 delivers the list, a non-zero code is reported as its number in string form, and a Volley
 * failure is passed to onError.
 */
package com.quameto.common.data.impl;

import android.content.Context;

import com.android.volley.VolleyError;
import com.quameto.bean.CarBrandList;
import com.quameto.bean.newcar.ApiCarBrand;
import com.quameto.common.data.CarBrandLoader;
import com.quameto.common.data.DataLoader;
import com.quameto.common.request.StringTriple;
import com.quameto.db.DatabaseManager;
import com.quameto.volley.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

public class CarBrandRepository implements CarBrandLoader {
    private Context context;

    public CarBrandRepository(Context context) {
        this.context = context;
    }

    @Override
    public void load(StringTriple stringTriple, final DataLoader.ResultCallback<CarBrandList> callback) {
        Map<String, String> params = new HashMap<String, String>();
        // The first value is the country id, the second the page index, and the third the page
        // size.
        params.put("countryid", stringTriple.getFirst());
        params.put("pageindex", stringTriple.getSecond());
        params.put("pagesize", stringTriple.getThird());
        DatabaseManager.getInstance(context).requestCarBrands(params, new VolleyUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleBrands((ApiCarBrand) response);
            }

            public void handleBrands(ApiCarBrand response) {
                // The response is used without a null check. Only a code of 0 is treated as
                // success.
                if (response.getCode() == 0) {
                    CarBrandList carBrandList = response.getResult().getList();
                    // A successful response without a list calls neither finishUpdate nor onError,
                    // so the caller gets no callback at all.
                    if (carBrandList != null) {
                        callback.finishUpdate(carBrandList);
                    }
                } else {
                    callback.onError("" + response.getCode());
                }
            }

            @Override
            public void onFail(VolleyError error) {
                callback.onError(error);
            }
        });
    }

}
