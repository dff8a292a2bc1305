/*
 * Requests the community download data and hands the whole ApiShequDownload response to the
 * callback. The request itself takes no parameters. Success requires a non-null response with code
 * 0, and each outcome calls exactly one callback method: finishUpdate or onError.
 */
package com.quameto.common.data.impl;

import android.content.Context;

import com.android.volley.VolleyError;
import com.quameto.bean.api.ApiShequDownload;
import com.quameto.common.data.DataLoader;
import com.quameto.common.data.ShequDownloadLoader;
import com.quameto.db.DatabaseManager;
import com.quameto.volley.VolleyUtil;

public class ShequDownloadRepository implements ShequDownloadLoader {
    private Context context;

    public ShequDownloadRepository(Context context) {
        this.context = context;
    }

    @Override
    public void load(Integer pageIndex, final DataLoader.ResultCallback<ApiShequDownload> callback) {
        pageIndex.intValue();
        DatabaseManager.getInstance(this.context).requestShequDownload(new VolleyUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleDownload((ApiShequDownload) response);
            }

            public void handleDownload(ApiShequDownload response) {
                // A null response reports a fixed message. A non-zero code is reported as its
                // number in string form.
                if (response == null) {
                    callback.onError("数据错误");
                } else if (response.getCode() == 0) {
                    // The full response is passed on, not just its result, so callers read the
                    // payload from it themselves.
                    callback.finishUpdate(response);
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
