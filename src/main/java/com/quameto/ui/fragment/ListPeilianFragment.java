/*
 * Sets up the shared list page of the school tab for practice partners: it supplies the partner
 * list loader, puts list type 2 in its arguments and returns "pl" as the detail type. Each loaded
 * list is passed on to mHandler as an UPDATE_PEILIAN_LIST message. Taps on the filter bar are
 * logged before the base class handles them.
 */
package com.quameto.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.quameto.bean.school.PeilianItemList;
import com.quameto.common.data.DataLoader;
import com.quameto.common.provider.PeilianLoaderProvider;
import com.quameto.common.request.CoachListRequest;
import com.quameto.zgz.R;

/**
 * Peilian (陪练, driving practice partner) page of the school tab: list_type 2 and detail type
 * "pl".
 */
@SuppressLint("ValidFragment")
public class ListPeilianFragment extends BaseListFragment<PeilianItemList> {

    @Override
    protected DataLoader<PeilianItemList, CoachListRequest> getNetWorkModel(Context context) {
        // The context argument is ignored; the provider is asked with the host activity.
        return PeilianLoaderProvider.get(getActivity());
    }

    @Override
    public void onReceiveData(PeilianItemList result) {
        // The base class gets the result first; the message then carries the same object to
        // mHandler.
        super.onReceiveData(result);
        Message msg = Message.obtain();
        msg.what = UPDATE_PEILIAN_LIST;
        msg.obj = result;
        mHandler.sendMessage(msg);
    }

    @Override
    protected Bundle initBundleArguments() {
        Bundle bundle = new Bundle();
        bundle.putInt(LIST_TYPE, 2);
        return bundle;
    }

    @Override
    protected String getDetailType() {
        return "pl";
    }

    /**
     * Logs which filter was tapped, then passes every click to the base class, so other views keep
     * their behaviour.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coachCityLayout:
                writeToStatistical("School_peilianshaixuan_chengshi", false);
                break;
            case R.id.coachPriceLayout:
                writeToStatistical("School_peilianshaixuan_jiage", false);
                break;
            case R.id.coachKoubeiLayout:
                writeToStatistical("School_peilianshaixuan_koubei", false);
                break;
            case R.id.coachPopularLayout:
                writeToStatistical("School_peilianshaixuan_renqi", false);
                break;
        }
        super.onClick(v);
    }
}
