package com.lorvovia.porsi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lorvovia.porsi.utils.AppConfig;
import com.lorvovia.porsi.utils.AppUtils;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingScreenTest {
    @Rule public MockWebServer server = new MockWebServer();

    @Test
    public void pingsServerThenOpensInputEvenOnError() throws Exception {
        AppConfig.baseUrl = server.url("").toString().replaceAll("/$", "");
        server.enqueue(new MockResponse().setBody("{\"status\":\"ok\"}"));
        server.enqueue(new MockResponse().setResponseCode(500));
        for (int i = 0; i < 2; i++) {
            LoadingScreen screen = Robolectric.buildActivity(LoadingScreen.class).setup().get();
            Intent next = Await.until(() -> shadowOf(screen).getNextStartedActivity());
            assertEquals(InputScreen.class.getName(), next.getComponent().getClassName());
            RecordedRequest ping = server.takeRequest();
            assertEquals("/api/ping.php?start=true&appver=0.9.0", ping.getPath());
            assertEquals(AppUtils.getUserAgent(screen), ping.getHeader("User-Agent"));
        }
    }
}
