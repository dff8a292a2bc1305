/*
 * Logs the user into the RongIM chat service. It loads a token from a model, connects with it, and
 * reports the user id or an error to the view. A rejected token triggers a forced token reload and
 * a new connect attempt. It also installs a user-info provider that fills the SDK's cache with
 * nicknames tagged by user type, loaded asynchronously.
 */
package com.quameto.mvp.activitys.rongyun;

import android.content.Context;
import android.net.Uri;

import com.quameto.common.CommonUtils2;
import com.quameto.mvp.model.bean.ApiUserInfo;
import com.quameto.mvp.model.UserInfoModel;
import com.quameto.mvp.model.ModelFactory;
import com.quameto.mvp.model.RongYunTokenModel;
import com.quameto.mvp.model.ModelLoader;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class RongYunPresenter implements RongYunContract.Presenter {


    private RongYunContract.View2 view;
    private Context context;

    public RongYunPresenter(Context context, RongYunContract.View2 view) {
        this.context = context;
        this.view = view;
        // Registers itself with the view so the view can call connect and logout.
        view.setPresenter(this);
    }

    @Override
    public void connect(boolean reset) {
        fetchToken(reset);
    }

    @Override
    public void logout() {
        RongIM.getInstance().disconnect(false);
    }

    private void fetchToken(boolean reset) {
        // The callback is raw, so the result is cast to String and used as the token; a model
        // error goes straight to the view.
        ModelFactory.createModel(context, RongYunTokenModel.class).load(reset, new ModelLoader.LoadCallback() {
            @Override
            public void onSuccess(final Object o) {
                handleToken((String) o);
            }

            public void handleToken(String mToken) {
                connectWithToken(mToken);
            }

            @Override
            public void onError(String reason) {
                view.showError(reason);
            }
        });

    }

    private void connectWithToken(final String mToken) {
        // Connects only in the main process, but the user-info provider is installed in any
        // process that reaches this method.
        if (context.getApplicationInfo().packageName.equals(CommonUtils2.getCurrentProcessName(context))) {
            RongIM.connect(mToken, new RongIMClient.ConnectCallback() {
                @Override
                public void onSuccess(String userId) {
                    notifySuccess(userId);
                }

                public void notifySuccess(String userId) {
                    view.onSucess(userId);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    view.showError(errorCode.getMessage());
                }

                @Override
                public void onTokenIncorrect() {
                    // token 不正确，重新获取并登录
                    fetchToken(true);
                }
            });
        }
        initUserInfoProvider();
    }

    private void initUserInfoProvider() {
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {

            @Override
            public UserInfo getUserInfo(String userId) {
                // The result is loaded asynchronously and getUserInfo returns null at once; the
                // profile reaches the SDK later through refreshUserInfoCache.
                ModelFactory.createModel(context, UserInfoModel.class).load(userId, new ModelLoader.LoadCallback<ApiUserInfo>() {
                    @Override
                    public void onSuccess(ApiUserInfo apiUserInfo) {
                        // The cache is updated only when the code is 0 and there is at least one
                        // type entry. The first entry is used, and load errors are ignored.
                        if (apiUserInfo.getCode() == 0
                                && apiUserInfo.getResult().getUserstype().size() > 0) {
                            ApiUserInfo.UserInfo.UserstypeBean usertypesBean = apiUserInfo.getResult().getUserstype().get(0);
                            String usertype = "";
                            // Type 1 with nickname "A" gives the display name "A[教练]". Types other
                            // than 0, 1 or 2 add no tag.
                            if (usertypesBean.getUsertype() == 0) {
                                usertype = "[学车达人]";
                            } else if (usertypesBean.getUsertype() == 1) {
                                usertype = "[教练]";
                            } else if (usertypesBean.getUsertype() == 2) {
                                usertype = "[学车女神]";
                            }
                            RongIM.getInstance().refreshUserInfoCache(new UserInfo(usertypesBean.getUserid(), usertypesBean.getNickname() + usertype, Uri.parse(usertypesBean.getFace())));
                        }
                    }

                    @Override
                    public void onError(String reason) {

                    }
                });
                return null;
            }
        }, true);
    }

}
