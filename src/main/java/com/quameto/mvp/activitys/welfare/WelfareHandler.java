package com.quameto.mvp.activitys.welfare;

import android.content.Context;

/**
 * The click handler the welfare tab binds into its layout (variable welfareHandler, passed on to
 * the included gift panel as its listener): the sign-in, notice and rules clicks of the gift panel
 * and the reward dialog shown after signing in.
 */
public class WelfareHandler extends SignDialog {

    public WelfareHandler(Context context, WelfarePresenterImpl presenter) {
        super(context, presenter);
    }
}
