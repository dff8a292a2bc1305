/*
 * Lets the user hold a button to capture camera preview frames, then turns them into a GIF and a
 * JPEG cover for the caller. A press starts recording and schedules an automatic stop at five
 * seconds. While recording, onPreviewFrame keeps one frame per 200 ms, turned upright and scaled
 * to 240 pixels wide. Release, cancel or the timeout calls stopRecording, which drops clips under
 * a second or with no frames and otherwise encodes a copy of the frames on a worker thread. The
 * result is posted back to the main thread, which returns it and finishes. mRecording and
 * mEncoding keep a new recording from starting while one runs or is being written.
 */
package com.quameto.ui.activitys.examgroup.gif;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.frame.lib.common.ui.TipUtils;
import com.quameto.BaseActivity;
import com.quameto.bean.PhotoItem;
import com.quameto.common.CommonUtils2;
import com.quameto.zgz.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Records a short clip for a post ("小视频"): while the record button is held (at most five
 * seconds) camera frames are taken a few times a second; on release they become an animated GIF
 * plus a still cover (its first frame). The result goes back with result code 10022 as one
 * PhotoItem in "img_paths": path is the cover, gifPath the GIF.
 */
public class GifRecodActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Result code set together with the "img_paths" extra.
     */
    public static final int RESULT_GIF = 10022;

    /**
     * A press is stopped after five seconds even if the button is still held; at one frame per 200
     * ms that is about 25 frames at most.
     */
    private static final long MAX_DURATION_MS = 5000;
    private static final long MIN_DURATION_MS = 1000;
    /**
     * Minimum gap between kept preview frames, also used as each GIF frame's delay so playback
     * runs near capture speed.
     */
    private static final long FRAME_INTERVAL_MS = 200;
    /**
     * Width of each kept frame after it is turned upright.
     */
    private static final int FRAME_WIDTH = 240;

    /**
     * Main-thread handler for the automatic stop and for handing the encoder's result back to the
     * UI.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Frames of the current recording; cleared when a new recording starts or a too-short one is
     * dropped.
     */
    private final List<Bitmap> mFrames = new ArrayList<>();
    private Camera mCamera;
    private SurfaceHolder mHolder;
    private TextView mTipView;
    private boolean mRecording;
    private boolean mEncoding;
    private long mStartTime;
    private long mLastFrameTime;

    /**
     * Posted at recording start and removed on stop or pause, so it only ends the recording it was
     * posted for.
     */
    private final Runnable mStopRunnable = new Runnable() {
        @Override
        public void run() {
            stopRecording();
        }
    };

    @Override
    protected int getContentResId() {
        return R.layout.activity_gif_record;
    }

    @Override
    protected String getSubTitle() {
        return "小视频";
    }

    @Override
    protected void afterOnCreate() {
        SurfaceView preview = (SurfaceView) findViewById(R.id.sv_gif_preview);
        mHolder = preview.getHolder();
        mHolder.addCallback(this);
        mTipView = (TextView) findViewById(R.id.tv_gif_tip);
        // A touch listener rather than a click, so press and release start and stop the recording.
        // Returning true for the down event keeps the later up and cancel events coming here.
        findViewById(R.id.btn_gif_record).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        startRecording();
                        return true;
                    case MotionEvent.ACTION_UP:
                    // A cancelled gesture ends the recording just as a release does.
                    case MotionEvent.ACTION_CANCEL:
                        stopRecording();
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Opens camera 0 on every resume, since onPause releases it.
            mCamera = Camera.open(0);
            // Turns only the on-screen preview a quarter turn for a portrait screen; the frame
            // data is not rotated, so toBitmap rotates it itself.
            mCamera.setDisplayOrientation(90);
            Camera.Parameters parameters = mCamera.getParameters();
            // When no size is at least 320 wide, the camera's current preview size is kept.
            Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            // NV21 is the format toBitmap decodes.
            parameters.setPreviewFormat(ImageFormat.NV21);
            mCamera.setParameters(parameters);
            // If the surface already exists, surfaceCreated will not fire again, so the preview
            // starts here; otherwise surfaceCreated starts it.
            if (mHolder.getSurface() != null && mHolder.getSurface().isValid()) {
                startPreview();
            }
        } catch (Exception e) {
            // Any failure opening or setting up the camera, such as the permission being denied,
            // shows a message to allow the camera in settings and closes the screen.
            TipUtils.showToast(mContext, "该应用已被禁止使用摄像头，请先到设置中打开");
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the automatic stop and clears the recording flag so no encode starts. Frames
        // kept so far stay until the next recording clears them.
        mHandler.removeCallbacks(mStopRunnable);
        mRecording = false;
        releaseCamera();
    }

    /** The smallest preview size at least 320 pixels wide. */
    private static Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        // For widths 176, 320 and 640 the result is the 320 size; for a null list or no width of
        // 320 or more it is null.
        Camera.Size best = null;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                if (size.width >= 320 && (best == null || size.width < best.width)) {
                    best = size;
                }
            }
        }
        return best;
    }

    private void startPreview() {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(mHolder);
            // This activity receives preview frames from the moment the preview starts.
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // The callback is removed before release so no frame is delivered for a released
            // camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void startRecording() {
        // Ignored while a recording runs, while the last one is still being encoded, or without a
        // camera.
        if (mRecording || mEncoding || mCamera == null) {
            return;
        }
        clearFrames();
        mRecording = true;
        mStartTime = SystemClock.elapsedRealtime();
        // Zero makes the first preview frame after the start always pass the interval check.
        mLastFrameTime = 0;
        mTipView.setText("松开结束录制");
        // Ends the recording at five seconds if the button is still held.
        mHandler.postDelayed(mStopRunnable, MAX_DURATION_MS);
    }

    private void stopRecording() {
        // The guard makes repeated stops harmless: a release after the automatic stop, or a second
        // up or cancel, does nothing.
        if (!mRecording) {
            return;
        }
        mRecording = false;
        mHandler.removeCallbacks(mStopRunnable);
        // Clips under a second, or with no decoded frame, are dropped with the tip reset to
        // hold-to-record and a too-short message.
        if (SystemClock.elapsedRealtime() - mStartTime < MIN_DURATION_MS || mFrames.isEmpty()) {
            clearFrames();
            mTipView.setText("按住录制");
            TipUtils.showToast(mContext, "录制时间太短");
            return;
        }
        // Blocks startRecording until the worker's result has been handled.
        mEncoding = true;
        mTipView.setText("正在生成...");
        // The worker gets its own copy of the list.
        final List<Bitmap> frames = new ArrayList<>(mFrames);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Keeps the quantizing and compressing of every frame off the main thread.
                final PhotoItem item = writeGif(frames);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared on both outcomes, so a failed encode still allows another
                        // recording.
                        mEncoding = false;
                        if (item == null) {
                            mTipView.setText("按住录制");
                            TipUtils.showToast(mContext, "小视频生成失败");
                            return;
                        }
                        ArrayList<PhotoItem> items = new ArrayList<>();
                        items.add(item);
                        // One PhotoItem in a list under "img_paths", with result code RESULT_GIF.
                        setResult(RESULT_GIF, new Intent().putExtra("img_paths", items));
                        finish();
                    }
                });
            }
        }).start();
    }

    /** Writes the GIF and its cover to temporary files; null when that fails. */
    private PhotoItem writeGif(List<Bitmap> frames) {
        // One timestamp names both files so the GIF and its cover share a base name; it also
        // becomes the item's select time.
        long now = System.currentTimeMillis();
        File gif = new File(CommonUtils2.getTempImagePath("gif_" + now + ".gif"));
        File cover = new File(CommonUtils2.getTempImagePath("gif_" + now + ".jpg"));
        OutputStream gifOut = null;
        OutputStream coverOut = null;
        try {
            gifOut = new FileOutputStream(gif);
            // Each frame's delay is the capture interval, 200 ms, which the encoder writes as 20
            // hundredths.
            new GifEncoder(gifOut).encode(frames, (int) FRAME_INTERVAL_MS);
            coverOut = new FileOutputStream(cover);
            // The cover is the first frame as a JPEG of quality 85.
            frames.get(0).compress(Bitmap.CompressFormat.JPEG, 85, coverOut);
            PhotoItem item = new PhotoItem();
            item.path = "file://" + cover.getAbsolutePath();
            item.gifPath = "file://" + gif.getAbsolutePath();
            item.selectTime = now;
            return item;
        } catch (IOException e) {
            e.printStackTrace();
            // Any write failure yields null, which the main thread reports as a failed clip.
            return null;
        } finally {
            // Both streams are closed whether or not writing succeeded; either may still be null
            // if an earlier step threw.
            CommonUtils2.closeQuietly(gifOut);
            CommonUtils2.closeQuietly(coverOut);
        }
    }

    private void clearFrames() {
        mFrames.clear();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames that arrive while not recording are ignored.
        if (!mRecording || data == null) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // Keeps at most one frame per 200 ms, whatever the camera's preview rate.
        if (now - mLastFrameTime < FRAME_INTERVAL_MS) {
            return;
        }
        mLastFrameTime = now;
        // The size is read from the camera each time, so it matches what onResume set.
        Camera.Size size = camera.getParameters().getPreviewSize();
        Bitmap frame = toBitmap(data, size.width, size.height);
        // A frame that fails to decode is skipped.
        if (frame != null) {
            mFrames.add(frame);
        }
    }

    /** A preview frame (NV21) turned upright and scaled to the GIF's width. */
    private static Bitmap toBitmap(byte[] nv21, int width, int height) {
        // BitmapFactory cannot decode NV21 directly, so the frame goes through an in-memory JPEG
        // at quality 80 and back.
        YuvImage image = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        if (!image.compressToJpeg(new Rect(0, 0, width, height), 80, jpeg)) {
            return null;
        }
        byte[] bytes = jpeg.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            return null;
        }
        // The scale comes from the height because after the quarter turn the height becomes the
        // width. A 640 by 480 frame gets 240 / 480 = 0.5 and ends as 240 by 320.
        float scale = (float) FRAME_WIDTH / bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        matrix.postScale(scale, scale);
        Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can return its source when the transform changes nothing, so only a
        // separate source is recycled.
        if (upright != bitmap) {
            bitmap.recycle();
        }
        return upright;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Starts the preview once the surface exists; onResume covers the case where it already
        // does.
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the preview stops here; the camera itself is released in onPause.
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }
}
