/*
 * Shows, for the user given as the route's info id, the senders of flowers as plain text rows of
 * nickname and flower count. The list is loaded once through the data manager's adorers model.
 */
package com.quameto.ui.activitys.examgroup;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quameto.App;
import com.quameto.bean.examgroup.AdorersBean;
import com.quameto.ui.activitys.RouteScreenActivity;
import com.quameto.zgz.R;

/**
 * List of the users who sent flowers to a user (route "adorerlist", extparam infoid = the
 * receiver), most flowers first.
 */
public class AdorersListActivity extends RouteScreenActivity {

    @Override
    protected int getDefaultTitleRes() {
        return R.string.route_title_adorers;
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_record_list;
    }

    @Override
    protected void afterOnCreate() {
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.lv_record)).setAdapter(adapter);
        // Requests one page with a page size of 50 for touserid; no further pages are loaded.
        App.getInstance().getDataManager().getAdorers().load(bbsRequest("jkq/adorers", "touserid", getInfoId(), "pagesize", "50"),
                new Loaded<AdorersBean>() {
                    @Override
                    public void finishUpdate(AdorersBean result) {
                        // A null result or null list leaves the list empty; rows are added in the
                        // server's order.
                        if (result != null && result.getAdorers() != null) {
                            for (AdorersBean.AdorersEntity adorer : result.getAdorers()) {
                                adapter.add(getString(R.string.adorer_row, adorer.getNickname(), adorer.getFlowers()));
                            }
                        }
                    }
                });
    }
}
