/*
 * Plays a video full screen: builds a VideoPlayerView that fills the window and feeds it path,
 * start position, cover and title from the intent extras. Playback starts after onCreate returns,
 * and on pause the activity records its class with the App and pauses the player.
 */
package com.quameto.ui.activitys.video;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.quameto.App;
import com.quameto.SuperBaseActivity;
import com.quameto.ui.views.video.VideoPlayerView;

public class FullVideoActivity extends SuperBaseActivity {

    VideoPlayerView mPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPlayer = new VideoPlayerView(this, null);
        mPlayer.setVisibilityTopBg(View.VISIBLE);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mPlayer.setLayoutParams(params);
        String path = getIntent().getStringExtra("path");
        // Defaults to 0, so the player starts from the beginning when the caller passes no
        // position.
        int current = getIntent().getIntExtra("current_position", 0);
        String coverPath = getIntent().getStringExtra("video_cover_path");
        String title = getIntent().getStringExtra("title");
        mPlayer.setTitle(title);
        mPlayer.setmIvCover(coverPath);
        mPlayer.setCurrentPosition(current);
        mPlayer.setVideoPath(path);
        setContentView(mPlayer);
        mPlayer.init();
        // Posting defers play() to the main thread's queue, after setContentView and init() have
        // run on the attached view.
        mPlayer.post(new Runnable() {
            @Override
            public void run() {
                mPlayer.play();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        App.getInstance().setActivityClass(getClass());
        mPlayer.pause();
    }

}
