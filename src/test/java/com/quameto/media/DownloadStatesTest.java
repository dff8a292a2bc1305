/*
 * Exercises DownloadController and the rows of VideoDownActivity across download states: resuming
 * from a stored part file, pausing, resuming and deleting, the cap on concurrent downloads, and
 * starting over when a server ignores the range. Setup starts the stub server, clears prefs,
 * chooses car type 0 and binds the download service, keeping its controller for direct calls.
 * Tests that need control over timing replace the AsyncTask executor with background::add, so
 * tasks queue in that list and run only when runBackground runs them and then drains the main
 * looper. States are read from the adapter items: after a start a row reads 1, after a pause 4,
 * when done 3, and after a delete 0.
 */
package com.quameto.media;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.quameto.Await;
import com.quameto.bean.video.HomeVideoItem;
import com.quameto.bean.video.HomeVideoList;
import com.quameto.common.CommonUtils2;
import com.quameto.common.FileUtils;
import com.quameto.db.helper.UserPrefs;
import com.quameto.download.DownloadDbHelper;
import com.quameto.service.DownloadController;
import com.quameto.ui.activitys.VideoDownActivity;
import com.quameto.zgz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadStatesTest {

    private Application app;
    /**
     * The controller of the service bound in setup, used directly by the tests that start tasks
     * without a screen.
     */
    private DownloadController controller;
    /** Downloads handed to the background, run when a test says so. */
    private final List<Runnable> background = new ArrayList<>();

    @Before
    public void carQuestionBank() throws Exception {
        StubServer.ensureStarted();
        app = RuntimeEnvironment.getApplication();
        MediaTestSupport.freshPrefs(app);
        UserPrefs.setCarType(app, 0);
        controller = MediaTestSupport.bindDownloadService(app);
    }

    @Test
    public void aStoppedDownloadKeepsItsProgressAcrossRestartsAndResumesFromItsOffset() throws Exception {
        byte[] whole = MediaTestSupport.served("mobile/video/k2_cefang.mp4");
        File file = new File(app.getExternalFilesDir("video"), "k2_cefang.mp4");
        // An earlier run stopped after 1000 bytes: its part file and its stored row remain. The
        // part holds marks, so a resumed download keeps them and fetches only the rest.
        byte[] kept = new byte[1000];
        Arrays.fill(kept, (byte) 7);
        Files.write(new File(file.getPath() + ".tmp").toPath(), kept);
        // The last argument is the stored state; 4 is the value the pause test reads from a paused
        // row.
        DownloadDbHelper.getInstance(app).save("http://localhost:18080/mobile/video/k2_cefang.mp4",
                whole.length, kept.length, file.getPath(), 4);

        final ListView rows = openSubjectTwoList();
        View row = rows.getChildAt(1);
        assertTrue(row.findViewById(R.id.ll_progress).isShown());
        // Progress is an integer percent, kept * 100 / whole; for a 4000-byte video that would be
        // 1000 * 100 / 4000 = 25.
        assertEquals(kept.length * 100 / whole.length, ((ProgressBar) row.findViewById(R.id.pb_download)).getProgress());

        row.findViewById(R.id.btn_down_go).performClick();
        MediaTestSupport.confirmMobileDownload();
        // Await is needed because the download runs off the main thread and reports its state
        // later.
        Await.until(() -> state(rows, 1) == 3);

        // The expected file keeps the 1000 marker bytes and then the served bytes from offset 1000
        // onward, which proves the download resumed at the offset instead of fetching the whole
        // file again.
        byte[] expected = Arrays.copyOf(kept, whole.length);
        System.arraycopy(whole, kept.length, expected, kept.length, whole.length - kept.length);
        assertArrayEquals(expected, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void pausingStopsTheDownloadResumingFinishesItAndDeletingRemovesTheFile() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        final ListView rows = openSubjectTwoList();
        File file = new File(app.getExternalFilesDir("video"), "k2_poqi.mp4");

        rows.getChildAt(2).findViewById(R.id.btn_down_down).performClick();
        MediaTestSupport.confirmMobileDownload();
        // The task is only queued, not run, so the row already reads the started state while no
        // byte is written.
        assertEquals(1, state(rows, 2));
        rows.getChildAt(2).findViewById(R.id.btn_down_go).performClick();
        // Idling lets the pause reach the row before its state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, state(rows, 2));
        // The queued task runs only now, after the pause, and leaves neither the file nor its part
        // file.
        runBackground();
        assertFalse(file.exists() || new File(file.getPath() + ".tmp").exists());

        // The stopped service asked its screens to unbind: this press binds it again first.
        rows.getChildAt(2).findViewById(R.id.btn_down_go).performClick();
        // Idling completes the rebind before the mobile-download dialog is confirmed.
        shadowOf(Looper.getMainLooper()).idle();
        MediaTestSupport.confirmMobileDownload();
        runBackground();
        Await.until(() -> state(rows, 2) == 3);
        assertTrue(file.exists());

        rows.getChildAt(2).findViewById(R.id.btn_down_go).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing the button of a finished row asks to delete it, and the OK button of that
        // confirm dialog carries it out.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_ok).performClick();
        Await.until(() -> state(rows, 2) == 0);
        assertFalse(file.exists());
        assertTrue(rows.getChildAt(2).findViewById(R.id.btn_down_down).isShown());
    }

    @Test
    public void atMostTenDownloadsRunAtOnceAndEachFinishedOneStartsTheNext() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        List<HomeVideoItem> videos = thirteenVideos();

        controller.startTasks(videos, null);
        // Thirteen tasks are started but only ten reach the executor.
        assertEquals(10, background.size());
        // Running one and idling delivers its finish, which queues a waiting task: ten minus one
        // plus one leaves ten queued.
        background.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, background.size());
    }

    @Test
    public void aWaitingDownloadPausedAndStartedAgainIsFetchedWhenItsTurnComes() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        List<HomeVideoItem> videos = thirteenVideos();
        // Ten run at once: the thirteenth waits for a slot, and the user pauses it and starts it again.
        HomeVideoItem waiting = videos.get(12);
        controller.startTasks(videos, null);
        controller.cancelTask(waiting);
        controller.startDownload(app, waiting, null);

        // Each pass lets finished tasks queue waiting ones on the main looper, so passes repeat
        // until no task is left.
        while (!background.isEmpty()) {
            runBackground();
        }
        assertArrayEquals(MediaTestSupport.served("mobile/video/" + waiting.getFilename()),
                Files.readAllBytes(new File(CommonUtils2.getCacheFilePath(waiting.getFilename())).toPath()));
    }

    @Test
    public void aPartFileIsStartedOverWhenTheServerSendsTheWholeFile() throws Exception {
        final byte[] whole = MediaTestSupport.served("mobile/video/k2_quxian.mp4");
        // A server that takes ranges, but answers this request with the whole file.
        HttpServer mirror = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        mirror.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            // Status 200 with the full length, not 206, is what makes the client discard its part
            // file.
            exchange.sendResponseHeaders(200, whole.length);
            exchange.getResponseBody().write(whole);
            exchange.close();
        });
        mirror.start();
        try {
            HomeVideoItem video = new HomeVideoItem();
            video.setUrl("http://localhost:" + mirror.getAddress().getPort() + "/k2_quxian.mp4");
            video.setFilename("k2_quxian.mp4");
            File file = new File(CommonUtils2.getCacheFilePath(video.getFilename()));
            // A 1000-byte part file of zeros, which a resumed download would keep at the start of
            // the result.
            Files.write(new File(file.getPath() + ".tmp").toPath(), new byte[1000]);

            controller.startDownload(app, video, null);
            Await.until(file::exists);
            // Equality with the served bytes shows that the part file was dropped and the whole
            // file written afresh.
            assertArrayEquals(whole, Files.readAllBytes(file.toPath()));
        } finally {
            mirror.stop(0);
        }
    }

    /** The videos of four bundled lists. */
    private List<HomeVideoItem> thirteenVideos() throws Exception {
        List<HomeVideoItem> videos = new ArrayList<>();
        for (int raw : new int[]{R.raw.kemu3videolink_old, R.raw.huoche2videolink, R.raw.huoche3videolink,
                R.raw.keche2videolink}) {
            // The four raw lists together hold thirteen videos, which the assertion below checks
            // before any test depends on the count.
            videos.addAll(FileUtils.readJsonStream(app, app.getResources().openRawResource(raw),
                    HomeVideoList.class).getData());
        }
        assertEquals(13, videos.size());
        return videos;
    }

    private ListView openSubjectTwoList() {
        VideoDownActivity list = Robolectric.buildActivity(VideoDownActivity.class,
                new Intent(app, VideoDownActivity.class).putExtra("kemuType", 2)).setup().get();
        // Idling lets the list load its rows and their stored states before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewById(R.id.lv_down);
    }

    private static int state(ListView rows, int position) {
        // The state is read from the adapter item, not from the row's views, so it holds even
        // before the row is redrawn.
        return ((HomeVideoItem) rows.getItemAtPosition(position)).getState();
    }

    private void runBackground() throws InterruptedException {
        while (!background.isEmpty()) {
            // Each task runs on its own thread, joined before the next starts, so downloads run
            // off the main thread but one after another.
            Thread worker = new Thread(background.remove(0));
            worker.start();
            worker.join();
        }
        // Idling afterwards delivers what the tasks posted to the main thread, such as state
        // changes and newly queued tasks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
