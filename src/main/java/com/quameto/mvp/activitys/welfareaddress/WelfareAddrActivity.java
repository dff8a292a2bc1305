/*
 * Shows a form for a recipient's name, phone number and address tied to one goods id, and either
 * shows an address already stored on the server or lets the user enter and submit a new one.
 * afterOnCreate reads the goodsid and acquired extras. When acquired is true,
 * WelfareAddrPresenter.loadAddress fetches the address and onGetSuccess fills and locks the form.
 * Otherwise text watchers copy each input into a field and re-run isInfoValid(false) to toggle the
 * save button. The submit click handler runs isInfoValid(true) before calling submitAddress, and
 * the presenter answers through onSubmitSuccess or onShowToast.
 */
package com.quameto.mvp.activitys.welfareaddress;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.frame.lib.common.ui.TipUtils;
import com.quameto.common.CommonUtils;
import com.quameto.common.CommonUtils2;
import com.quameto.mvp.activitys.BaseNetActivity.BaseNetActivity;
import com.quameto.mvp.model.bean.WelfareAddr;
import com.quameto.zgz.R;
import com.quameto.zgz.binding.ActivityWelfareAddrBinding;

public class WelfareAddrActivity extends BaseNetActivity implements WelfareAddrContract.View2 {

    /**
     * Latest text of the three inputs. Only the watchers in setTextChangeListener write them, so
     * on the acquired path they stay null.
     */
    private String name;
    private String mobile;
    private String address;

    private WelfareAddrPresenter presenter;
    /**
     * Goods id from the launching intent; it is sent as a decimal string with both the load and
     * the submit requests.
     */
    private long goodsid;
    private ActivityWelfareAddrBinding binding;
    /**
     * True when the screen opens to view an address that was already submitted; afterOnCreate uses
     * it to choose the read-only load path over the editable path.
     */
    private boolean acquired;

    @Override
    protected View getChildView(int layoutId) {
        View view = super.getChildView(layoutId);
        // Every other method reads the views and the bound WelfareAddr through this binding.
        binding = ActivityWelfareAddrBinding.bind(view);
        return view;
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_welfare_addr;
    }


    @Override
    protected String getSubTitle() {
        return null;
    }

    @Override
    protected void afterOnCreate() {
        presenter = new WelfareAddrPresenter(mContext, getStateView(), this);
        Intent intent = getIntent();
        // A missing extra yields -1, which is then sent as the string "-1".
        goodsid = intent.getLongExtra("goodsid", -1);
        acquired = intent.getBooleanExtra("acquired", false);
        if (acquired) {
            presenter.loadAddress(goodsid + "");
            setTitle("我的收货地址");
        } else {
            setTitle("填写收货地址");
            setTextChangeListener();
            // An empty WelfareAddr gives the layout's binding expressions a non-null object before
            // the user has typed anything.
            binding.setWelfareAddr(new WelfareAddr());
        }
    }

    public void submit(View view) {
        // Runs the full check with messages, so an invalid field shows its toast and gets the soft
        // keyboard instead of a request being sent.
        if (isInfoValid(true)) {
            presenter.submitAddress(goodsid + "", name, mobile, address);
        }
    }

    @Override
    public void onGetSuccess(WelfareAddr addr) {
        // Locks the form first, so a loaded address is shown read-only.
        setWidgetStatus();
        binding.setWelfareAddr(addr);
        // Applies the new WelfareAddr to the views now rather than on the next frame.
        binding.executePendingBindings();
    }

    @Override
    public void onSubmitSuccess() {
        TipUtils.showToast(mContext, "");
        setWidgetStatus();
    }

    /**
     * Disables the three inputs and the save button. It is used after a load and after a
     * successful submit, so the form cannot be sent again.
     */
    private void setWidgetStatus() {
        binding.etName.setEnabled(false);
        binding.etPhone.setEnabled(false);
        binding.etAddress.setEnabled(false);
        binding.btnSave.setEnabled(false);
        binding.btnSave.setText("");
    }

    @Override
    public void onShowToast(String msg) {
        TipUtils.showToast(mContext, msg);
    }

    /**
     * The presenter is created directly in afterOnCreate, so this contract hook stores nothing.
     */
    @Override
    public void setPresenter(WelfareAddrContract.Presenter presenter) {

    }

    /**
     * 校验收货信息，showMsg 为 true 时提示错误
     */
    private boolean isInfoValid(boolean showMsg) {
        // With showMsg false it only requires each of the three fields to be non-null and not
        // blank by CommonUtils.isNullOrNullString. With true it also checks the name (at least 2
        // characters, letters or Chinese), the mobile (CommonUtils.isMobileNumber) and the address
        // (at least 10 characters, letters, digits or Chinese). For example, name "A" passes the
        // quiet check but fails the loud one with the name-count toast. Checks run in the order
        // name, mobile, address, and the first failure returns.
        boolean validFlag = false;
        if (name == null) {
            return false;
        }
        // Trims the text and strips CR and LF characters, so line breaks do not count toward the
        // minimum lengths.
        String trimmedName = name.toString().trim().replaceAll("\r|\n", "");
        if (CommonUtils.isNullOrNullString(trimmedName)) {
            return false;
        } else if (showMsg) {
            if (trimmedName.length() < 2) {
                TipUtils.showToast(mContext, mContext.getString(R.string.welfare_addr_name_count));
                CommonUtils2.toggleSoftInput(binding.etName, 1);
                return false;
            } else if (!CommonUtils.isLetterOrChinese(trimmedName)) {
                TipUtils.showToast(mContext, mContext.getString(R.string.welfare_addr_name_isec));
                CommonUtils2.toggleSoftInput(binding.etName, 1);
                return false;
            }

        }

        if (mobile == null) {
            return false;
        }
        String trimmedMobile = mobile.toString().trim().replaceAll("\r|\n", "");
        if (CommonUtils.isNullOrNullString(trimmedMobile)) {
            return false;
        } else if (showMsg) {
            if (!CommonUtils.isMobileNumber(trimmedMobile)) {
                TipUtils.showToast(mContext, mContext.getString(R.string.welfare_addr_mobile));
                CommonUtils2.toggleSoftInput(binding.etPhone, 1);
                return false;
            }
        }

        if (address == null) {
            return false;
        }
        String trimmedAddress = address.toString().trim().replaceAll("\r|\n", "");
        if (CommonUtils.isNullOrNullString(trimmedAddress)) {
            return false;
        } else if (showMsg) {
            // The address length is measured after trimming; a 9-character address fails here even
            // if padded with spaces.
            if (trimmedAddress.length() < 10) {
                TipUtils.showToast(mContext, mContext.getString(R.string.welfare_addr_detail_count));
                CommonUtils2.toggleSoftInput(binding.etAddress, 1);
                return false;
            } else if (!CommonUtils.isLetterDigitOrChinese(trimmedAddress)) {
                TipUtils.showToast(mContext, mContext.getString(R.string.welfare_addr_detail_iseca));
                CommonUtils2.toggleSoftInput(binding.etAddress, 1);
                return false;
            }
        }
        // Reached only when every field passed all checks that apply in the current mode.
        validFlag = true;
        return validFlag;
    }

    /**
     * 输入变化时重新校验，决定提交按钮是否可用
     */
    private void setTextChangeListener() {
        // Each watcher stores its own field and then re-checks all three. So the save button turns
        // on only once every field is non-blank, even though the stricter rules wait for submit.
        binding.etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                name = s.toString();
                if (isInfoValid(false)) {
                    binding.btnSave.setEnabled(true);
                } else {
                    binding.btnSave.setEnabled(false);
                }
            }
        });
        binding.etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mobile = s.toString();
                if (isInfoValid(false)) {
                    binding.btnSave.setEnabled(true);
                } else {
                    binding.btnSave.setEnabled(false);
                }
            }
        });
        binding.etAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                address = s.toString();
                if (isInfoValid(false)) {
                    binding.btnSave.setEnabled(true);
                } else {
                    binding.btnSave.setEnabled(false);
                }
            }
        });
    }


}
