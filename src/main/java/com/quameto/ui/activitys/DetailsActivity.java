/*
 * Builds a detail screen from a DetailRequest carried in the launching intent and read through
 * ActionRouter. init checks that the request has a type and an id, picks one of three detail
 * fragments by the type code, passes the id to it under the ID key and adds it to the container.
 * The chosen fragment is kept in mFragment so that activity results reach it.
 */
package com.quameto.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.quameto.common.ActionRouter;
import com.quameto.common.request.DetailRequest;
import com.quameto.ui.fragment.BaseFragmentActivity;
import com.quameto.ui.fragment.detail.AbsDetailFragment;
import com.quameto.ui.fragment.detail.JiaolianDetailFragment;
import com.quameto.ui.fragment.detail.JiaxiaoDetailFragment;
import com.quameto.ui.fragment.detail.PeilianDetailFragment;
import com.quameto.zgz.R;

public class DetailsActivity extends BaseFragmentActivity {

    public static final String ID = "id";
    public static final String DETAIL_TYPE = "detail_type";
    private long mJiaXiaoId;
    private AbsDetailFragment mFragment;
    private String mDetailType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        init();
    }

    private void init() {
        DetailRequest request = (DetailRequest) ActionRouter.getIntentSerializable(getIntent());
        mDetailType = request.detailType;
        mJiaXiaoId = request.id;
        // An empty type or an id of -1 stops creation with an exception.
        if (TextUtils.isEmpty(mDetailType)) {
            throw new RuntimeException("没有指定详情页类型！");
        }
        if (mJiaXiaoId == -1) {
            throw new RuntimeException("未指定id");
        }

        // A type code other than these three leaves mFragment null, so nothing is added and the
        // container stays empty.
        switch (mDetailType) {
            case "jl":
                mFragment = new JiaolianDetailFragment();
                break;
            case "pl":
                mFragment = new PeilianDetailFragment();
                break;
            case "jx":
                mFragment = new JiaxiaoDetailFragment();
                break;
            default:
                break;
        }
        if(mFragment != null){
            Bundle data = new Bundle();
            data.putLong(ID, mJiaXiaoId);
            mFragment.setArguments(data);
            showFragment(mFragment);
        }
    }

    private void showFragment(Fragment fragment) {
        // The add is not put on the back stack, so Back closes the activity instead of first
        // removing the fragment.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).disallowAddToBackStack().commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for requests started by the fragment are forwarded here, then passed on to the
        // superclass.
        if(mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
