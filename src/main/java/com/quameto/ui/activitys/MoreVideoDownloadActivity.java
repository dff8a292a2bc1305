/*
 * Hosts a VideoDownFragment for one exam subject, with the subject and the "is_form_old" flag
 * taken from the intent and passed on as fragment arguments. The title is filled with the
 * subject's name.
 */
package com.quameto.ui.activitys;

import android.os.Bundle;

import com.quameto.App;
import com.quameto.BaseActivity;
import com.quameto.ui.fragment.VideoDownFragment;
import com.quameto.zgz.R;

public class MoreVideoDownloadActivity extends BaseActivity
{
    protected void afterOnCreate()
    {
        // Defaults to 2 when the extra is missing; 2 and 3 select subjects two and three, any
        // other value the secure subject.
        int kemu = getIntent().getIntExtra("kemuType", 2);
        boolean isFormOld = getIntent().getBooleanExtra("is_form_old", false);
        setTitle(String.format(getString(R.string.title_more_subject_video_download),
                kemu == 2
                        ? getString(R.string.subject_two)
                        : kemu == 3
                            ? getString(R.string.subject_three)
                            : getString(R.string.subject_secure)));
        VideoDownFragment localVideoDownFragment = new VideoDownFragment();
        Bundle localBundle = new Bundle();
        localBundle.putInt("kemu_type", kemu);
        localBundle.putBoolean("is_form_old", isFormOld);
        localVideoDownFragment.setArguments(localBundle);
        // replace swaps out whatever fragment the container already holds, so the container ends
        // up with only this one.
        getSupportFragmentManager().beginTransaction().replace(R.id.down_load_fragment, localVideoDownFragment).commit();
    }

    protected int getContentResId()
    {
        return R.layout.layout_video_down_more;
    }

    protected String getSubTitle()
    {
        return null;
    }

    protected void onPause()
    {
        super.onPause();
        App.getInstance().setActivityClass(getClass());
    }
}
