/*
 * Loads the user's learning records once and shows each as a text row of its text, post count and
 * participant count. The records are also kept in a list in the same order as the adapter's rows.
 * That way a tapped row's position finds its record, whose action ActionRouter opens.
 */
package com.quameto.ui.activitys.examgroup.drivingrecord;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quameto.App;
import com.quameto.bean.examgroup.RecordInfoList;
import com.quameto.common.ActionRouter;
import com.quameto.ui.activitys.RouteScreenActivity;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Learning record (route "learnrecord", extparam infoid = the user, else the logged-in one): per
 * stage circle, the user's posts and everyone taking part; a row opens its circle.
 */
public class RecordMainActivity extends RouteScreenActivity {

    /**
     * Parallel to the adapter's rows: index i here is row i there, which onItemClick relies on.
     */
    private final List<RecordInfoList.RecordInfo> records = new ArrayList<RecordInfoList.RecordInfo>();

    @Override
    protected int getDefaultTitleRes() {
        return R.string.route_title_driving_record;
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_record_list;
    }

    @Override
    protected void afterOnCreate() {
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.lv_record);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's position indexes records directly. This holds only while finishUpdate
                // is the one place rows are added, in step with this list.
                ActionRouter.route(mContext, records.get(position).getAction());
            }
        });
        String user = getInfoId();
        App.getInstance().getDataManager().getRecordInfo().load(
                user == null ? bbsRequest("jkq/records") : bbsRequest("jkq/records", "touserid", user), new Loaded<RecordInfoList>() {
                    @Override
                    public void finishUpdate(RecordInfoList result) {
                        if (result != null && result.getList() != null) {
                            for (RecordInfoList.RecordInfo record : result.getList()) {
                                // Added just before its row, so the two lists keep the same order
                                // and length.
                                records.add(record);
                                adapter.add(getString(R.string.record_row, record.getText(),
                                        record.getTotalinfocount(), record.getTotalusercount()));
                            }
                        }
                    }
                });
    }
}
