/*
 * Loads the free-study offer for the user's city and handles the sign-up for a place, both through
 * one presenter. Each successful answer goes to show, which stores it in info and binds it to the
 * layout. info gates the phone and apply buttons. The request builder reads info when the params
 * are built, so the apply request carries the id of the offer on screen. The presenter's apply
 * flag marks which of the two requests is in flight, and that decides how its answer or error is
 * shown.
 */
package com.quameto.mvp.activitys.freestudy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.frame.lib.common.ui.TipUtils;
import com.quameto.common.CommonUtils2;
import com.quameto.common.account.AccountManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.mvp.activitys.BaseNetActivity.BaseNetActivity;
import com.quameto.mvp.activitys.BaseNetActivity.BaseNetContract;
import com.quameto.mvp.activitys.BaseNetActivity.BaseNetPresenter;
import com.quameto.mvp.model.NetworkRequestModel;
import com.quameto.mvp.model.bean.ApiFreeStudy;
import com.quameto.common.request.BaseRequest;
import com.quameto.zgz.R;
import com.quameto.zgz.binding.ActivityFreeStudyBinding;

import java.util.HashMap;
import java.util.Map;

/**
 * Free-study offers (route "freestudy", the welfare tab's free-study entry): the offer of the
 * user's city (op freestudy/info) with its places, and the sign-up for a place
 * (freestudy/apply); the phone button dials the organiser.
 */
public class FreeStudyActivity extends BaseNetActivity {

    /**
     * Set in getChildView and used from afterOnCreate on, so the base screen must call
     * getChildView first.
     */
    private ActivityFreeStudyBinding binding;
    private OfferPresenter presenter;
    /**
     * The last offer shown; it stays null until a load succeeds, and until then both buttons do
     * nothing.
     */
    private ApiFreeStudy.FreeStudyInfo info;

    @Override
    protected View getChildView(int layoutId) {
        View view = super.getChildView(layoutId);
        binding = ActivityFreeStudyBinding.bind(view);
        return view;
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_free_study;
    }

    @Override
    protected String getSubTitle() {
        String title = getIntent().getStringExtra("title");
        // A "title" extra from the caller replaces the default title.
        return TextUtils.isEmpty(title) ? getString(R.string.route_title_free_study) : title;
    }

    @Override
    protected void afterOnCreate() {
        binding.btnApply.setOnClickListener(this);
        binding.rlPhoneConsult.setOnClickListener(this);
        presenter = new OfferPresenter(this, getStateView());
        // The info request is built with method 0, and the sign-up below uses 1.
        presenter.load(offerRequest("freestudy/info", 0));
    }

    @Override
    public void onClick(View v) {
        if (v == binding.rlPhoneConsult && info != null && !TextUtils.isEmpty(info.phone)) {
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + info.phone)));
        } else if (v == binding.btnApply && info != null) {
            if (!AccountManager.getInstance(this).isLoggedIn()) {
                AccountManager.getInstance(this).openLoginActivity();
                return;
            }
            // The flag is set before the request so that its callbacks treat the answer as a
            // sign-up result.
            presenter.apply = true;
            presenter.load(offerRequest("freestudy/apply", 1));
        }
    }

    private void show(ApiFreeStudy.FreeStudyInfo offer) {
        info = offer;
        binding.setInfo(offer);
        binding.executePendingBindings();
    }

    private BaseRequest offerRequest(String path, int method) {
        BaseRequest request = new BaseRequest() {
            @Override
            protected Map<String, String> buildParams() {
                Map<String, String> params = new HashMap<>();
                // The "userid" param carries the account token.
                params.put("userid", AccountManager.getInstance(mContext).getToken());
                params.put("cityid", UserPrefs.getCityId(mContext));
                // The first info request has no offer yet, so it carries no "id"; the sign-up
                // sends the id of the shown offer.
                if (info != null) {
                    params.put("id", String.valueOf(info.id));
                }
                return params;
            }

            @Override
            public String getUrl() {
                // The params are put into the URL.
                return CommonUtils2.getOpUrlWithParams(getPath(), buildParams());
            }
        };
        request.setTailUrl(path);
        request.setMethod(method);
        return request;
    }

    /** Loads the offer, or signs up and shows the offer the server answers; a refused sign-up is told. */
    private class OfferPresenter extends BaseNetPresenter {
        /**
         * True from the start of a sign-up until its callback runs.
         */
        boolean apply;

        OfferPresenter(Context context, BaseNetContract.View2 view) {
            super(context, view);
        }

        void load(BaseRequest request) {
            execute(new NetworkRequestModel<BaseRequest, ApiFreeStudy.FreeStudyInfo>(mContext) {
                @Override
                protected Class getApiClass() {
                    return ApiFreeStudy.class;
                }
            }, request, new Callback<ApiFreeStudy.FreeStudyInfo>() {
                @Override
                public void onSuccess(ApiFreeStudy.FreeStudyInfo offer) {
                    super.onSuccess(offer);
                    if (apply) {
                        TipUtils.showToast(mContext, getString(R.string.free_study_applied));
                    }
                    apply = false;
                    // The server's answer to a sign-up replaces the offer on screen.
                    show(offer);
                }

                @Override
                public void onError(String msg) {
                    // A failed sign-up is passed to the base callback as a success with no data,
                    // and its message is shown as a toast. Only a failed info load takes the base
                    // error path.
                    if (apply) {
                        apply = false;
                        super.onSuccess(null);
                        TipUtils.showToast(mContext, msg);
                    } else {
                        super.onError(msg);
                    }
                }
            });
        }
    }
}
