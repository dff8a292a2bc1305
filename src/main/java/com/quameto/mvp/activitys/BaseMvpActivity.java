package com.quameto.mvp.activitys;

import com.quameto.BaseActivity;

/**
 * Base of the MVP screens: the BaseActivity template (title bar, getContentResId, getSubTitle,
 * afterOnCreate); the subclass creates its presenter in afterOnCreate.
 */
public abstract class BaseMvpActivity extends BaseActivity {
}
