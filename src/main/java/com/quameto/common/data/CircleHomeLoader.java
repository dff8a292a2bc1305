/*
 * Loader of CircleHomeInfo lists from a BaseRequest. Its loadCircles takes the count of circles
 * already shown and reports through CircleHomeListener, whose callback takes one CircleHomeInfo.
 */
package com.quameto.common.data;

import com.quameto.bean.examgroup.CircleHomeInfo;
import com.quameto.common.request.BaseRequest;

import java.util.List;

public interface CircleHomeLoader extends DataLoader<List<CircleHomeInfo>, BaseRequest> {

    public void loadCircles(int prevCircleCount, CircleHomeListener listener);

    public static interface CircleHomeListener {
        public void onCircleInfo(CircleHomeInfo homeInfo);
    }

}
