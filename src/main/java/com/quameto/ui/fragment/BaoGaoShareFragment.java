/*
 * Offers a share action and, once a share result is broadcast back, reports it to the server.
 * Tapping the share button passes kemu-specific title and description strings, together with a
 * drawable, to ShareHelper and records a statistics event. A receiver registered with
 * LocalBroadcastManager in onCreate and removed in onDestroy listens for the share-result action.
 * Only when that broadcast's int extra equals 0 does it call notifyGetBaoGuoKaServer, whose
 * successful response is passed to mUpdateFragmentModel.updateFragment.
 */
package com.quameto.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.android.volley.VolleyError;
import com.frame.lib.common.ui.TipUtils;
import com.quameto.common.NetworkUtils;
import com.quameto.bean.BaoGuoRenList;
import com.quameto.bean.api.ApiBaoGuoRenList;
import com.quameto.common.Logger;
import com.quameto.common.ShareHelper;
import com.quameto.common.data.DataLoader;
import com.quameto.common.data.SimpleNetworkModel;
import com.quameto.common.request.BaseRequest;
import com.quameto.zgz.R;

import java.util.HashMap;
import java.util.Map;

/**
 * mKemuType, mCarType, mUserId, mIMEI, mContext and mUpdateFragmentModel are not declared here and
 * come from AbsBaoGuoBaseListFragment.
 */
public class BaoGaoShareFragment extends AbsBaoGuoBaseListFragment {

    private String TAG = "BaoGaoShareFragment";

    private BaseRequest         mSimpleNetParams        = null;
    private SimpleNetworkModel<BaoGuoRenList, BaseRequest> mSimpleNetWrokModel             = null;
    
    private ShareBroadcastReceiver mShareBroadcastReceive = null;
    
    @Override
    protected int getChildType() {
        // Type code 3 returned to the base class.
        return 3;
    }

    @Override
    protected void initChildView(View view) {
        view.findViewById(R.id.btn_share).setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver stays registered from onCreate to onDestroy, so share results arrive even
        // while the fragment is stopped.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.quameto.action.notify.baoguo.share.result");
        mShareBroadcastReceive = new ShareBroadcastReceiver();
        // Registered in-process (ShareHelper sends locally), so broadcasts from other apps cannot
        // reach it on any release.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mShareBroadcastReceive, mFilter);
    }

    @Override
    public void onDestroy() {
        // The null check covers a destroy that happens without onCreate having created the
        // receiver.
        if (mShareBroadcastReceive != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mShareBroadcastReceive);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_share:
                // No share is started when offline.
                if (! NetworkUtils.isNetworkAvailable(mContext)) {
                    TipUtils.showToastRes(mContext, R.string.baoguo_network_error);
                    return;
                }
                String title = "";
                String desc = "";
                // mKemuType 1 selects the kemu 1 title and text; any other value selects the kemu
                // 4 ones.
                if (mKemuType == 1) {
                    title = getResources().getString(R.string.share_baoguo_zige_kemu1_title);
                    desc = getResources().getString(R.string.share_baoguo_zige_kemu1);
                } else {
                    title = getResources().getString(R.string.share_baoguo_zige_kemu4_title);
                    desc = getResources().getString(R.string.share_baoguo_zige_kemu4);
                }
                ShareHelper.shareWeixinCircleWithResId(mContext, desc,
                        "https://api.drivingapp.example/d/show/239/", title,
                        R.drawable.baoguo_ka_share);
                // The statistics event is written when the share is started, not when it succeeds;
                // the server is told only through the broadcast path.
                if (mKemuType == 1) {
                    writeToStatistical("OneAdapter_baoguo_share",false);
                } else {
                    writeToStatistical("FourAdapter_baoguo_share",false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 通知服务器已经领取过报国卡了
     */
    private void notifyGetBaoGuoKaServer() {
        // buildParams reads the user id, kemu, car type and IMEI when it is called; kemu and car
        // type are sent as decimal strings.
        mSimpleNetParams = new BaseRequest() {

            @Override
            protected Map<String, String> buildParams() {
                Map<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("userid", mUserId);
                hashMap.put("kemu", "" + mKemuType);
                hashMap.put("cartype", "" + mCarType);
                hashMap.put("imei", mIMEI);
                return hashMap;
            }

        };

        // Method code 0 on the savesurepass endpoint; the response is parsed as ApiBaoGuoRenList.
        mSimpleNetParams.setTailUrl("/baoguo/savesurepass");
        mSimpleNetParams.setMethod(0);
        mSimpleNetWrokModel = new SimpleNetworkModel<BaoGuoRenList, BaseRequest>(mContext) {

            @Override
            protected Class getModelClass() {
                return ApiBaoGuoRenList.class;
            }
        };
        
        mSimpleNetWrokModel.load(mSimpleNetParams, new DataLoader.ResultCallback() {

            @Override
            public void finishUpdate(Object result) {
                handleUpdate((BaoGuoRenList) result);
            }
    
            public void handleUpdate(BaoGuoRenList result) {
                // Success hands the response to mUpdateFragmentModel; errors are logged under TAG
                // and shown as a submit-error toast.
                mUpdateFragmentModel.updateFragment(result);
            }
    
            @Override
            public void onError(String msg) {
                Logger.logError(TAG, msg);
                TipUtils.showToastRes(mContext, R.string.baoguo_submit_error);
            }
    
            @Override
            public void onError(VolleyError result) {
                Logger.logError(TAG, result.toString());
                TipUtils.showToastRes(mContext, R.string.baoguo_submit_error);
            }
    
        });
    }

    /**
     * 分享时广播接收
     */
    private class ShareBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action is handled. The extra's key comes from a string resource, and a
            // missing extra defaults to 1, which does not notify the server.
            String action = intent.getAction();
            if ("com.quameto.action.notify.baoguo.share.result".equals(action)) {
                int type = intent.getIntExtra(getResources().getString(R.string.baoguo_share_to_frient_group_intent), 1);

                // Only type 0 triggers the server call; for example, a broadcast carrying 2, or
                // lacking the extra, is ignored.
                if (type == 0) {
                    notifyGetBaoGuoKaServer();
                }
            }
        }
    }
}
