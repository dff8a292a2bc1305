/*
 * Lets the user report whether they passed the exam and sends that result as a status update. The
 * pass button first asks for confirmation through ConfirmDialog and sends status "5" only when
 * confirmed; the not-pass button sends status "6" at once. Both paths record a statistics event
 * right after the request is started, whatever its outcome. A successful response is handed to
 * mUpdateFragmentModel.updateFragment, and errors only show a toast.
 */
package com.quameto.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.frame.lib.common.ui.TipUtils;
import com.quameto.common.NetworkUtils;
import com.quameto.bean.BaoGuoRenList;
import com.quameto.bean.api.ApiBaoGuoRenList;
import com.quameto.common.data.DataLoader;
import com.quameto.common.data.SimpleNetworkModel;
import com.quameto.common.request.BaseRequest;
import com.quameto.ui.views.dialog.ConfirmDialog;
import com.quameto.zgz.R;

import java.util.HashMap;
import java.util.Map;

/**
 * mKemuType, mUserId, mOrderId and mUpdateFragmentModel are read from AbsBaoGuoBaseFragment.
 */
public class BaoGaoResultFragment extends AbsBaoGuoBaseFragment {

    private String TAG = "BaoGaoResultFragment";
    
    private BaseRequest         mSimpleNetParams        = null;
    private SimpleNetworkModel<BaoGuoRenList, BaseRequest> mSimpleNetWrokModel             = null;

    @Override
    protected int getChildType() {
        // Type code 4 returned to the base class.
        return 4;
    }

    @Override
    protected void initChildView(View view) {
        view.findViewById(R.id.btn_pass_exam).setOnClickListener(this);
        view.findViewById(R.id.btn_not_pass_exam).setOnClickListener(this);
        
        String tipString = "";
        // Any mKemuType other than 1 gets the kemu 4 tip.
        if (mKemuType == 1) {
            tipString = getResources().getString(R.string.baoguo_result_kemu1_peifu_tip);
        } else {
            tipString = getResources().getString(R.string.baoguo_result_kemu4_peifu_tip);
        }
        ((TextView)view.findViewById(R.id.tv_baoguo_ka_down)).setText(tipString);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_pass_exam:
                // Checked here so that the confirmation dialog is not shown when offline.
                if (! NetworkUtils.isNetworkAvailable(mContext)) {
                    TipUtils.showToastRes(mContext, R.string.baoguo_network_error);
                    return;
                }
                showConfirmPassExamDialog();
                break;
            case R.id.btn_not_pass_exam:
                if (! NetworkUtils.isNetworkAvailable(mContext)) {
                    TipUtils.showToastRes(mContext, R.string.baoguo_network_error);
                    return;
                }
                // The statistics event is written as soon as the request starts, not on success;
                // its name depends on whether mKemuType is 1.
                notifyExamStatusToServer(false);
                if (mKemuType == 1) {
                    writeToStatistical("OneAdapter_baoguo_peifu",false);
                } else {
                    writeToStatistical("FourAdapter_baoguo_peifu",false);
                }
                break;
            default:
                break;
        }

    }


    private void showConfirmPassExamDialog() {

        // The request and the statistics event run only from the confirm listener below.
        ConfirmDialog conDialog = new ConfirmDialog(getActivity());
        conDialog.setTitle(R.string.alart_title);
        conDialog.setPositiveText(R.string.baoguo_exam_sure);
        conDialog.setNegativeText(R.string.baoguo_exam_cancel);
        conDialog.setMessage(R.string.baoguo_exam_pass_exam);

        conDialog.setOnConfirmListener(new ConfirmDialog.ClickListener() {
            @Override
            public void onClick(View v) {
                notifyExamStatusToServer(true);
                if (mKemuType == 1) {
                    writeToStatistical("OneAdapter_baoguo_pass",false);
                } else {
                    writeToStatistical("FourAdapter_baoguo_pass",false);
                }
            }
        });

        // Cancelling sends nothing and writes no statistics event.
        conDialog.setOnCancelListener(new ConfirmDialog.CancelListener() {
            @Override
            public void onClick(View v) {
            }
        });
        conDialog.show();
    }
    
    /**
     * 通知服务器考试状态
     * 
     * @param bPassExam
     */
    private void notifyExamStatusToServer(final boolean bPassExam) {
        // The confirm path reaches this point only after the dialog closes, so connectivity is
        // checked again here rather than relying on the check made at the button tap.
        if (! NetworkUtils.isNetworkAvailable(mContext)) {
            TipUtils.showToastRes(mContext, R.string.baoguo_network_error);
            return;
        }
        mSimpleNetParams = new BaseRequest() {

            @Override
            protected Map<String, String> buildParams() {
                Map<String, String> hashMap = new HashMap<String, String>();

                hashMap.put("userid", mUserId);
                hashMap.put("orderid", mOrderId);
                hashMap.put("kemu", String.valueOf(mKemuType));
                // Status "5" for passed and "6" for not passed.
                hashMap.put("status", bPassExam ? "5" : "6");

                return hashMap;
            }

        };
        mSimpleNetParams.setTailUrl("/baoguo/updatesurepassstatus");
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
                // The parsed BaoGuoRenList is passed on to mUpdateFragmentModel; no progress
                // dialog is involved, so errors need only a toast.
                mUpdateFragmentModel.updateFragment(result);
            }
    
            @Override
            public void onError(String msg) {
                TipUtils.showToastRes(mContext, R.string.baoguo_submit_error);
            }
    
            @Override
            public void onError(VolleyError result) {
                TipUtils.showToastRes(mContext, R.string.baoguo_submit_error);
            }
    
        });
        
    }
}
