package com.lorvovia.porsi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.lorvovia.porsi.utils.AppConfig;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InputScreenTest {
    @Rule public MockWebServer server = new MockWebServer();
    private InputScreen screen;
    private TextView number;

    @Before
    public void setUp() {
        AppConfig.baseUrl = server.url("").toString().replaceAll("/$", "");
        screen = Robolectric.buildActivity(InputScreen.class).setup().get();
        number = screen.findViewById(R.id.et_porsi);
    }

    @Test
    public void tapOnSearchSendsEncodedNumberAndOpensResult() throws Exception {
        String body = "{\"error\":false,\"nama\":\"Budi\"}";
        server.enqueue(new MockResponse().setBody(body));
        InputMethodManager imm = (InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(number, 0);
        number.setText("12345 67+8");

        screen.findViewById(R.id.ic_search).performClick();

        assertFalse(shadowOf(imm).isSoftInputVisible());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Intent result = Await.until(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals("/api/parser2022.php?noporsi=12345%2067%2B8", server.takeRequest().getPath());
        assertEquals(ResultScreen.class.getName(), result.getComponent().getClassName());
        assertEquals(body, result.getStringExtra("data"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shortNumberIsRefusedAndServerErrorOpensNoResult() throws Exception {
        number.setText("1234");
        screen.findViewById(R.id.ic_search).performClick();
        assertEquals("No Porsi terlalu pendek", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        server.enqueue(new MockResponse().setResponseCode(404).setBody("{\"error\":\"tidak ditemukan\"}"));
        number.setText("99999");
        number.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Await.until(() -> !dialog.isShowing());
        assertEquals("/api/parser2022.php?noporsi=99999", server.takeRequest().getPath());
        assertEquals(1, server.getRequestCount());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
