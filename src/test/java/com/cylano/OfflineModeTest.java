package com.cylano;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.cylano.utils.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OfflineModeTest {
    private OfflineModeActivity offline;

    @Before
    public void openOfflineTab() {
        TestSupport.reset();
        Preferences.getInstance().SavePrefBoolean("pref_is_classroom_mode", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.menu_offline).performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(main).getNextStartedActivity();
        offline = Robolectric.buildActivity(OfflineModeActivity.class, started).setup().get();
        CommonClass.RdBuff = null;
    }

    private String text(int id) {
        return ((TextView) offline.findViewById(id)).getText().toString();
    }

    @Test
    public void browsedTextFileShowsItsFirstWindow() throws Exception {
        offline.findViewById(R.id.btnNextWord).performClick();
        assertEquals("Please browse the file", ShadowToast.getTextOfLatestToast());

        File book = new File(Environment.getExternalStorageDirectory(), "book.txt");
        try (FileOutputStream out = new FileOutputStream(book)) {
            out.write(CommonClassTest.TEXT.getBytes());
        }
        offline.findViewById(R.id.btnBrowse).performClick();
        Intent pick = shadowOf(offline).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        shadowOf(offline).receiveResult(pick, -1,
                new Intent().setData(Uri.parse("content://com.android.externalstorage.documents/document/primary:book.txt")));

        assertEquals("book.txt", text(R.id.txtFileName_Offline));
        assertEquals("The quick brown fox\n", text(R.id.txtText_OfflineMode));
        assertEquals(CommonClass.EnglishStringToBraille("The quick brown fox\n"), text(R.id.txtBraille_OfflineMode));
        offline.findViewById(R.id.btnNextWord).performClick();
        assertEquals("quick brown fox\njump", text(R.id.txtText_OfflineMode));
    }
}
