/*
 * Turns the JSON text received in the "data" extra into a vertical list of label and value rows.
 * Each top-level key except "error" adds two TextViews to cont_content: the key, then its value in
 * bold 24sp. When data is missing, the screen stays blank; when it cannot be parsed, a toast is
 * shown.
 */
package com.lorvovia.porsi;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Iterator;

import org.json.JSONObject;

public class ResultScreen extends Activity {
    private String tag = ResultScreen.class.getSimpleName();
    private String data;

    @BindView(R.id.cont_content)
    LinearLayout cont_content;

    private void showResult() {
        try {
            JSONObject json = new JSONObject(data);
            // Rows appear in the order in which the JSONObject's key iterator returns them.
            Iterator<String> keys= json.keys();
            // Counts rows that are actually added, so a skipped "error" key does not count. For
            // {"error":"","a":"1","b":"2"}, "a" is the first row and gets no margin, while "b"
            // gets the top margin.
            int i= 0;
            while (keys.hasNext()){
                String key= keys.next();

                if(key.equals("error")) continue;

                // optString turns numbers, booleans and nested objects into their string form, so
                // a nested value is shown as raw JSON text.
                String val= json.optString(key);

                Log.d(tag, "showResult: " + key + "|" + val);

                TextView tv_key = new TextView(this);
                tv_key.setText(key);
                if(i>0) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // setMargins takes pixels, so this 16 is 16 px, not 16 dp.
                    params.setMargins(0,16,0,0);
                    tv_key.setLayoutParams(params);
                }

                cont_content.addView(tv_key);

                TextView tv_value = new TextView(this);
                tv_value.setText(val);
                tv_value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                tv_value.setTypeface(tv_value.getTypeface(), Typeface.BOLD);

                cont_content.addView(tv_value);

                i++;
            }
        } catch (Exception e){
            Log.d(tag, "showResult: " + e.toString());
            Toast.makeText(this, "Data tidak dapat dibaca", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitvity_result);
        // Binding has to happen before showResult, which adds views to cont_content.
        ButterKnife.bind(this);
        data = getIntent().getStringExtra("data");
        Log.d(tag, "onCreate: " + data);

        if (data != null) {
            showResult();
        }
    }

}
