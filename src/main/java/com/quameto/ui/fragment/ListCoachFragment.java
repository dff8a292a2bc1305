/*
 * Supplies the coach-specific parts of a BaseListFragment page: the coach loader, a list_type
 * argument of 1 and the detail type "jl". It hands each loaded result to the base handler as
 * message 101, and logs filter-bar clicks before the base class handles them.
 */
package com.quameto.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.quameto.bean.school.CoachItemList;
import com.quameto.common.data.CoachLoader;
import com.quameto.common.data.DataLoader;
import com.quameto.common.provider.CoachLoaderProvider;
import com.quameto.common.request.CoachListRequest;
import com.quameto.zgz.R;

@SuppressLint("ValidFragment")
public class ListCoachFragment extends BaseListFragment<CoachItemList> {

    private CoachLoader mCoachDownloadModel;

    @Override
    protected DataLoader<CoachItemList, CoachListRequest> getNetWorkModel(Context context) {
        // The loader is kept in a field as well as returned to the base class.
        mCoachDownloadModel = CoachLoaderProvider.get(getActivity());
        return mCoachDownloadModel;
    }

    @Override
    public void onReceiveData(CoachItemList result) {
        // After the base class sees the result, it is posted to mHandler with what set to 101 and
        // the result as obj, so further handling runs on that handler's thread.
        super.onReceiveData(result);
        Message msg = Message.obtain();
        msg.what = 101;
        msg.obj = result;
        mHandler.sendMessage(msg);
    }

    @Override
    protected Bundle initBundleArguments() {
        Bundle bundle = new Bundle();
        bundle.putInt("list_type", 1);
        return bundle;
    }

    @Override
    protected String getDetailType() {
        return "jl";
    }

    @Override
    public void onClick(View v) {
        // Logs which filter bar was tapped, then always delegates to the base onClick.
        switch (v.getId()) {
            case R.id.coachCityLayout:
                writeToStatistical("School_jiaolianshaixuan_chengshi", false);
                break;
            case R.id.coachPriceLayout:
                writeToStatistical("School_jiaolianshaixuan_jiage", false);
                break;
            case R.id.coachKoubeiLayout:
                writeToStatistical("School_jiaolianshaixuan_koubei", false);
                break;
            case R.id.coachPopularLayout:
                writeToStatistical("School_jiaolianshaixuan_renqi", false);
                break;
        }
        super.onClick(v);
    }
}
