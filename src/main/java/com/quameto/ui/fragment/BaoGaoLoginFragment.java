/*
 * Shows the login prompt: initChildView wires the login button to this fragment and picks the
 * application text for kemu type 1 or for any other type. A click on the button opens the login
 * screen through AccountManager and then writes a statistic whose name depends on mKemuType.
 */
package com.quameto.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.frame.lib.common.ui.TipUtils;
import com.quameto.common.NetworkUtils;
import com.quameto.common.account.AccountManager;
import com.quameto.zgz.R;

public class BaoGaoLoginFragment extends AbsBaoGuoBaseListFragment {
    private String TAG = "BaoGaoLoginFragment";

    @Override
    protected int getChildType() {
        return 1;
    }

    @Override
    protected void initChildView(View rootView) {
        View btn_login = rootView.findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        TextView tvZigeApply = ((TextView) rootView.findViewById(R.id.tv_login_zigeapply));
        String strTvZigeApply = "";
        // Type 1 gets its own application text; every other kemu type shares the second string.
        if (mKemuType == 1) {
            strTvZigeApply = getResources().getString(R.string.baoguo_login_kemu1_apply_zige);
        } else {
            strTvZigeApply = getResources().getString(R.string.baoguo_login_kemu4_apply_zige);
        }
        tvZigeApply.setText(strTvZigeApply);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.btn_login:
            // Login opens only when NetworkUtils.isNetworkAvailable(mContext) holds; otherwise the network error message shows
            // and no statistic is written.
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                TipUtils.showToastRes(mContext, R.string.baoguo_network_error);
            } else {
                // 进到登陆界面
                AccountManager.getInstance(mContext).openLoginActivity();
                // The statistic is written after openLoginActivity returns, and type 1 uses a
                // different name from every other type.
                if(mKemuType == 1){
                    writeToStatistical("OneAdapter_baoguo_login",false);
                }else{
                    writeToStatistical("FourAdapter_baoguo_login",false);
                }
            }
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
