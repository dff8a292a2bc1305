package com.quameto.media;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quameto.db.helper.UserPrefs;
import com.quameto.service.DownloadController;
import com.quameto.service.DownloadService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the video, download and web page tests share. */
final class MediaTestSupport {

    private MediaTestSupport() {
    }

    /**
     * UserPrefs keeps the user_info store of the first test's Application in a static field:
     * points it at this test's, as on a device where there is one Application.
     */
    static void freshPrefs(Application app) throws ReflectiveOperationException {
        Field prefs = UserPrefs.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, app.getSharedPreferences("user_info", Context.MODE_PRIVATE));
    }

    /**
     * Does the system's part of binding DownloadService: a bind reaches one running service, and
     * unbinding does not report a disconnect (as on a device). Returns the service's controller.
     */
    static DownloadController bindDownloadService(Application app) {
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                service.onBind(null));
        return service;
    }

    /** Answers the "not on Wi-Fi" question with "continue". */
    static void confirmMobileDownload() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts shown in a view and its children, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The bytes the stand-in serves at the path. */
    static byte[] served(String path) throws IOException {
        try (InputStream in = new URL("http://localhost:18080/" + path).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
