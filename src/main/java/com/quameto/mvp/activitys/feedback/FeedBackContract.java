/*
 * Pairs the feedback form's presenter with its view; the view supplies the network callback that
 * the presenter hands to the upload request.
 */
package com.quameto.mvp.activitys.feedback;

import com.quameto.bean.PhotoItem;
import com.quameto.bean.api.ApiBase;
import com.quameto.mvp.BaseView;
import com.quameto.volley.VolleyUtil;

import java.util.List;

public class FeedBackContract {
    interface Presenter {
        void submit(int sid,int type,List<PhotoItem> photos,String qbody,String phone,int cartype);
    }

    interface View2 extends BaseView<Presenter> {
        VolleyUtil.ResultCallback<ApiBase> getRequestListner();
    }
}
