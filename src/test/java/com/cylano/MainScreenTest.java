package com.cylano;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.cylano.utils.Preferences;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen and its online tab, in Remote mode as a logged-in student. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.reset();
        Preferences prefs = Preferences.getInstance();
        prefs.SavePrefBoolean("pref_is_classroom_mode", false);
        prefs.SavePrefBoolean("pref_remote_connection_mode", false);
        prefs.SavePrefBoolean("pref_is_log_in", true);
        prefs.SavePrefString("pref_connect_id", "123456789");
        prefs.SavePrefString("pref_connect_password", "4321");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void studentTitleTabsPermissionsAndSettingsKeptAcrossStarts() {
        assertEquals("Student", main.getSupportActionBar().getTitle());
        assertNotNull("permissions are asked", shadowOf(main).getLastRequestedPermission());
        BottomNavigationView tabs = main.findViewById(R.id.bottom_navigation);
        main.findViewById(R.id.menu_offline).performClick();
        assertEquals(OfflineModeActivity.class.getName(), TestSupport.startedClass(shadowOf(main).getNextStartedActivity()));
        // Back from the offline screen finds the online tab.
        assertEquals(R.id.menu_online, tabs.getSelectedItemId());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof OnlineModeFragment);

        Constants.FONT_SIZE = 3;
        Constants.LastConnectedDevice = "Reader 20 A1";
        controller.pause().stop().destroy();
        Constants.FONT_SIZE = 2;
        Constants.LastConnectedDevice = "";
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(3, Constants.FONT_SIZE);
        assertEquals("Reader 20 A1", Constants.LastConnectedDevice);
    }

    @Test
    public void remoteIdPanelShowsTheCredentialsAndSharesThem() {
        assertEquals("123456789", ((TextView) main.findViewById(R.id.txt_user_id)).getText().toString());
        assertEquals("4321", ((TextView) main.findViewById(R.id.txt_user_password)).getText().toString());
        main.findViewById(R.id.btn_cancel_dialog).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("123456789"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("4321"));
    }

    @Test
    public void licenceActivationRefusesEmptyAndInvalidCodes() {
        shadowOf(main).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(main).clickMenuItem(R.id.id_ActivateLicenseMenu);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LicenseManagement.class.getName(), TestSupport.startedClass(intent));
        LicenseManagement licence = Robolectric.buildActivity(LicenseManagement.class, intent).setup().get();
        licence.findViewById(R.id.id_Add_lic).performClick();
        assertEquals("Please enter License code.", ShadowToast.getTextOfLatestToast());

        ((TextView) licence.findViewById(R.id.id_Edit_lic_ID_Code)).setText("NOTAVALIDCODE123456");
        licence.findViewById(R.id.id_Add_lic).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(licence).getResultCode());
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(licence).getResultIntent());
        assertEquals("License activation error...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, Constants.totalDeviceActivated);
    }

    @Test
    public void createLogAppendsToTheLogFileWithStoragePermission() throws Exception {
        File log = new File(Environment.getExternalStorageDirectory(), "Orbit_Teacher_Error_Log.txt");
        log.delete();
        MainActivity.createLog("first", "no permission yet");
        assertTrue(!log.exists());
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity.createLog("second", "one");
        MainActivity.createLog("third", "two");
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("Methode Name: second Details: one") && text.contains("Methode Name: third Details: two"));
    }
}
