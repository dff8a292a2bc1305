/*
 * Follows exam videos from list to player: downloading a row of the subject-2 list, playing its
 * file in ExamVideoActivity and in full screen, opening older videos from the last entry of a
 * bundled list, downloading from the player's own button, and a video block that refills after its
 * activity is recreated. Setup starts the stub server, clears prefs, chooses car type 0 and binds
 * the download service. Player parts are reached by child index of VideoPlayerView: 0 is the
 * VideoView, 3 the play button and 4 the bottom bar, whose child 2 is the full-screen button.
 */
package com.quameto.media;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.VideoView;

import com.quameto.Await;
import com.quameto.bean.video.HomeVideoItem;
import com.quameto.bean.video.HomeVideoList;
import com.quameto.common.CommonUtils2;
import com.quameto.common.FileUtils;
import com.quameto.db.helper.UserPrefs;
import com.quameto.mvp.activitys.home.exam.video.VideoBasePage;
import com.quameto.ui.activitys.MoreVideoDownloadActivity;
import com.quameto.ui.activitys.VideoDownActivity;
import com.quameto.ui.activitys.video.ExamVideoActivity;
import com.quameto.ui.activitys.video.FullVideoActivity;
import com.quameto.ui.activitys.video.OldVideoActivity;
import com.quameto.ui.views.video.VideoPlayerView;
import com.quameto.zgz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExamVideosTest {

    private Application app;

    @Before
    public void carQuestionBank() throws Exception {
        StubServer.ensureStarted();
        app = RuntimeEnvironment.getApplication();
        MediaTestSupport.freshPrefs(app);
        // The bundled video lists are those of the car question bank (car type 0).
        UserPrefs.setCarType(app, 0);
        MediaTestSupport.bindDownloadService(app);
    }

    @Test
    public void aVideoOfTheListDownloadsFromTheStandInAndThePlayerPlaysItsFile() throws Exception {
        // kemuType 2 selects the subject-2 list, whose first row is the video fetched below.
        VideoDownActivity list = Robolectric.buildActivity(VideoDownActivity.class,
                new Intent(app, VideoDownActivity.class).putExtra("kemuType", 2)).setup().get();
        final ListView rows = list.findViewById(R.id.lv_down);
        // These are the row's texts before any download.
        assertEquals(Arrays.asList("独家", "下载", "倒车入库", "未下载"), MediaTestSupport.texts(rows.getChildAt(0)));

        rows.getChildAt(0).findViewById(R.id.btn_down_down).performClick();
        MediaTestSupport.confirmMobileDownload();
        // The local-info area is shown once the file is complete, which marks the end of the
        // download.
        Await.until(() -> rows.getChildAt(0).findViewById(R.id.rl_local_info).isShown());

        File file = new File(app.getExternalFilesDir("video"), "k2_daoche.mp4");
        assertArrayEquals(MediaTestSupport.served("mobile/video/k2_daoche.mp4"), Files.readAllBytes(file.toPath()));

        // Clicking the thumbnail starts the player, whose intent is read from the list's shadow.
        rows.getChildAt(0).findViewById(R.id.iv_video_img).performClick();
        final ExamVideoActivity player = Robolectric.buildActivity(ExamVideoActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // Four of the subject-2 channel's articles are recommended, newest first, with "more".
        final ViewGroup articles = player.findViewById(R.id.drivrerContainer);
        // The articles arrive from the server, so the wait ends once four are laid out.
        Await.until(() -> articles.getChildCount() == 4);
        assertEquals("倒车入库看点技巧", MediaTestSupport.texts(articles.getChildAt(0)).get(0));
        assertTrue(player.findViewById(R.id.exam_video_driver).isShown());

        VideoPlayerView playerView = player.findViewById(R.id.vpv);
        VideoView video = (VideoView) playerView.getChildAt(0);
        // Pressing play after the download makes the player use the local file path rather than a
        // URL.
        playerView.getChildAt(3).performClick();
        assertEquals(file.getPath(), shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());

        fullScreenButton(playerView).performClick();
        Intent full = shadowOf(player).getNextStartedActivity();
        // The full-screen screen receives the same local path as an extra.
        assertEquals(file.getPath(), full.getStringExtra("path"));
        FullVideoActivity fullScreen = Robolectric.buildActivity(FullVideoActivity.class, full).setup().get();
        // Idling lets the full-screen activity start playback before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = fullScreen.findViewById(android.R.id.content);
        // The full-screen player view is the first child of the content frame.
        VideoView fullVideo = (VideoView) ((VideoPlayerView) content.getChildAt(0)).getChildAt(0);
        assertEquals(file.getPath(), shadowOf(fullVideo).getVideoPath());
        assertTrue(fullVideo.isPlaying());
    }

    @Test
    public void olderVideosOpenFromTheListsOlderEntryAndTheirOfflineListIsTheOlderOne() throws Exception {
        List<HomeVideoItem> videos = FileUtils.readJsonStream(app,
                app.getResources().openRawResource(R.raw.kemu2videolink), HomeVideoList.class).getData();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The last video of the bundled subject-2 list is the entry that leads to older videos.
        CommonUtils2.handleVideoAction(home, videos.get(videos.size() - 1), 2);

        OldVideoActivity older = Robolectric.buildActivity(OldVideoActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        GridView grid = older.findViewById(R.id.gv_video_list);
        assertEquals(4, grid.getAdapter().getCount());
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent play = shadowOf(older).getNextStartedActivity();
        assertEquals(ExamVideoActivity.class.getName(), play.getComponent().getClassName());
        // The URL extra is a relative path, not a full address.
        assertEquals("video/k2_cefang_old.mp4", play.getStringExtra("url"));

        // The right button of the older list opens its offline download list.
        older.getBtnRight().performClick();
        Intent offline = shadowOf(older).getNextStartedActivity();
        MoreVideoDownloadActivity more = Robolectric.buildActivity(MoreVideoDownloadActivity.class, offline).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = more.findViewById(R.id.lv_down);
        assertEquals(4, rows.getAdapter().getCount());
        // Row 1 shows the older variant of the video, in its second text.
        assertEquals("侧方停车（往期）", MediaTestSupport.texts(rows.getChildAt(1)).get(1));
    }

    @Test
    public void thePlayersDownloadButtonFetchesTheVideoAndItPlaysFromItsFile() throws Exception {
        VideoDownActivity list = Robolectric.buildActivity(VideoDownActivity.class,
                new Intent(app, VideoDownActivity.class).putExtra("kemuType", 3)).setup().get();
        ListView rows = list.findViewById(R.id.lv_down);
        rows.getChildAt(1).findViewById(R.id.iv_video_img).performClick();
        ExamVideoActivity player = Robolectric.buildActivity(ExamVideoActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // Idling lets the player finish loading before the download button's state is read.
        shadowOf(Looper.getMainLooper()).idle();
        final VideoPlayerView playerView = player.findViewById(R.id.vpv);
        // 0 is the button's state before any download, and it reads 3 once the download has
        // finished.
        assertEquals(0, playerView.getProgressImage().getState());

        playerView.getProgressImage().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MediaTestSupport.confirmMobileDownload();
        Await.until(() -> playerView.getProgressImage().getState() == 3);
        File file = new File(app.getExternalFilesDir("video"), "k3_qibu.mp4");
        assertArrayEquals(MediaTestSupport.served("mobile/video/k3_qibu.mp4"), Files.readAllBytes(file.toPath()));
        playerView.getChildAt(3).performClick();
        VideoView video = (VideoView) playerView.getChildAt(0);
        assertEquals(file.getPath(), shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());
        // The button stays on the player to pause it.
        assertEquals(View.VISIBLE, playerView.getChildAt(3).getVisibility());
        playerView.getChildAt(3).performClick();
        // The second press on the same button pauses playback.
        assertTrue(!video.isPlaying());
    }

    @Test
    public void aVideoBlockShowsTheSameVideosAfterItsScreenIsRecreated() throws Exception {
        // A bare FragmentActivity hosts the video block, so only the block's own loading is under
        // test.
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        screen.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new VideoBasePage(5)).commitNow();
        Await.until(() -> MediaTestSupport.texts(screen.get().findViewById(R.id.basepage_item_video_item1)).contains("新手上路"));

        // recreate destroys and rebuilds the activity, and the fragment manager restores the added
        // page, which must fill its first video item again.
        screen.recreate();
        Await.until(() -> MediaTestSupport.texts(screen.get().findViewById(R.id.basepage_item_video_item1)).contains("新手上路"));
    }

    private static View fullScreenButton(VideoPlayerView view) {
        ViewGroup bottomBar = (ViewGroup) view.getChildAt(4);
        // The full-screen button is found by its position in the bottom bar.
        return bottomBar.getChildAt(2);
    }
}
