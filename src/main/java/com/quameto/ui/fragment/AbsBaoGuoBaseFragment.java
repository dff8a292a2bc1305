package com.quameto.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.frame.lib.common.ui.AppVersionHelper;
import com.quameto.bean.BaoGuoRenList;
import com.quameto.common.account.AccountManager;
import com.quameto.common.data.BaoGuoRenListener;
import com.quameto.db.helper.UserPrefs;
import com.quameto.zgz.R;

/**
 * A step of the pass-guarantee flow hosted by BaoGuoBaseActivity. The host passes the state
 * ("baoGuoRenList") and the subject ("kemuType") in the arguments; the step reads what it shows
 * from the fields below, its layout comes from {@link #getChildType()} and
 * {@link #initChildView(View)} binds it. A step that gets a new state from the server hands it to
 * {@link #mUpdateFragmentModel}, the host, which opens the step of that state.
 */
public abstract class AbsBaoGuoBaseFragment extends BaseFragment {

    protected Context mContext;
    protected BaoGuoRenListener mUpdateFragmentModel;
    protected BaoGuoRenList mBaoGuoRenList;
    protected int mKemuType = 1;
    protected int mCarType;
    protected String mUserId;
    protected String mIMEI;
    protected String mOrderId;
    protected String mPhoneNum;
    protected String mZFBAccount;
    /** The state reached after a payout request: 7 under review, 8 approved, 9 refused, 10 paid. */
    protected int mPeiFuStatus;
    protected String mApplyTime;

    /**
     * Which step this is: 1 login, 2 exams, 3 share, 4 exam result, 5 payout request, 6 payout
     * requested, 7 exam passed.
     */
    protected abstract int getChildType();

    /** Binds the step's views; rootView holds the layout of {@link #getChildType()}. */
    protected abstract void initChildView(View rootView);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        if (activity instanceof BaoGuoRenListener) {
            mUpdateFragmentModel = (BaoGuoRenListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mBaoGuoRenList = (BaoGuoRenList) args.getSerializable("baoGuoRenList");
            mKemuType = args.getInt("kemuType", 1);
        }
        mUserId = AccountManager.getInstance(mContext).getToken();
        mIMEI = AppVersionHelper.getImei(mContext);
        mCarType = UserPrefs.getCarType(mContext);
        if (mBaoGuoRenList != null) {
            mOrderId = mBaoGuoRenList.getOrderid();
            mPhoneNum = mBaoGuoRenList.getPhone();
            mZFBAccount = mBaoGuoRenList.getZfb();
            mApplyTime = mBaoGuoRenList.getApplytime();
            mPeiFuStatus = mBaoGuoRenList.getStatus();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutOfType(getChildType()), container, false);
        initChildView(rootView);
        return rootView;
    }

    private static int getLayoutOfType(int type) {
        switch (type) {
            case 1:
                return R.layout.baoguo_step_login;
            case 2:
                return R.layout.baoguo_step_exam;
            case 3:
                return R.layout.baoguo_step_share;
            case 4:
                return R.layout.baoguo_step_result;
            case 5:
                return R.layout.baoguo_step_apply;
            case 6:
                return R.layout.baoguo_step_apply_done;
            default:
                return R.layout.baoguo_step_passed;
        }
    }
}
