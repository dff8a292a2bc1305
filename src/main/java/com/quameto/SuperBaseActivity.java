package com.quameto;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.umeng.socialize.UMShareAPI;

/**
 * Root of the app's activities: a support FragmentActivity (the screens use
 * getSupportFragmentManager()). Screens with their own top bar extend it directly; the others
 * extend {@link BaseActivity}, which adds the shared title bar. Activity results go on to
 * UMShareAPI, which waits there for the QQ or WeChat sign-in.
 */
public class SuperBaseActivity extends FragmentActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
