/*
 * Loads the circle home list from the jkq/groupentry endpoint and hands single entries out to
 * listeners keyed by position. loadCircles both answers at once from any list already held and
 * remembers the listener, so a later successful load also reaches it through notifyAllCallbacks.
 * The list and the listener map are shared state, and a second listener for the same position
 * replaces the first.
 */
package com.quameto.common.data.impl;

import android.content.Context;

import com.android.volley.VolleyError;
import com.quameto.bean.examgroup.ApiCircleHomeInfo;
import com.quameto.bean.examgroup.CircleHomeInfo;
import com.quameto.common.data.CircleHomeLoader;
import com.quameto.common.request.BaseRequest;
import com.quameto.common.request.ListRequest;
import com.quameto.db.DatabaseManager;
import com.quameto.volley.VolleyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 圈子首页数据提供者，数据加载后通知各位置的回调
 */
public class CircleHomeProvider implements CircleHomeLoader {

    private Map<Integer, CircleHomeListener> callbacks = new HashMap<Integer, CircleHomeListener>();
    private List<CircleHomeInfo> circleList;
    private Context context;

    public CircleHomeProvider(Context context) {
        this.context = context;
    }

    @Override
    public void loadCircles(int courseFrom, CircleHomeListener callback) {

        // Notifying before registering means a listener registered before any load gets its entry
        // when a later load succeeds, and one registered after a load gets it right away.
        notifyCallback(courseFrom, callback);
        callbacks.put(courseFrom, callback);
    }

    private void notifyCallback(int courseFrom, CircleHomeListener callback) {

        if (circleList == null) {
            return;
        }

        // With 3 entries, for example, position 3 or more is skipped quietly instead of throwing.
        if (circleList.size() == 0 || circleList.size() <= courseFrom) {
            return;
        }

        CircleHomeInfo info = circleList.get(courseFrom);

        if (info != null) {
            callback.onCircleInfo(info);
        }

    }

    private void notifyAllCallbacks() {

        for (Map.Entry<Integer, CircleHomeListener> entry : callbacks.entrySet()) {
            notifyCallback(entry.getKey(), entry.getValue());
        }

    }

    @Override
    public void load(BaseRequest request, ResultCallback<List<CircleHomeInfo>> callback) {


        // The incoming request and callback are not used; a fresh list request for the fixed path
        // is built on each call, and results reach only the registered listeners.
        BaseRequest req = new ListRequest();
        req.setTailUrl("jkq/groupentry");
        req.setMethod(0);

        DatabaseManager.getInstance(context).requestModel(req, ApiCircleHomeInfo.class, new VolleyUtil.ResultCallback<ApiCircleHomeInfo>() {
            @Override
            public void onSuccess(ApiCircleHomeInfo response) {
                handleResult(response);
            }

            @Override
            public void onFail(VolleyError error) {

            }

            public void handleResult(ApiCircleHomeInfo response) {

                // Only a code of 0 replaces circleList; any other code, or a failure, leaves the
                // old list and the listeners as they were.
                if (response != null && response.getCode() == 0) {

                    circleList = response.getResult();

                    notifyAllCallbacks();
                }
            }
        });
    }
}
