package com.quameto.mvp.activitys.classtype;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quameto.mvp.activitys.BaseMvpFragment;
import com.quameto.mvp.model.bean.ApiClassTypeDetail;
import com.quameto.zgz.R;
import com.quameto.zgz.binding.FragmentBasicInfoBinding;

/**
 * Basic-info tab of the class type detail: car type, class times, hours, pick-up and time to the
 * licence. The detail may arrive before or after the view is created.
 */
public class BasicInfoFragment extends BaseMvpFragment {

    FragmentBasicInfoBinding binding;
    ApiClassTypeDetail.ClassTypeDetail.InfoEntity data;
    View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            binding = (FragmentBasicInfoBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_basic_info, container, false);
            mRootView = binding.getRoot();
            if (data != null) {
                binding.setInfo(data);
            }
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    public void setData(ApiClassTypeDetail.ClassTypeDetail.InfoEntity data) {
        if (binding != null) {
            binding.setInfo(data);
        } else {
            this.data = data;
        }
    }
}
