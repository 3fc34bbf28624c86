/*
 * Tests the main screen in Remote mode for a logged-in student. It covers the action bar and tabs,
 * the online tab's menu and settings panel, licence activation, the remote id and password, socket
 * room events, dialog activities and the error log. setUp saves the preferences that choose this
 * mode and identity before MainActivity is built, because the activity reads them while it is set
 * up. Started activities are checked through the intents Robolectric records and then built from
 * those intents. Their results go back through receiveResult or straight to the online fragment's
 * onActivityResult. Several helpers empty the recorded intent queues first, so the next intent
 * read belongs to the action just taken.
 */
package com.cylano;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cylano.activity.SelectRemoteModeActivity;
import com.cylano.activity.TutorialActivity;
import com.cylano.activity.WelcomeScreenActivity;
import com.cylano.models.UserDataList;
import com.cylano.utils.CustomAlertDisplayDialogActivity;
import com.cylano.utils.CustomSettingsOptionsActivity;
import com.cylano.utils.Preferences;
import com.cylano.utils.SocketManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONObject;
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
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import io.socket.client.Socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen and its online tab, in Remote mode as a logged-in student. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Kept so tests can pause, destroy or recreate the same activity instance.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.reset();
        Preferences prefs = Preferences.getInstance();
        // With both classroom mode and remote connection mode off, the screen takes the student
        // role, as the Student title in the first test shows.
        prefs.SavePrefBoolean("pref_is_classroom_mode", false);
        prefs.SavePrefBoolean("pref_remote_connection_mode", false);
        prefs.SavePrefBoolean("pref_is_log_in", true);
        // The remote id panel later shows these saved credentials.
        prefs.SavePrefString("pref_connect_id", "123456789");
        prefs.SavePrefString("pref_connect_password", "4321");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void studentTitleTabsPermissionsAndSettingsKeptAcrossStarts() {
        // The student role sets both the title and the student status bar colour.
        assertEquals("Student", main.getSupportActionBar().getTitle());
        assertEquals(main.getColor(R.color.student_navigation_bar_color), main.getWindow().getStatusBarColor());
        assertNotNull("permissions are asked", shadowOf(main).getLastRequestedPermission());
        BottomNavigationView tabs = main.findViewById(R.id.bottom_navigation);
        // The offline tab starts OfflineModeActivity instead of swapping fragments, and the
        // selection falls back to the online tab.
        main.findViewById(R.id.menu_offline).performClick();
        assertEquals(OfflineModeActivity.class.getName(), TestSupport.startedClass(shadowOf(main).getNextStartedActivity()));
        // Back from the offline screen finds the online tab.
        assertEquals(R.id.menu_online, tabs.getSelectedItemId());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof OnlineModeFragment);

        Constants.FONT_SIZE = 3;
        Constants.LastConnectedDevice = "Reader 20 A1";
        // Destroying the activity saves the font size and the last connected device.
        controller.pause().stop().destroy();
        // Overwriting the static values means the next start can only get 3 and the device name
        // back by reading what was saved.
        Constants.FONT_SIZE = 2;
        Constants.LastConnectedDevice = "";
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(3, Constants.FONT_SIZE);
        assertEquals("Reader 20 A1", Constants.LastConnectedDevice);
    }

    @Test
    public void remoteModeMenuIsTheTabsOwnAndItsFontItemResizesTheTab() {
        Menu menu = SessionTest.toolbarMenu(main);
        // In Remote mode the connect, disconnect, font, formatting and table items are shown. The
        // self voicing, logging, connection page and send file items are hidden.
        for (int id : new int[]{R.id.id_Connect, R.id.id_Disconnect, R.id.id_FontSetting_OnlineMode, R.id.id_TextFormatting, R.id.id_Translation_Table}) {
            assertTrue(menu.findItem(id).isVisible());
        }
        for (int id : new int[]{R.id.id_self_voicing, R.id.id_LoggingMenu, R.id.id_connection_page, R.id.id_sendfile}) {
            assertFalse(menu.findItem(id).isVisible());
        }
        while (shadowOf(main).getNextStartedActivityForResult() != null) ;
        // The for-result queue was emptied just above, so the next entry comes from Connect.
        menu.performIdentifierAction(R.id.id_Connect, 0);
        assertEquals(DeviceListActivity.class.getName(), TestSupport.startedClass(shadowOf(main).getNextStartedActivityForResult().intent));

        menu.performIdentifierAction(R.id.id_FontSetting_OnlineMode, 0);
        Intent fontIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        FontSettingActivity screen = Robolectric.buildActivity(FontSettingActivity.class, fontIntent).setup().get();
        // Choosing Largest and then OK returns a result. Once that result is passed back, the
        // online text takes the huge_font size, compared within 0.01 pixels.
        screen.findViewById(R.id.radioLargest).performClick();
        screen.findViewById(R.id.btnOk).performClick();
        shadowOf(main).receiveResult(fontIntent, shadowOf(screen).getResultCode(), null);
        assertEquals(main.getResources().getDimension(R.dimen.huge_font), ((TextView) main.findViewById(R.id.txt_text_online)).getTextSize(), 0.01);
    }

    @Test
    public void remoteIdPanelShowsTheCredentialsAndSharesThem() {
        assertEquals("123456789", ((TextView) main.findViewById(R.id.txt_user_id)).getText().toString());
        assertEquals("4321", ((TextView) main.findViewById(R.id.txt_user_password)).getText().toString());
        // The btn_cancel_dialog button starts a chooser wrapping an ACTION_SEND intent whose text
        // holds both the id and the password.
        main.findViewById(R.id.btn_cancel_dialog).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("123456789"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("4321"));

        // Made again (as on rotation), the panel keeps the last file's name.
        CommonClass.LastFileName = "notes.txt";
        // LastFileName is static, so recreating the activity must not clear it.
        controller.recreate();
        assertEquals("notes.txt", CommonClass.LastFileName);
    }

    @Test
    public void licenceActivationRefusesEmptyAndInvalidCodes() {
        shadowOf(main).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(main).clickMenuItem(R.id.id_ActivateLicenseMenu);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LicenseManagement.class.getName(), TestSupport.startedClass(intent));
        LicenseManagement licence = Robolectric.buildActivity(LicenseManagement.class, intent).setup().get();
        licence.findViewById(R.id.id_Add_lic).performClick();
        // An empty code is refused on the licence screen with a toast, and no result is returned.
        assertEquals("Please enter License code.", ShadowToast.getTextOfLatestToast());

        ((TextView) licence.findViewById(R.id.id_Edit_lic_ID_Code)).setText("NOTAVALIDCODE123456");
        licence.findViewById(R.id.id_Add_lic).performClick();
        // An invalid code still comes back with RESULT_OK. The main screen rejects it only after
        // the result arrives, showing an error dialog and leaving the activated count at 0.
        assertEquals(Activity.RESULT_OK, shadowOf(licence).getResultCode());
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(licence).getResultIntent());
        assertEquals("License activation error...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, Constants.totalDeviceActivated);

        // With no devices saved, the list's only first row is the none_activated_device string.
        assertEquals(main.getString(R.string.none_activated_device), firstActivatedDevice(main));
        // Devices activated earlier are kept in the settings and listed after the next start.
        main.getSharedPreferences("Orbit Teacher", Activity.MODE_PRIVATE).edit()
                .putInt("totaldeviceactivated", 1).putString("activatedOR20Device0", "00:11:22:33:44:55").commit();
        // The count and the per-index address key written here are read when the activity starts,
        // so a new activity lists the saved address first.
        assertEquals("00:11:22:33:44:55", firstActivatedDevice(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    /** Opens the activated devices list from the online tab's menu and reads its first row. */
    private static String firstActivatedDevice(MainActivity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        // The started queue was emptied above, so the next intent is the one from this menu click.
        shadowOf(activity).clickMenuItem(R.id.id_CheckLicenseInfoMenu);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivatedDeviceActivity.class.getName(), TestSupport.startedClass(intent));
        ActivatedDeviceActivity list = Robolectric.buildActivity(ActivatedDeviceActivity.class, intent).setup().get();
        // String.valueOf turns the first adapter item into text whatever type the adapter holds.
        return String.valueOf(((ListView) list.findViewById(R.id.id_activated_device_list)).getAdapter().getItem(0));
    }

    @Test
    public void remoteIdPasswordChangeFollowsItsRulesThenTheServer() throws IOException {
        // The user returned by SessionTest.register provides the token saved for the password
        // request.
        UserDataList user = SessionTest.register("Ann Lee");
        Preferences.getInstance().SavePrefString("pref_token", user.getToken());
        EditText password = main.findViewById(R.id.txt_user_password);
        String[][] refused = {{"", main.getString(R.string.valid_empty_password)},
                {"12345", "Password must be in 4 digit only."}, {"abc", "Password must be in 6 character long."}};
        // Each pair is an input and the toast it must produce: an empty field, five digits and
        // three letters.
        for (String[] rule : refused) {
            password.setText(rule[0]);
            main.findViewById(R.id.btn_change_password).performClick();
            assertEquals(rule[1], ShadowToast.getTextOfLatestToast());
        }
        // Six letters pass the checks, and the test waits until the success toast appears.
        password.setText("qwerty");
        main.findViewById(R.id.btn_change_password).performClick();
        AccountsTest.await(() -> "password changed successfully".equals(ShadowToast.getTextOfLatestToast()));
        // After success, both the new password and the user's connect id are saved.
        assertEquals("qwerty", Preferences.getInstance().getPrefString("pref_connect_password"));
        assertEquals(user.getConnectId(), Preferences.getInstance().getPrefString("pref_connect_id"));

        // The user leaves the screen before the answer comes: it is saved, and nothing fails.
        password.setText("asdfgh");
        main.findViewById(R.id.btn_change_password).performClick();
        // The activity is destroyed while the request is pending. The await ends only when the
        // later password is saved, so the answer is still handled after destroy.
        controller.pause().stop().destroy();
        AccountsTest.await(() -> "asdfgh".equals(Preferences.getInstance().getPrefString("pref_connect_password")));
    }

    @Test
    public void sessionEventsNameThePeerByRoleAndPassOverAMissingKey() throws Exception {
        // The listeners on the shared socket are called directly with JSON built here, so no
        // server is involved.
        Socket socket = SocketManager.getInstance().getSocket();
        Preferences.getInstance().SavePrefString("pref_user_full_name", "Sue Student");
        JSONObject accepted = new JSONObject().put("room_public_id", "r1").put("requested_user_full_name", "Sue Student");
        // This accepted event has no request_to_user_full_name, and the handler must pass over it
        // without a toast or a crash.
        socket.listeners("join_room_request_accepted").get(0).call(accepted);
        // A text event with no fields is also passed over.
        socket.listeners("text_streaming").get(0).call(new JSONObject());
        ShadowLooper.idleMainLooper();
        // The connect icon is still hidden once the room is accepted, even without the peer's
        // name.
        assertEquals(View.GONE, main.findViewById(R.id.iv_remote_connect).getVisibility());
        assertNull(ShadowToast.getLatestToast());

        // A student asked to join, so the peer is the user the request went to.
        socket.listeners("join_room_request_accepted").get(0).call(accepted.put("request_to_user_full_name", "Tom Teacher"));
        ShadowLooper.idleMainLooper();
        assertEquals("Connected to Tom Teacher", ShadowToast.getTextOfLatestToast());
        assertEquals("Tom Teacher", main.getSupportActionBar().getTitle());
        // Leaving the room names the peer in a toast and puts back the role title.
        socket.listeners("room_disconnected").get(0).call(new JSONObject());
        ShadowLooper.idleMainLooper();
        assertEquals("Tom Teacher Disconnected", ShadowToast.getTextOfLatestToast());
        assertEquals("Student", main.getSupportActionBar().getTitle());
    }

    @Test
    public void alertAndPermissionDialogsShowTheirTextAndReturnTheirResults() {
        // Storage refused for good, with self voicing: the alert dialog tells why.
        Preferences.getInstance().SavePrefBoolean("pref_is_self_voicing_enabled", true);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // A denial for request code 2000 starts two intents in order: the app details settings
        // first, then the alert dialog activity.
        main.onRequestPermissionsResult(2000, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        Intent told = shadowOf(main).getNextStartedActivity();
        CustomAlertDisplayDialogActivity alert = Robolectric.buildActivity(CustomAlertDisplayDialogActivity.class, told).setup().get();
        assertEquals(main.getString(R.string.permissions_error), ((TextView) alert.findViewById(R.id.txt_title)).getText().toString());
        // This alert has only an OK button.
        assertEquals(View.GONE, alert.findViewById(R.id.btnCancel).getVisibility());
        alert.findViewById(R.id.btnOk).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(alert).getResultCode());

        // The title, ok and cancel labels come from intent extras, and Cancel returns
        // RESULT_CANCELED.
        Intent ask = new Intent(main, CustomAlertDisplayDialogActivity.class).putExtra("title", "Leave?").putExtra("ok", "Yes").putExtra("cancel", "No");
        alert = Robolectric.buildActivity(CustomAlertDisplayDialogActivity.class, ask).setup().get();
        alert.findViewById(R.id.btnCancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(alert).getResultCode());
        // A single-button dialog may leave the cancel label out.
        alert = Robolectric.buildActivity(CustomAlertDisplayDialogActivity.class, new Intent(main, CustomAlertDisplayDialogActivity.class)
                .putExtra("title", "Saved").putExtra("ok", "Ok")).setup().get();
        assertEquals(View.GONE, alert.findViewById(R.id.btnCancel).getVisibility());

        // Self voicing reads a list of sentences one after another.
        AccessibilityUtil.getInstance().sayText("", main, new ArrayList<>(Arrays.asList("First.", "Second.")));
        ShadowLooper.idleMainLooper();
        assertEquals("Second.", TestSupport.lastSpoken());

        PermissionDescriptionActivity permission = Robolectric.buildActivity(PermissionDescriptionActivity.class,
                new Intent(main, PermissionDescriptionActivity.class)).setup().get();
        // Opened with no extras, the permission screen speaks the location permission title.
        assertEquals(main.getString(R.string.permission_location_title), TestSupport.lastSpoken());
        permission.findViewById(R.id.btnOk).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(permission).getResultCode());
        // OK returns RESULT_OK with a dialog extra set to dismissed.
        assertEquals("dismissed", shadowOf(permission).getResultIntent().getStringExtra("dialog"));
    }

    @Test
    public void createLogAppendsToTheLogFileWithStoragePermission() throws Exception {
        File log = new File(Environment.getExternalStorageDirectory(), "Orbit_Teacher_Error_Log.txt");
        // The log file is deleted first, so its contents come only from this test.
        log.delete();
        MainActivity.createLog("first", "no permission yet");
        // Without storage permission, createLog writes nothing.
        assertTrue(!log.exists());
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity.createLog("second", "one");
        MainActivity.createLog("third", "two");
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        // Each call appends a line of the form "Methode Name: name Details: details", so both
        // entries must be present.
        assertTrue(text, text.contains("Methode Name: second Details: one") && text.contains("Methode Name: third Details: two"));
    }

    private OnlineModeFragment onlineTab() {
        // The online tab is the fragment held in content_frame.
        return (OnlineModeFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Opens the online settings panel as a self-voicing user does (the overflow menu). */
    private CustomSettingsOptionsActivity openPanel() {
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // Closing first makes the next open a fresh one even if a menu was left open. With self
        // voicing on, opening the overflow menu starts the settings panel activity.
        main.closeOptionsMenu();
        ShadowLooper.idleMainLooper();
        main.openOptionsMenu();
        ShadowLooper.idleMainLooper();
        // That started intent is the panel, and the for-result queue is emptied so later reads see
        // only new entries.
        Intent panelIntent = shadowOf(main).getNextStartedActivity();
        while (shadowOf(main).getNextStartedActivityForResult() != null) ;
        assertEquals(CustomSettingsOptionsActivity.class.getName(), TestSupport.startedClass(panelIntent));
        assertNotNull(panelIntent);
        return Robolectric.buildActivity(CustomSettingsOptionsActivity.class, panelIntent).setup().get();
    }

    /**
     * Opens a new panel to read a row's label, so the label reflects the state after earlier taps.
     */
    private String label(int row) {
        return ((TextView) openPanel().findViewById(row)).getText().toString();
    }

    /** Taps a row of the online settings panel and hands the result back. */
    private String panel(int row) {
        CustomSettingsOptionsActivity options = openPanel();
        // The tap records the chosen option and closes the panel with a result code.
        options.findViewById(row).performClick();
        // Handed to the tab as the framework does (Robolectric matches a repeated intent to its first request code).
        onlineTab().onActivityResult(OnlineModeFragment.REQUEST_SETTINGS_OPTION, shadowOf(options).getResultCode(), null);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(main).getNextStartedActivity();
        // Returns the class the option started, or its action when the intent has no component, or
        // null when nothing started.
        return started == null ? null : started.getComponent() != null ? started.getComponent().getClassName() : started.getAction();
    }

    @Test
    public void everyOnlineSettingsPanelOptionActs() {
        Preferences.getInstance().SavePrefBoolean("pref_is_self_voicing_enabled", true);
        // Each of these rows starts one screen or system action, named by class name or action.
        assertEquals(TranslationTableActivity.class.getName(), panel(R.id.id_Translation_Table));
        assertEquals(FontSettingActivity.class.getName(), panel(R.id.id_FontSetting_OnlineMode));
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, panel(R.id.id_sendfile));
        assertEquals(TutorialActivity.class.getName(), panel(R.id.id_go_to_tutorials));
        assertEquals(android.provider.Settings.ACTION_SETTINGS, panel(R.id.id_Settings));

        // The Braille and read-screen rows offer the other state once toggled.
        panel(R.id.id_display_braille_font);
        assertEquals(android.view.View.GONE, main.findViewById(R.id.txt_braille_online).getVisibility());
        assertEquals(main.getString(R.string.trun_on_braille_font), label(R.id.id_display_braille_font));
        // The keyboard row shows the chat input.
        panel(R.id.id_set_teacher_virtual_keyboard);
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.et_chat).getVisibility());
        ((TextView) main.findViewById(R.id.txt_text_online)).setText("Read me");
        // Read-screen starts on, so the first tap turns it off and the row offers to turn it on.
        // The second tap turns it on and speaks the current online text.
        panel(R.id.id_set_talkback_content);
        assertEquals(main.getString(R.string.trun_on_talkback_content), label(R.id.id_set_talkback_content));
        panel(R.id.id_set_talkback_content);
        assertEquals("Read me", TestSupport.lastSpoken());
        // Logging is read first, so the check holds whatever state it started in.
        boolean logging = Constants.ConnectionLogEnable;
        panel(R.id.id_LoggingMenu);
        assertEquals(!logging, Constants.ConnectionLogEnable);

        // Change mode: the welcome screen from home; coming back sets the action bar for the new mode.
        String welcome = panel(R.id.id_change_your_mode);
        assertEquals(WelcomeScreenActivity.class.getName(), welcome);
        // Remote connection mode saved as true counts as the teacher role. On return, even with
        // RESULT_CANCELED, the tab sets the Teacher title and the primary dark status bar colour.
        Preferences.getInstance().SavePrefBoolean("pref_remote_connection_mode", true);
        onlineTab().onActivityResult(OnlineModeFragment.REQUEST_CHANGE_MODE, Activity.RESULT_CANCELED, null);
        assertEquals("Teacher", main.getSupportActionBar().getTitle());
        assertEquals(main.getColor(R.color.colorPrimaryDark), main.getWindow().getStatusBarColor());

        // This row turns self voicing off. It is turned back on because openPanel reaches the
        // panel only through the self-voicing menu.
        panel(R.id.id_self_voicing);
        assertTrue(!Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled"));
        Preferences.getInstance().SavePrefBoolean("pref_is_self_voicing_enabled", true);
        assertEquals(OfflineModeActivity.class.getName(), panel(R.id.id_read_a_file));
        // Changing remote mode starts the mode chooser and finishes the main screen.
        assertEquals(SelectRemoteModeActivity.class.getName(), panel(R.id.id_change_remote_mode));
        assertTrue(main.isFinishing());
    }

    @Test
    public void settingsPanelSwipesPassOverHiddenRowsAndTheTutorialAndVersionRowsAct() {
        Preferences.getInstance().SavePrefBoolean("pref_is_self_voicing_enabled", true);
        // A student in a room: the role and keyboard rows are hidden.
        Intent inRoom = new Intent(main, CustomSettingsOptionsActivity.class).putExtra("isRemoteConnected", true).putExtra("isTeacherModeSelected", false);
        // With self voicing on, the panel speaks its first visible row when it starts.
        CustomSettingsOptionsActivity options = Robolectric.buildActivity(CustomSettingsOptionsActivity.class, inRoom).setup().get();
        View root = options.findViewById(R.id.ll_root_layout);
        assertEquals(spokenRow(options, R.id.id_change_your_mode), TestSupport.lastSpoken());
        // Swipes skip hidden rows, so one forward swipe goes from change-mode straight to the
        // translation table, and a reverse swipe goes back.
        AppStartTest.swipe(root, 100, 500);
        assertEquals(spokenRow(options, R.id.id_Translation_Table), TestSupport.lastSpoken());
        AppStartTest.swipe(root, 500, 100);
        assertEquals(spokenRow(options, R.id.id_change_your_mode), TestSupport.lastSpoken());
        // Eight forward swipes from the first row land on the tutorials row.
        for (int i = 0; i < 8; i++) AppStartTest.swipe(root, 100, 500);
        assertEquals(spokenRow(options, R.id.id_go_to_tutorials), TestSupport.lastSpoken());
        // A tap picks the spoken row and records its option name.
        AppStartTest.tap(root);
        assertEquals("tutorial", Constants.selectedActionOption);

        Preferences.getInstance().SavePrefBoolean("pref_is_self_voicing_enabled", false);
        options = Robolectric.buildActivity(CustomSettingsOptionsActivity.class, inRoom).setup().get();
        // Without self voicing, rows respond to plain clicks. The version row records its option
        // and returns RESULT_OK.
        options.findViewById(R.id.id_AppVersion).performClick();
        assertEquals("version", Constants.selectedActionOption);
        assertEquals(Activity.RESULT_OK, shadowOf(options).getResultCode());
    }

    private static String spokenRow(Activity panel, int row) {
        // Builds the phrase spoken for a row, using the control_selected format with the row's
        // text.
        return panel.getString(R.string.control_selected, ((TextView) panel.findViewById(row)).getText().toString());
    }

    @Test
    public void closeApplicationFromThePanelFinishesTheApp() {
        Preferences.getInstance().SavePrefBoolean("pref_is_self_voicing_enabled", true);
        // The close row finishes the main screen.
        panel(R.id.id_Close_Application);
        assertTrue(main.isFinishing());
    }
}
