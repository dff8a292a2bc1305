/*
 * Wraps a VideoView with its own controls and keeps the playback position across pauses,
 * completion and the switch to full screen. The children are stacked so that the cover, title bar,
 * play button and bottom bar draw over the video. currentPosition is written by
 * setCurrentPosition, pause and completion, and read when the player is prepared and when full
 * screen opens. One click listener serves the play, download and full-screen buttons.
 */
package com.quameto.ui.views.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.frame.lib.common.ui.TipUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.ui.activitys.video.FullVideoActivity;
import com.quameto.zgz.R;

import java.io.File;

/**
 * Plays an exam video from its local file. Shows the cover until playback starts, a title bar
 * (only in full screen), a play/pause button, the download button with its size text, and a
 * full-screen toggle that opens FullVideoActivity at the current position (and closes it again).
 * Videos play only once downloaded, or while downloading into their file.
 */
public class VideoPlayerView extends FrameLayout implements View.OnClickListener {

    /**
     * Told when the user presses the download button, with the button's state at that moment.
     */
    public interface PlayerDownloadListener {
        void onDownloadPressed(int state);
    }

    private final VideoView videoView;
    private final SimpleDraweeView cover;
    private final LinearLayout topBar;
    private final TextView titleView;
    private final ImageView playButton;
    private final ProgressImageView progressImage;
    private final TextView centerText;
    private final TextView fullScreenButton;

    /**
     * Set by setDownloadPressedListener; without one, the download button does nothing.
     */
    private PlayerDownloadListener downloadListener;
    private String videoPath;
    private String coverPath;
    private String title;
    /**
     * In milliseconds; 0 means start from the beginning.
     */
    private int currentPosition;
    private int kemuType;

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xff000000);
        int pad = dp(8);

        videoView = new VideoView(context);
        // Added first, so every later child is drawn over the video.
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        cover = new SimpleDraweeView(context);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        topBar = new LinearLayout(context);
        topBar.setBackgroundColor(0x80000000);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextColor(0xffffffff);
        titleView.setSingleLine(true);
        topBar.addView(titleView);
        // Hidden by default; only setVisibilityTopBg shows it.
        topBar.setVisibility(GONE);
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        playButton = new ImageView(context);
        playButton.setImageResource(R.drawable.video_play);
        playButton.setOnClickListener(this);
        addView(playButton, new LayoutParams(dp(56), dp(56), Gravity.CENTER));

        LinearLayout bottomBar = new LinearLayout(context);
        bottomBar.setBackgroundColor(0x80000000);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setPadding(pad, pad / 2, pad, pad / 2);
        progressImage = new ProgressImageView(context);
        progressImage.setOnClickListener(this);
        bottomBar.addView(progressImage, new LinearLayout.LayoutParams(dp(32), dp(32)));
        centerText = new TextView(context);
        centerText.setTextColor(0xffffffff);
        centerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        centerText.setPadding(pad, 0, pad, 0);
        bottomBar.addView(centerText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        fullScreenButton = new TextView(context);
        fullScreenButton.setTextColor(0xffffffff);
        fullScreenButton.setText(R.string.video_full_screen);
        fullScreenButton.setOnClickListener(this);
        bottomBar.addView(fullScreenButton);
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Runs once the player is prepared for the file given to setVideoPath, and resumes
                // from the stored position; 0 leaves playback at the start.
                if (currentPosition > 0) {
                    videoView.seekTo(currentPosition);
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // After the end, the next play starts from the beginning; the button flips back to
                // play, but the cover stays hidden.
                currentPosition = 0;
                playButton.setImageResource(R.drawable.video_play);
                playButton.setVisibility(VISIBLE);
            }
        });
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: at density 1.3, dp(8) is 10.4 + 0.5 = 10.9, which truncates
        // to 10.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Shows or hides the title bar (shown in full screen).
     */
    public void setVisibilityTopBg(int visibility) {
        topBar.setVisibility(visibility);
    }

    public ProgressImageView getProgressImage() {
        return progressImage;
    }

    public TextView getCenterTextView() {
        return centerText;
    }

    public void setmIvCover(String coverPath) {
        this.coverPath = coverPath;
        // A null or empty path leaves the image already shown in place, but the path is still
        // stored and passed on to full screen.
        if (!TextUtils.isEmpty(coverPath)) {
            cover.setImageURI(Uri.parse(coverPath));
        }
    }

    public void setKemuTypeOfVideo(int kemuType) {
        this.kemuType = kemuType;
    }

    public void setDownloadPressedListener(PlayerDownloadListener listener) {
        downloadListener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
        titleView.setText(title);
    }

    /**
     * Where to start, in ms.
     */
    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    /**
     * The local file to play; ignored while the same file is already set.
     */
    public void setVideoPath(String path) {
        // Null, empty or unchanged paths return early, so calling this again with the same file
        // does not reload it or lose its place.
        if (TextUtils.isEmpty(path) || path.equals(videoPath)) {
            return;
        }
        videoPath = path;
        videoView.setVideoPath(path);
    }

    /**
     * Readies the view after its content is set: the cover shows until playback starts.
     */
    public void init() {
        cover.setVisibility(VISIBLE);
        // Resets the button to the play icon, whatever state a previous video left it in.
        playButton.setImageResource(R.drawable.video_play);
        playButton.setVisibility(VISIBLE);
    }

    public void play() {
        // The file must exist on disk; otherwise a toast asks for the download and nothing else
        // changes. A file still being downloaded into also passes this check.
        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
            TipUtils.showToastRes(getContext(), R.string.video_download_first);
            return;
        }
        // Hiding the cover is what reveals the video; the button stays visible but shows the pause
        // icon.
        cover.setVisibility(GONE);
        playButton.setImageResource(R.drawable.video_pause);
        playButton.setVisibility(VISIBLE);
        videoView.start();
    }

    public void pause() {
        // The position is saved only when something was playing, so a second pause keeps the
        // earlier value.
        if (videoView.isPlaying()) {
            videoView.pause();
            currentPosition = videoView.getCurrentPosition();
        }
        playButton.setImageResource(R.drawable.video_play);
        playButton.setVisibility(VISIBLE);
    }

    public void release() {
        // Stops playback and releases the media player held by the VideoView.
        videoView.stopPlayback();
    }

    @Override
    public void onClick(View v) {
        // The same listener serves three children, which are told apart by identity.
        if (v == playButton) {
            if (videoView.isPlaying()) {
                pause();
            } else {
                play();
            }
        } else if (v == progressImage) {
            if (downloadListener != null) {
                // The listener gets the button's current state and decides what to do; this view
                // does not change the state itself.
                downloadListener.onDownloadPressed(progressImage.getState());
            }
        } else if (v == fullScreenButton) {
            toggleFullScreen();
        }
    }

    private void toggleFullScreen() {
        Context context = getContext();
        // Inside FullVideoActivity, the button leaves full screen by finishing that activity.
        if (context instanceof FullVideoActivity) {
            ((Activity) context).finish();
            return;
        }
        if (TextUtils.isEmpty(videoPath)) {
            TipUtils.showToastRes(context, R.string.video_download_first);
            return;
        }
        // Takes the live position while playing and the stored one otherwise, then pauses before
        // starting the new activity so two players don't run at once. The path, position, cover
        // and title go along as extras.
        int position = videoView.isPlaying() ? videoView.getCurrentPosition() : currentPosition;
        pause();
        Intent intent = new Intent(context, FullVideoActivity.class);
        intent.putExtra("path", videoPath);
        intent.putExtra("current_position", position);
        intent.putExtra("video_cover_path", coverPath);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}
