/*
 * Talks to the StubServer on localhost port 18080 in two ways. Plain blocking URL reads check that
 * the answers follow the request's parameters. The app's own DatabaseManager call checks that a
 * response travels through Volley and is parsed into ApiEvaluate.
 */
package com.quameto;

import com.quameto.bean.api.ApiEvaluate;
import com.quameto.db.DatabaseManager;
import com.quameto.volley.VolleyUtil;
import com.android.volley.VolleyError;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StubServerTest {

    @BeforeClass
    public static void startServer() {
        StubServer.ensureStarted();
    }

    private static String get(String path) throws Exception {
        // openStream blocks this thread until the body arrives, so no looper needs to run for
        // these reads.
        try (InputStream in = new URL("http://localhost:18080/" + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void serverAnswersFromItsDataAndFollowsTheRequest() throws Exception {
        String coach = get("richman/layout/act?type=actentry&cartype=7");
        String smallCar = get("richman/layout/act?type=actentry&cartype=0");
        assertTrue(coach.contains("\"code\":0"));
        // Only cartype differs between the two requests, so different bodies show that the server
        // reads it.
        assertNotEquals(coach, smallCar);
        String one = get("api/config?type=homeshare");
        assertTrue(one.contains("homeshare"));
        // Asking for type homeshare returns that entry without newdiscuss, so the type parameter
        // filters the config.
        assertTrue(!one.contains("newdiscuss"));
    }

    @Test
    public void appsOwnCallReachesTheServerAndParsesTheEnvelope() throws Exception {
        final AtomicReference<Object> answer = new AtomicReference<>();
        DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).loadEvaluate(
                new VolleyUtil.ResultCallback<ApiEvaluate>() {
                    @Override
                    public void onSuccess(ApiEvaluate evaluate) {
                        answer.set(evaluate);
                    }

                    @Override
                    public void onFail(VolleyError error) {
                        answer.set(error);
                    }
                });
        // Volley delivers the callback through the main looper, which Await idles until onSuccess
        // or onFail has stored a value.
        Await.until(() -> answer.get() != null);
        // If onFail stored a VolleyError, this cast throws, so a failed call still fails the test.
        ApiEvaluate evaluate = (ApiEvaluate) answer.get();
        assertEquals(0, evaluate.getCode());
        assertTrue(evaluate.getResult().getHomeshare().getData().getUrl().startsWith("http"));
    }
}
