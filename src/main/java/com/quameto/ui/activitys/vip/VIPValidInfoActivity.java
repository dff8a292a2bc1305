/*
 * Fills two labels from vip/check. afterOnCreate first shows the no-status view, then requests the
 * status, only for a logged-in user, and redraws with the reply. Statuses 1 and 3 get their own
 * labels and any other value gets the no-VIP label. A network error replaces only the validity
 * line.
 */
package com.quameto.ui.activitys.vip;

import android.widget.TextView;

import com.android.volley.VolleyError;
import com.frame.lib.common.ui.AppVersionHelper;
import com.quameto.BaseActivity;
import com.quameto.bean.vip.VIPCheckStatus;
import com.quameto.common.account.AccountManager;
import com.quameto.common.data.DataLoader;
import com.quameto.common.data.request.vip.VipCheckRequest;
import com.quameto.common.provider.ServiceLocator;
import com.quameto.zgz.R;

/**
 * Shows the member's VIP status and its validity period as vip/check reports them now.
 */
public class VIPValidInfoActivity extends BaseActivity {

    private TextView mTVStatus;
    private TextView mTVValidTime;

    @Override
    protected int getContentResId() {
        return R.layout.layout_vip_valid_info;
    }

    @Override
    protected String getSubTitle() {
        return getString(R.string.title_vip_valid_info);
    }

    @Override
    protected void afterOnCreate() {
        mTVStatus = (TextView) findViewById(R.id.tv_vip_status);
        mTVValidTime = (TextView) findViewById(R.id.tv_vip_valid_time);
        // Sets the default labels before any request, so a logged-out user, who gets no request,
        // still sees the no-VIP state.
        showStatus(null);
        if (!AccountManager.getInstance(mContext).isLoggedIn()) {
            return;
        }
        String userId = AccountManager.getInstance(mContext).getToken();
        VipCheckRequest request = new VipCheckRequest(mContext, userId, AppVersionHelper.getTel(mContext));
        ServiceLocator.getInstance(getApplication()).getCheckStatusService().load(request, new DataLoader.ResultCallback<VIPCheckStatus>() {
            @Override
            public void finishUpdate(VIPCheckStatus result) {
                showStatus(result);
            }

            @Override
            public void onError(VolleyError error) {
                mTVValidTime.setText(R.string.baoguo_network_error);
            }

            @Override
            public void onError(String error) {
                mTVValidTime.setText(R.string.baoguo_network_error);
            }
        });
    }

    private void showStatus(VIPCheckStatus status) {
        // A null status is treated as 0, the same as having no VIP.
        int vipstatus = status == null ? 0 : status.getVipstatus();
        switch (vipstatus) {
            case 1:
                mTVStatus.setText(R.string.vip_status_valid);
                break;
            case 3:
                mTVStatus.setText(R.string.vip_status_exceed_limit);
                break;
            default:
                mTVStatus.setText(R.string.vip_status_none);
                break;
        }
        // The period is shown for every non-zero status, including values outside 1 and 3. For
        // example, 2 gets the no-VIP label yet still prints its dates, while 0 clears the line.
        if (status != null && vipstatus != 0) {
            mTVValidTime.setText(getString(R.string.vip_valid_time, status.getBegintime(), status.getEndtime()));
        } else {
            mTVValidTime.setText("");
        }
    }
}
