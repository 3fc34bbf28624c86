package com.cylano;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Asks for a text and looks for it in CommonClass.RdBuff, ignoring case: forwards from just after
 * the window's start, leaving the match in RefIdx, or backwards from just before it, leaving the
 * match in Idx with ScrollDir SCROLL_LEFT. NoChangeinText stays true when nothing was found.
 */
public class FindTextActivity extends Activity {
    private EditText edtFindText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_text);
        CommonClass.NoChangeinText = true;
        edtFindText = findViewById(R.id.edtFindText);
        Button btnFindNext = findViewById(R.id.btnFindNext);
        Button btnFindPrevious = findViewById(R.id.btnFindPrevious);
        btnFindNext.setOnClickListener(v -> find(true));
        btnFindPrevious.setOnClickListener(v -> find(false));
    }

    private void find(boolean forwards) {
        String wanted = edtFindText.getText().toString();
        int found = wanted.isEmpty() ? -1 : indexOf(wanted, forwards);
        if (found < 0) {
            Toast.makeText(this, "\"" + wanted + "\" not found", Toast.LENGTH_LONG).show();
            AccessibilityUtil.getInstance().sayMessage(wanted + " not found", this);
            return;
        }
        CommonClass.NoChangeinText = false;
        if (forwards) {
            CommonClass.RefIdx = found;
            CommonClass.ScrollDir = CommonClass.SCROLL_RIGHT;
        } else {
            CommonClass.Idx = found;
            CommonClass.ScrollDir = CommonClass.SCROLL_LEFT;
        }
        setResult(RESULT_OK);
        finish();
    }

    private int indexOf(String wanted, boolean forwards) {
        String text = new String(CommonClass.RdBuff, StandardCharsets.ISO_8859_1).toLowerCase(Locale.ROOT);
        String key = wanted.toLowerCase(Locale.ROOT);
        if (forwards) {
            return text.indexOf(key, CommonClass.RefIdx + 1);
        }
        return CommonClass.RefIdx == 0 ? -1 : text.lastIndexOf(key, CommonClass.RefIdx - 1);
    }
}
