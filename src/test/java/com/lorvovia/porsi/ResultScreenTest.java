package com.lorvovia.porsi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest {

    private LinearLayout open(String data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultScreen.class);
        if (data != null) intent.putExtra("data", data);
        return Robolectric.buildActivity(ResultScreen.class, intent).setup().get().findViewById(R.id.cont_content);
    }

    private static String texts(LinearLayout rows) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) out.append(((TextView) rows.getChildAt(i)).getText()).append('|');
        return out.toString();
    }

    @Test
    public void listsEachKeyButErrorInReplyOrder() {
        LinearLayout rows = open("{\"nama\":\"Budi\",\"error\":false,\"kota\":\"Depok\",\"tahun\":2031}");

        assertEquals("nama|Budi|kota|Depok|tahun|2031|", texts(rows));
        TextView value = (TextView) rows.getChildAt(1);
        assertEquals(24f * value.getResources().getDisplayMetrics().scaledDensity, value.getTextSize(), 0.01f);
        assertTrue((value.getTypeface().getStyle() & Typeface.BOLD) != 0);
        assertEquals(0, ((ViewGroup.MarginLayoutParams) rows.getChildAt(0).getLayoutParams()).topMargin);
        assertEquals(16, ((ViewGroup.MarginLayoutParams) rows.getChildAt(2).getLayoutParams()).topMargin);
    }

    @Test
    public void badOrMissingDataLeavesScreenEmpty() {
        assertEquals(0, open("bukan json").getChildCount());
        assertEquals(0, open(null).getChildCount());
    }
}
