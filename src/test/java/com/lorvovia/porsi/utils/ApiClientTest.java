package com.lorvovia.porsi.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.lorvovia.porsi.Await;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    @Rule public MockWebServer server = new MockWebServer();
    private final Context context = RuntimeEnvironment.getApplication();

    /** Keeps the callback's outcome as "ok:body" or "error:body". */
    static class Outcome implements ApiClient.Callback {
        volatile String value;
        @Override public void onSuccess(String json) { value = "ok:" + json; }
        @Override public void onError(String errorString) { value = "error:" + errorString; }
    }

    private String send(String path, ArrayMap<String, String> headers, ArrayMap<String, Object> params) throws InterruptedException {
        Outcome outcome = new Outcome();
        ApiClient.getInstance(context).request(path, headers, params, null, outcome);
        return Await.until(() -> outcome.value);
    }

    @Test
    public void requestSendsHeadersQueryAndAppUserAgentAndSortsReplies() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"a\":1}"));
        server.enqueue(new MockResponse().setResponseCode(201).setBody("dibuat"));
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Porsi", "cek");
        headers.put("User-Agent", "caller");
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("a", 1);
        params.put("b", 2);

        assertEquals("ok:{\"a\":1}", send(server.url("/api/x.php").toString(), headers, params));
        RecordedRequest sent = server.takeRequest();
        assertEquals("/api/x.php?a=1&b=2", sent.getPath());
        assertEquals("cek", sent.getHeader("X-Porsi"));
        assertEquals(AppUtils.getUserAgent(context), sent.getHeader("User-Agent"));

        assertEquals("error:dibuat", send(server.url("/api/x.php").toString(), null, null));

        String unreachable = server.url("/api/x.php").toString();
        server.shutdown();
        assertEquals("error:APIs not working...", send(unreachable, null, null));
    }

    @Test
    public void cancelByTagCancelsOnlyCallsWithThatTag() throws Exception {
        for (int i = 0; i < 3; i++) {
            server.enqueue(new MockResponse().setBody("selesai").setHeadersDelay(1, TimeUnit.SECONDS));
        }
        ApiClient client = ApiClient.getInstance(context);
        Outcome tagged = new Outcome(), otherTag = new Outcome(), untagged = new Outcome();
        client.getWithTag(server.url("/a").toString(), "InputScreen", tagged);
        client.getWithTag(server.url("/b").toString(), "Lain", otherTag);
        client.get(server.url("/c").toString(), untagged);
        Await.until(() -> server.getRequestCount() == 3);

        client.cancelByTag("InputScreen");

        assertEquals("error:APIs not working...", Await.until(() -> tagged.value));
        assertEquals("ok:selesai", Await.until(() -> otherTag.value));
        assertEquals("ok:selesai", Await.until(() -> untagged.value));
    }
}
