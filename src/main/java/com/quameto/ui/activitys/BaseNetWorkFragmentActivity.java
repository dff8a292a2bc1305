/*
 * Adds to the network base screen a way to swap one fragment into the container the subclass names
 * through getChildContainer, remembering it in mCurrentFragment; a null fragment is ignored.
 */
package com.quameto.ui.activitys;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.quameto.common.DataReceiver;
import com.quameto.zgz.R;

public abstract class BaseNetWorkFragmentActivity<T, P> extends BaseNetWorkActivity<T, P> implements DataReceiver<T> {
    protected Fragment mCurrentFragment = null;
    protected abstract int getChildContainer();
    protected void openFragment(Fragment fragment, boolean isHasAnim) {
		if (fragment != null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			mCurrentFragment = fragment;
			if (isHasAnim) {
				ft.setCustomAnimations(
						R.anim.push_right_in, R.anim.scale_small_out,
								R.anim.scale_big_in,R.anim.push_right_out);

			}
			// The fragment is not put on the back stack, and commitAllowingStateLoss avoids an
			// exception when the swap is committed after the state was saved.
			ft.disallowAddToBackStack();
			ft.replace(getChildContainer(), fragment);
			ft.commitAllowingStateLoss();
		}
	}
}
