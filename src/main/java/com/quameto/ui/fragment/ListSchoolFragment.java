/*
 * Sets up the shared list page of the school tab for driving schools: the school list loader, list
 * type 0 in the arguments and "jx" as the detail type. Results go to mHandler as
 * UPDATE_SCHOOL_LIST messages after the base class has seen them. The city, sort and filter taps
 * are logged before the base click handling.
 */
package com.quameto.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.quameto.bean.school.SchoolItemList;
import com.quameto.common.data.DataLoader;
import com.quameto.common.provider.SchoolListModelProvider;
import com.quameto.common.request.CoachListRequest;
import com.quameto.zgz.R;

/**
 * School page of the school tab: list_type 0 and detail type "jx".
 */
@SuppressLint("ValidFragment")
public class ListSchoolFragment extends BaseListFragment<SchoolItemList> {

    @Override
    protected DataLoader<SchoolItemList, CoachListRequest> getNetWorkModel(Context context) {
        return SchoolListModelProvider.get(getActivity());
    }

    @Override
    public void onReceiveData(SchoolItemList result) {
        // The base class handles the result first; the message then hands the same object to
        // mHandler.
        super.onReceiveData(result);
        Message msg = Message.obtain();
        msg.what = UPDATE_SCHOOL_LIST;
        msg.obj = result;
        mHandler.sendMessage(msg);
    }

    @Override
    protected Bundle initBundleArguments() {
        Bundle bundle = new Bundle();
        bundle.putInt(LIST_TYPE, 0);
        return bundle;
    }

    @Override
    protected String getDetailType() {
        return "jx";
    }

    @Override
    public void onClick(View v) {
        // Only these three filter views are logged, but every click, logged or not, still reaches
        // the base class.
        switch (v.getId()) {
            case R.id.cityNameLayout:
                writeToStatistical("School_jiaxiaoshaixuan_chengshi", false);
                break;
            case R.id.sortLayout:
                writeToStatistical("School_jiaxiaoshaixuan_paixu", false);
                break;
            case R.id.filterLayout:
                writeToStatistical("School_jiaxiaoshaixuan_shaixuan", false);
                break;
        }
        super.onClick(v);
    }
}
