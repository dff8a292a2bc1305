/*
 * Asks the database manager for the auto-scroll schools and, from the callback, tells the view
 * either to show the list or to hide itself. Each callback ends in exactly one of those two view
 * calls.
 */
package com.quameto.mvp.activitys.home.apply;

import com.android.volley.VolleyError;
import com.quameto.App;
import com.quameto.bean.school.AutoScrollSchoolItem;
import com.quameto.db.DatabaseManager;
import com.quameto.volley.VolleyUtil;

public class AutoScrollPresenterImpl implements AutoScrollContract.AutoScrollPresenter {
    private AutoScrollContract.AutoScrollView view;

    public AutoScrollPresenterImpl(AutoScrollContract.AutoScrollView view) {
        this.view = view;
    }

    @Override
    public void loadAutoScroll() {
        DatabaseManager.getInstance(App.getInstance()).loadAutoScrollSchools(new VolleyUtil.ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                AutoScrollSchoolItem item = (AutoScrollSchoolItem) object;
                handleResult(item);
            }

            public void handleResult(AutoScrollSchoolItem item) {
                // The view is shown only when the response code is 0 and the result holds a
                // non-empty list. A null item, a non-zero code or an empty list all hide the view,
                // as a failed request does.
                if (item != null && item.getCode() == 0 && item.getResult() != null
                        && item.getResult().getList() != null && item.getResult().getList().size() != 0) {
                    view.showAutoScrollView(item.getResult().getList());
                } else {
                    view.hideAutoScrollView();
                }
            }

            @Override
            public void onFail(VolleyError error) {
                view.hideAutoScrollView();
            }
        });
    }
}
