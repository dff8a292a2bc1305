/*
 * Drives the BaoGuo flow by loading a BaoGuoRenList through the network model. Each time data
 * arrives, onReceiveData opens the fragment that matches its status and moves the BaoGuoProgress
 * bar to that step. The request carries the subject type from the intent and the current account
 * token. It is rebuilt and reloaded on login, logout and token expiry, when a fragment calls
 * sendBaoguoStatus, and on resume unless the apply or share step is showing. Fragments receive the
 * latest list and subject type as arguments, and updateFragment lets them push a new list through
 * the same path.
 */
package com.quameto.ui.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quameto.bean.BaoGuoRenList;
import com.quameto.common.data.BaoGuoRenListener;
import com.quameto.common.data.BaoguoStatusSender;
import com.quameto.common.data.DataLoader;
import com.quameto.common.request.SurePassRequest;
import com.quameto.common.provider.BaoGuoRenLoaderProvider;
import com.quameto.common.account.AccountManager;
import com.quameto.ui.fragment.BaoGaoExamFragment;
import com.quameto.ui.fragment.BaoGaoLoginFragment;
import com.quameto.ui.fragment.BaoGaoResultApplyDoneFragment;
import com.quameto.ui.fragment.BaoGaoResultApplyFragment;
import com.quameto.ui.fragment.BaoGaoResultFragment;
import com.quameto.ui.fragment.BaoGaoShareFragment;
import com.quameto.ui.fragment.BaoGuoResultPassExamFragment;
import com.quameto.ui.views.BaoGuoProgress;
import com.quameto.zgz.R;

/**
 * 包过的主控制器，包过界面的fragment和状态的跳转都在此类完成
 */
public class BaoGuoBaseActivity extends BaseNetWorkFragmentActivity<BaoGuoRenList, SurePassRequest> implements BaoGuoRenListener, BaoguoStatusSender {

    private static final String TAG = "BaoGuoBaseActivity";
    private BaoGuoRenList mBaoGuoren;
    private SurePassRequest mParams;
    private View mRl_btn_back;
    private AccountManager.LoginListener mLoginStateListener = null;
    private BaoGuoProgress mProgress;
    private int mKemuType = 1;
    private String mUserId = "";// 退出登录后为-1
    private Fragment mCurrentFragment;
    private ScrollView mScrollView;

    /**
     * Set in onDestroy so that onReceiveData ignores data arriving after destruction.
     */
    private boolean isDestroyed = false;

    @Override
    protected void initViews() {
        mRl_btn_back = this.findViewById(R.id.rl_btn_back);
        mScrollView = (ScrollView) this.findViewById(R.id.sv_baoguo);
        mRl_btn_back.setOnClickListener(this);
        getBtnRight().setVisibility(View.INVISIBLE);
        mProgress = (BaoGuoProgress) this.findViewById(R.id.baoguo_progress);

        TextView title = (TextView) this.findViewById(R.id.tvTitle);
        title.setText(getResources().getString(R.string.baoguozige));

        // The account token doubles as the user id in SurePassRequest.
        mUserId = AccountManager.getInstance(mContext).getToken();
        mLoginStateListener = new AccountManager.LoginListener() {
            @Override
            public void onTokenExpired() {
                Log.d(TAG, "onTokenExpired");
                mUserId = "-1";
                mParams = new SurePassRequest(mKemuType, mUserId);
                // Each account event rebuilds the request with the current subject type and
                // reloads it through setParamsAndUpdateData.
                setParamsAndUpdateData(mParams);
            }

            @Override
            public void onLogout() {
                Log.d(TAG, "onLogout");
                mUserId = "-1";
                mParams = new SurePassRequest(mKemuType, mUserId);
                setParamsAndUpdateData(mParams);
            }

            @Override
            public void onLogin() {
                Log.d(TAG, "onLogin");
                mUserId = AccountManager.getInstance(mContext).getToken();
                mParams = new SurePassRequest(mKemuType, mUserId);
                setParamsAndUpdateData(mParams);
            }
        };
        AccountManager.getInstance(mContext).addListener(mLoginStateListener);
        // Read after the listener is built; the listener reads the field only when it fires, so it
        // sees this value.
        mKemuType = this.getIntent().getIntExtra("kemuType", 1);
        // This first request is sent from onResume, since no fragment is current yet.
        mParams = new SurePassRequest(mKemuType, mUserId);

    }

    protected void onResume() {

        super.onResume();
        // Resuming reloads data unless the apply or share fragment is current; those two steps
        // keep their state.
        if (!((mCurrentFragment instanceof BaoGaoResultApplyFragment) || (mCurrentFragment instanceof BaoGaoShareFragment)))
            setParamsAndUpdateData(mParams);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_btn_back:

                // The listener is removed here and again in onDestroy; both removals are guarded
                // by the null check.
                if (mLoginStateListener != null) {
                    AccountManager.getInstance(mContext).removeListener(mLoginStateListener);
                }
                finish();
                break;
            default:
                break;

        }

    }

    /**
     * 打开包过的fragment，并且刷新进度条
     * 
     * @param fragment
     */
    protected void openFragment(Fragment fragment) {
        // Recorded so that onResume can decide whether to reload.
        this.mCurrentFragment = fragment;
        Bundle bundle = new Bundle();
        bundle.putSerializable("baoGuoRenList", mBaoGuoren);
        bundle.putInt("kemuType", mKemuType);
        fragment.setArguments(bundle);
        super.openFragment(fragment, false);
        // Step 1 is the default (login); exam maps to 2, share to 3, and any result or apply
        // fragment to 4.
        int progress = 1;
        if (fragment instanceof BaoGaoExamFragment)
        {
            progress = 2;
        } else if (fragment instanceof BaoGaoShareFragment)
        {
            progress = 3;
        } else if (fragment instanceof BaoGaoResultFragment || fragment instanceof BaoGaoResultApplyFragment || fragment instanceof BaoGaoResultApplyDoneFragment
                || fragment instanceof BaoGuoResultPassExamFragment)
        {
            progress = 4;
        }
        mProgress.setProgress(progress);
    }

    @Override
    public int getChildContainer() {
        return R.id.fragment_container;
    }

    @Override
    public void onReceiveData(BaoGuoRenList baoGuoren) {
        if (isDestroyed) {
            return;
        }

        this.mBaoGuoren = baoGuoren;
        // 每次状态变化都会重新创建fragment
        switch (baoGuoren.getStatus()) {
            case 0:// 登陆/注册
                openFragment(new BaoGaoLoginFragment());
                break;
            case 1:// 考试
                openFragment(new BaoGaoExamFragment());
                break;
            case 2:// 分享
                openFragment(new BaoGaoShareFragment());
                break;
            case 4:// 结果列表界面
                openFragment(new BaoGaoResultFragment());
                break;
            case 5:// 通过考试结果界面
                openFragment(new BaoGuoResultPassExamFragment());
                break;
            case 6: // 申请界面
                openFragment(new BaoGaoResultApplyFragment());
                break;
            case 7:
            case 8:
            case 9:
            case 10:// 已申请界面
                openFragment(new BaoGaoResultApplyDoneFragment());
                break;

            default:
                break;
        }

        // Every status except 4 scrolls back to the top, including statuses that open no fragment;
        // the result list keeps its scroll position.
        if (baoGuoren.getStatus() != 4)
            mScrollView.scrollTo(0, 0);

    }

    @Override
    protected DataLoader<BaoGuoRenList, SurePassRequest> getNetWorkModel() {
        return BaoGuoRenLoaderProvider.get(this);
    }

    @Override
    protected String getSubTitle() {
        return getString(R.string.baoguozige);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_baoguo_activity;
    }

    @Override
    public void updateFragment(BaoGuoRenList baoGuoren) {
        // A list pushed by a fragment is handled exactly like loaded data.
        onReceiveData(baoGuoren);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLoginStateListener != null) {
            AccountManager.getInstance(mContext).removeListener(mLoginStateListener);
        }
        // Set after super.onDestroy, so any response that arrives later is dropped.
        isDestroyed = true;
    }

    /**
     * The status argument is not read; the call only refreshes the token and reloads.
     */
    @Override
    public void sendBaoguoStatus(int status) {

        mUserId = AccountManager.getInstance(mContext).getToken();
        setParamsAndUpdateData(new SurePassRequest(mKemuType, mUserId));
    }

}
