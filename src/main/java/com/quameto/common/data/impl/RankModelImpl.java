/*
 * Submits the user's exam score and time and receives a rank list. The request bean's five strings
 * fill kemutype, cartype, province id, score and time, and the account token, face and nickname
 * are added from stored user data.
 */
package com.quameto.common.data.impl;

import android.content.Context;

import com.quameto.bean.RankAll;
import com.quameto.bean.RankList;
import com.quameto.bean.api.RankApi;
import com.quameto.common.data.RankModel;
import com.quameto.common.account.AccountManager;
import com.quameto.common.request.FiveStringBean;
import com.quameto.db.DatabaseManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.volley.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

public class RankModelImpl implements RankModel {
    private Context context;

    public RankModelImpl(Context context) {
        this.context = context;
    }

    @Override
    public void load(FiveStringBean requestbody, final ResultCallback<RankList> callback) {
        // Mapping is by position: first is kemutype, second cartype, third provinceid, fourth
        // examscore, fifth examtime, so a swapped field is sent under the wrong key.
        Map<String, String> params = new HashMap();
        params.put("kemutype", requestbody.first);
        params.put("cartype", requestbody.second);
        params.put("provinceid", requestbody.third);
        params.put("userid", AccountManager.getInstance(this.context).getToken());
        params.put("face", UserPrefs.getUserFace(this.context));
        params.put("nickname", UserPrefs.getName(this.context));
        params.put("examscore", requestbody.fourth);
        params.put("examtime", requestbody.fifth);
        DatabaseManager.getInstance(this.context).requestRank(params, new VolleyUtil.ResultCallback<RankApi>() {
            public void onSuccess(RankApi rankApi) {
                if (rankApi.getCode() == 0) {
                    RankList rank = ((RankAll) rankApi.getResult()).rank;
                    // A success without a rank list calls neither finishUpdate nor onError, so the
                    // caller gets no reply.
                    if (rank != null) {
                        callback.finishUpdate(rank);
                    }
                } else {
                    callback.onError("" + rankApi.getCode());
                }
            }

            public void onFail(com.android.volley.VolleyError requestError) {
                // The error is passed as its text ("" + requestError), not as the error object; a
                // null error becomes "null".
                callback.onError("" + requestError);
            }
        });
    }
}
