/*
 * Tests the GIF recording screen in native graphics mode, so bitmaps hold real pixels. Holding the
 * record button, the test appends frames straight into the screen's private mFrames list through
 * reflection, then releases the button. The screen must then finish with a result whose first
 * PhotoItem points at a written GIF file. Decoding that file and sampling one pixel in each half
 * checks that the encoding kept both frame colours within 4 per channel.
 */
package com.quameto.community;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.quameto.Await;
import com.quameto.bean.PhotoItem;
import com.quameto.ui.activitys.examgroup.gif.GifRecodActivity;
import com.quameto.zgz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifRecordTest {

    @Test
    public void theRecordedClipKeepsTheColoursOfItsFrames() throws Exception {
        // Registers camera id 0 with Robolectric's camera shadow, so camera lookups made while the
        // screen is set up find one camera.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        GifRecodActivity screen = Robolectric.buildActivity(GifRecodActivity.class).setup().get();
        // The camera's frames, as the screen keeps them (the device's YUV decoding has no stand-in
        // here): top half orange, bottom half teal, neither a level of a fixed 6x7x6 palette.
        Field field = GifRecodActivity.class.getDeclaredField("mFrames");
        field.setAccessible(true);
        // The cast is unchecked. Adding to the list the screen itself holds is how frames reach
        // the recorder in this test.
        List<Bitmap> frames = (List<Bitmap>) field.get(screen);

        View record = screen.findViewById(R.id.btn_gif_record);
        // An ACTION_DOWN at (0,0) starts the hold; the matching ACTION_UP after the loop ends it.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Six rounds, each advancing the main looper by 250 ms before appending a frame, so the
        // hold spans 1.5 s of looper time with a frame added after each step.
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // Each frame is 240x320: rows 0 to 159 stay orange (179,103,53) and rows 160 to 319
            // are painted teal (23,131,119) pixel by pixel.
            Bitmap frame = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.rgb(179, 103, 53));
            for (int y = 160; y < 320; y++) {
                for (int x = 0; x < 240; x++) {
                    frame.setPixel(x, y, Color.rgb(23, 131, 119));
                }
            }
            frames.add(frame);
        }
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Await.until(screen::isFinishing);

        Intent result = shadowOf(screen).getResultIntent();
        PhotoItem clip = ((List<PhotoItem>) result.getSerializableExtra("img_paths")).get(0);
        byte[] bytes = Files.readAllBytes(Paths.get(clip.gifPath.substring("file://".length())));
        Bitmap gif = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // The pixel (120,80) lies in the orange top half and (120,240) lies in the teal bottom
        // half of a 240x320 frame.
        assertClose(Color.rgb(179, 103, 53), gif.getPixel(120, 80));
        assertClose(Color.rgb(23, 131, 119), gif.getPixel(120, 240));
    }

    /**
     * Passes when red, green and blue each differ by at most 4; alpha is not compared. For
     * example, expected ffb36735 and actual ffb56634 differ by 2, 1 and 1, so the check passes.
     * The failure message shows both colours in hex.
     */
    private static void assertClose(int expected, int actual) {
        assertTrue(Integer.toHexString(expected) + " shown as " + Integer.toHexString(actual),
                Math.abs(Color.red(expected) - Color.red(actual)) <= 4
                        && Math.abs(Color.green(expected) - Color.green(actual)) <= 4
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 4);
    }
}
