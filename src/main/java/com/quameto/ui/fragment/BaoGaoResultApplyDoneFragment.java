/*
 * Fills the claim-progress screen from inherited fields: a kemu-specific tip, a status title and
 * hint chosen from mPeiFuStatus, and the phone number, account and time texts. The time label
 * reads as application time for status 7 and as review time for statuses 8 to 10. When mZFBAccount
 * is null or empty, the account row and its divider line are hidden.
 */
package com.quameto.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quameto.zgz.R;

/**
 * 赔付申请过程信息展示界面
 * 
 * @filename BaoGaoResultApplyDoneFragment.java
 * 
 */
public class BaoGaoResultApplyDoneFragment extends AbsBaoGuoBaseFragment {
    /**
     * Views looked up once in initChildView and kept as fields.
     */
    TextView mTvBaoGuoKaDown;
    TextView mTvPeiFuStatus;
    TextView mTvPeiFuStatusTip;
    TextView mTvPhoneNum;
    TextView mTvZfbAccount;
    TextView mTvApplyTime;
    TextView mTvApply;

    @Override
    protected int getChildType() {
        return 6;
    }

    @Override
    protected void initChildView(View rootView) {
        String strBaoguoKaDown = "";
        // Type 1 gets its own tip; every other kemu type shares the second string.
        if (mKemuType == 1) {
            strBaoguoKaDown = getResources().getString(R.string.baoguo_result_kemu1_peifu_tip);
        } else {
            strBaoguoKaDown = getResources().getString(R.string.baoguo_result_kemu4_peifu_tip);
        }
        mTvBaoGuoKaDown = (TextView)rootView.findViewById(R.id.tv_baoguo_ka_down);
        mTvBaoGuoKaDown.setText(strBaoguoKaDown);

        mTvPeiFuStatus = (TextView)rootView.findViewById(R.id.tv_peifu_status);
        mTvPeiFuStatusTip = (TextView)rootView.findViewById(R.id.tv_peifu_status_tip);

        mTvPhoneNum =(TextView)rootView.findViewById(R.id.tv_phone_num_value);
        mTvZfbAccount = (TextView)rootView.findViewById(R.id.tv_zfb_account_value);
        mTvApplyTime = (TextView)rootView.findViewById(R.id.tv_apply_time_value);
        mTvApply = (TextView)rootView.findViewById(R.id.tv_apply_time);

        // Status values outside 7 to 10 match no case, so the status title, hint and time label
        // keep whatever text the layout gives them.
        switch (mPeiFuStatus) {
        case 7: // 已申请，审核中
            mTvPeiFuStatus.setText(getResources().getString(R.string.baoguo_result_peifu_yitijiao));
            mTvPeiFuStatusTip.setText(getResources().getString(R.string.baoguo_result_peifu_yitijiao_tip));
            mTvApply.setText(R.string.baoguo_result_apply_time);
            break;
        case 8: // 申请，审核通过
            mTvPeiFuStatus.setText(getResources().getString(R.string.baoguo_result_peifu_apply_verify_passed));
            mTvPeiFuStatusTip.setText(getResources().getString(R.string.baoguo_result_peifu_apply_verify_passed_tip));
            mTvApply.setText(R.string.baoguo_result_shenhe_time);
            break;
        case 9: // 申请，审核未通过
            mTvPeiFuStatus.setText(getResources().getString(R.string.baoguo_result_peifu_apply_verify_failed));
            mTvPeiFuStatusTip.setText(getResources().getString(R.string.baoguo_result_peifu_apply_verify_failed_tip));
            mTvApply.setText(R.string.baoguo_result_shenhe_time);
            break;
        case 10: // 赔付已完成
            mTvPeiFuStatus.setText(getResources().getString(R.string.baoguo_result_peifu_finished));
            mTvPeiFuStatusTip.setText(getResources().getString(R.string.baoguo_result_peifu_finished_tip));
            mTvApply.setText(R.string.baoguo_result_shenhe_time);
            break;
        }

        // These three values are set as given, whatever the status.
        mTvPhoneNum.setText(mPhoneNum);
        mTvZfbAccount.setText(mZFBAccount);
        mTvApplyTime.setText(mApplyTime);
        
        // A null or empty account hides the account row and divider; each view is null-checked
        // because findViewById returns null when the id is absent from the tree.
        if(mZFBAccount == null || mZFBAccount.length() ==0){
            RelativeLayout rlZfbInfo = (RelativeLayout)rootView.findViewById(R.id.rl_zfb_info);
            if(rlZfbInfo != null){
                rlZfbInfo.setVisibility(View.GONE);
            }
            
            View vZfbLine = rootView.findViewById(R.id.v_zfb_line);
            if(vZfbLine != null){
                vZfbLine.setVisibility(View.GONE);
            }
        }
    }
}
