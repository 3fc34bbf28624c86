package com.cylano;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.cylano.activity.SelectRemoteModeActivity;
import com.cylano.activity.TutorialActivity;
import com.cylano.activity.WelcomeScreenActivity;
import com.cylano.utils.CustomSettingsOptionsActivity;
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

    private OnlineModeFragment onlineTab() {
        return (OnlineModeFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Opens the online settings panel as a self-voicing user does (the overflow menu), taps a row and hands the result back. */
    private String panel(int row) {
        while (shadowOf(main).getNextStartedActivity() != null) ;
        main.closeOptionsMenu();
        ShadowLooper.idleMainLooper();
        main.openOptionsMenu();
        ShadowLooper.idleMainLooper();
        Intent panelIntent = shadowOf(main).getNextStartedActivity();
        while (shadowOf(main).getNextStartedActivityForResult() != null) ;
        assertEquals(CustomSettingsOptionsActivity.class.getName(), TestSupport.startedClass(panelIntent));
        assertNotNull(panelIntent);
        CustomSettingsOptionsActivity options = Robolectric.buildActivity(CustomSettingsOptionsActivity.class, panelIntent).setup().get();
        options.findViewById(row).performClick();
        // Handed to the tab as the framework does (Robolectric matches a repeated intent to its first request code).
        onlineTab().onActivityResult(OnlineModeFragment.REQUEST_SETTINGS_OPTION, shadowOf(options).getResultCode(), null);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(main).getNextStartedActivity();
        return started == null ? null : started.getComponent() != null ? started.getComponent().getClassName() : started.getAction();
    }

    @Test
    public void everyOnlineSettingsPanelOptionActs() {
        Preferences.getInstance().SavePrefBoolean("pref_is_self_voicing_enabled", true);
        assertEquals(TranslationTableActivity.class.getName(), panel(R.id.id_Translation_Table));
        assertEquals(FontSettingActivity.class.getName(), panel(R.id.id_FontSetting_OnlineMode));
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, panel(R.id.id_sendfile));
        assertEquals(TutorialActivity.class.getName(), panel(R.id.id_go_to_tutorials));
        assertEquals(android.provider.Settings.ACTION_SETTINGS, panel(R.id.id_Settings));

        panel(R.id.id_display_braille_font);
        assertEquals(android.view.View.GONE, main.findViewById(R.id.txt_braille_online).getVisibility());
        panel(R.id.id_set_teacher_virtual_keyboard);
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.et_chat).getVisibility());
        ((TextView) main.findViewById(R.id.txt_text_online)).setText("Read me");
        panel(R.id.id_set_talkback_content);
        assertEquals("Read me", TestSupport.lastSpoken());
        boolean logging = Constants.ConnectionLogEnable;
        panel(R.id.id_LoggingMenu);
        assertEquals(!logging, Constants.ConnectionLogEnable);

        // Change mode: the welcome screen from home; coming back sets the action bar for the new mode.
        String welcome = panel(R.id.id_change_your_mode);
        assertEquals(WelcomeScreenActivity.class.getName(), welcome);
        Preferences.getInstance().SavePrefBoolean("pref_remote_connection_mode", true);
        onlineTab().onActivityResult(OnlineModeFragment.REQUEST_CHANGE_MODE, Activity.RESULT_CANCELED, null);
        assertEquals("Teacher", main.getSupportActionBar().getTitle());

        panel(R.id.id_self_voicing);
        assertTrue(!Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled"));
        Preferences.getInstance().SavePrefBoolean("pref_is_self_voicing_enabled", true);
        assertEquals(OfflineModeActivity.class.getName(), panel(R.id.id_read_a_file));
        assertEquals(SelectRemoteModeActivity.class.getName(), panel(R.id.id_change_remote_mode));
        assertTrue(main.isFinishing());
    }

    @Test
    public void closeApplicationFromThePanelFinishesTheApp() {
        Preferences.getInstance().SavePrefBoolean("pref_is_self_voicing_enabled", true);
        panel(R.id.id_Close_Application);
        assertTrue(main.isFinishing());
    }
}
