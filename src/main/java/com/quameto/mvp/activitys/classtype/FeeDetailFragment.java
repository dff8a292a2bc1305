/*
 * Shows the fee part of a class type's info through data binding. setData may arrive before or
 * after the view exists: with a binding it binds at once, otherwise it keeps the data for
 * onCreateView. The root view is inflated once and reused across onCreateView calls.
 */
package com.quameto.mvp.activitys.classtype;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quameto.mvp.activitys.BaseMvpFragment;
import com.quameto.mvp.model.bean.ApiClassTypeDetail;
import com.quameto.zgz.R;
import com.quameto.zgz.binding.FragmentFeeDetailBinding;

public class FeeDetailFragment extends BaseMvpFragment {

    FragmentFeeDetailBinding binding;
    ApiClassTypeDetail.ClassTypeDetail.InfoEntity data;
    View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            binding = (FragmentFeeDetailBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_fee_detail, container, false);
            mRootView = binding.getRoot();
            if(data != null) {
                binding.setInfo(data);
            }
        } else {
            // A view can have only one parent, so the cached root is removed from its previous
            // container before reuse.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    public void setData(ApiClassTypeDetail.ClassTypeDetail.InfoEntity data){
        if(binding != null){
            binding.setInfo(data);
        }else {
            this.data = data;
        }
    }

}
