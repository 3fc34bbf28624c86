/*
 * Runs a remote session end to end against a test server: two users are registered through
 * WebService, the app is logged in as the teacher in remote mode, and a socket.io client logged in
 * as the student plays the peer. The peer emits requests and text, and the app answers through
 * CustomAlertDialogActivity intents that the test builds, clicks and returns as results. The
 * peer's listeners record the last payload of each event the app causes. Socket events arrive on
 * other threads, so every cross-side check waits through AccountsTest.await. tearDown disconnects
 * the peer after each test.
 */
package com.cylano;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.cylano.activity.SelectRemoteModeActivity;

import com.cylano.models.UserDataList;
import com.cylano.utils.CustomAlertDialogActivity;
import com.cylano.utils.CustomSettingsOptionsActivity;
import com.cylano.utils.Preferences;
import com.cylano.utils.SocketManager;
import com.cylano.webservices.APIService;
import com.cylano.webservices.WebService;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.socket.client.IO;
import io.socket.client.Socket;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import static com.cylano.AccountsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The remote session: the app (a teacher) and a peer (a student) as a socket.io client of the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    /**
     * Registered fresh for each test, so every run has its own connect ID and token.
     */
    private UserDataList teacher, student;
    private Socket peer;
    /** What the peer received last, by event name. */
    private final Map<String, JSONObject> peerGot = new ConcurrentHashMap<>();
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    static UserDataList register(String name) throws IOException {
        // The current nanosecond clock is appended to the name, so registering one full name again
        // gives a new username and email; the body of the synchronous call carries the token and
        // connect details the tests use.
        String id = name.replace(' ', '.') + System.nanoTime();
        JsonObject user = new JsonObject();
        user.addProperty("full_name", name);
        user.addProperty("username", id);
        user.addProperty("password", "abc123");
        user.addProperty("email", id + "@example.org");
        return WebService.getInstance().registerUserCall(user).execute().body();
    }

    @Before
    public void setUp() throws Exception {
        // Shared state is reset, then the preferences of a logged-in teacher in remote mode are
        // saved before MainActivity is built, so it starts in that state.
        TestSupport.reset();
        teacher = register("Tom Teacher");
        student = register("Sue Student");
        Preferences prefs = Preferences.getInstance();
        prefs.SavePrefBoolean("pref_is_classroom_mode", false);
        prefs.SavePrefBoolean("pref_remote_connection_mode", true);
        prefs.SavePrefBoolean("pref_is_log_in", true);
        prefs.SavePrefString("pref_token", teacher.getToken());
        prefs.SavePrefString("pref_user_full_name", teacher.getFullName());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The app's own socket is connected before the peer connects, so the app can receive the
        // peer's requests from the first one.
        await(() -> SocketManager.getInstance().getSocket().connected());
        peer = connectPeer(student, peerGot);
    }

    /** A peer's socket.io client, keeping what it receives last by event name. */
    private static Socket connectPeer(UserDataList user, Map<String, JSONObject> got) {
        // The socket.io server sits at the REST base URL without its /api/v1/ path.
        String base = Constants.BASEURL.replace("/api/v1/", "");
        // The user's token is sent as socket.io auth, so the server knows who the peer is.
        Socket socket = IO.socket(URI.create(base), IO.Options.builder().setAuth(Collections.singletonMap("token", user.getToken())).build());
        // Listeners are attached before connect so no event is missed; each put replaces the
        // earlier payload of that event, which is why a test removes a key before waiting for a
        // fresh one.
        for (String event : new String[]{"join_room_request", "join_room_request_accepted", "join_room_request_rejected", "text_streaming", "receive_file", "room_disconnected"}) {
            socket.on(event, args -> got.put(event, (JSONObject) args[0]));
        }
        socket.connect();
        // Returns only once connected.
        await(socket::connected);
        return socket;
    }

    @After
    public void tearDown() {
        // Only the main peer is closed here; the two-room test closes its extra peer itself.
        peer.disconnect();
    }

    /** The options menu as the main screen's toolbar shows it. */
    static Menu toolbarMenu(Activity activity) {
        // Pending main-thread work runs first so the toolbar menu reflects the current session.
        ShadowLooper.idleMainLooper();
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    static String tabText(Activity activity) {
        return ((TextView) activity.findViewById(R.id.txt_text_online)).getText().toString();
    }

    /** The next dialog the app starts for a result (the permission requests of the start are passed over). */
    private Intent awaitDialog() {
        return awaitStarted(main, CustomAlertDialogActivity.class.getName());
    }

    /** The next intent started for a result whose class or action is this one. */
    static Intent awaitStarted(Activity activity, String classOrAction) {
        // A one-element array lets the polling lambda hand back the match.
        Intent[] found = new Intent[1];
        await(() -> {
            // Each poll drains the queue of intents started for a result, comparing the
            // component's class name, or the action when there is no component; non-matching
            // intents are dropped, and the loop stops at the first match, leaving later intents
            // queued.
            for (ShadowActivity.IntentForResult next; found[0] == null && (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
                String name = next.intent.getComponent() != null ? next.intent.getComponent().getClassName() : next.intent.getAction();
                if (classOrAction.equals(name)) found[0] = next.intent;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private void peerRequestsAndAppAnswers(int button) throws Exception {
        requestAndAnswer(peer, "Sue Student", button);
    }

    /** A peer asks to join the teacher by connect ID and password; the app shows the dialog and answers with the button. */
    private void requestAndAnswer(Socket from, String name, int button) throws Exception {
        // The request carries the teacher's connect ID and password under the keys connect_id and
        // conneet_pass.
        JSONObject request = new JSONObject().put("connect_id", teacher.getConnectId()).put("conneet_pass", teacher.getConneetPass());
        from.emit("join_room_request", request);
        Intent dialogIntent = awaitDialog();
        // The dialog intent says it came from connectRemote and names the requester in its title.
        assertEquals("connectRemote", dialogIntent.getStringExtra("from"));
        assertEquals(name + " wants to connect", dialogIntent.getStringExtra("title"));
        CustomAlertDialogActivity dialog = Robolectric.buildActivity(CustomAlertDialogActivity.class, dialogIntent).setup().get();
        dialog.findViewById(button).performClick();
        // Only the dialog's result code is handed back to the main screen: OK accepts, cancel
        // rejects.
        shadowOf(main).receiveResult(dialogIntent, shadowOf(dialog).getResultCode(), null);
    }

    @Test
    public void acceptedSessionStreamsTextFilesAndActionsThenLeaving() throws Exception {
        // The peer asks and the app accepts; the server then tells the peer, naming the teacher.
        peerRequestsAndAppAnswers(R.id.btnOk);
        await(() -> peerGot.containsKey("join_room_request_accepted"));
        await(() -> "Connected to Sue Student".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Tom Teacher", peerGot.get("join_room_request_accepted").getString("request_to_user_full_name"));
        // While connected, the toolbar title is the peer's name and the remote-connect icon shows.
        assertEquals("Sue Student", main.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_remote_connect).getVisibility());
        assertTrue("the dialog does not touch self voicing", !Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled"));

        // Text from the peer fills the online tab and its Braille view.
        peer.emit("text_streaming", new JSONObject().put("text", "Hello class"));
        await(() -> "Hello class".equals(tabText(main)));
        assertEquals(CommonClass.EnglishStringToBraille("Hello class"), ((TextView) main.findViewById(R.id.txt_braille_online)).getText().toString());

        // The teacher's text box streams to the peer; the settings panel's keyboard row follows it.
        main.closeOptionsMenu();
        ((OnlineModeFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame)).openSettingsPanel();
        Intent panelIntent = awaitStarted(main, CustomSettingsOptionsActivity.class.getName());
        CustomSettingsOptionsActivity panel = Robolectric.buildActivity(CustomSettingsOptionsActivity.class, panelIntent).setup().get();
        // The panel's keyboard row reads hide_keyboard; the panel is then cancelled without a
        // choice.
        assertEquals(main.getString(R.string.hide_keyboard), ((TextView) panel.findViewById(R.id.id_set_teacher_virtual_keyboard)).getText().toString());
        shadowOf(main).receiveResult(panelIntent, Activity.RESULT_CANCELED, null);
        ((EditText) main.findViewById(R.id.et_chat)).setText("Page 4");
        await(() -> peerGot.containsKey("text_streaming"));
        // Setting the teacher's text box is enough for its text to reach the peer as
        // text_streaming.
        assertEquals("Page 4", peerGot.get("text_streaming").getString("text"));

        // The peer sends a file to the room: it is downloaded and its text shown.
        APIService peerApi = new Retrofit.Builder().baseUrl(Constants.BASEURL)
                .addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create())
                .build().create(APIService.class);
        // The room id the server gave the peer on acceptance is the one its upload names.
        String roomId = peerGot.get("join_room_request_accepted").getString("room_public_id");
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", "lesson.txt",
                RequestBody.create(MediaType.parse("text/plain"), "Lesson one: halves"));
        // The peer's own Retrofit client posts the file with the room id and the student's token;
        // the app then downloads it and shows its text.
        assertEquals(200, peerApi.uploadFile(file, RequestBody.create(MediaType.parse("text/plain"), roomId), student.getToken()).execute().code());
        await(() -> "Lesson one: halves".equals(tabText(main)));

        // A file_action from the peer reaches the teacher as a toast prefixed with the peer's
        // name.
        peer.emit("file_action", new JSONObject().put("action", "opened the file"));
        await(() -> "Sue Student: opened the file".equals(ShadowToast.getTextOfLatestToast()));

        // The teacher sends a file with the menu's Send file: the peer is told where to fetch it.
        Menu menu = toolbarMenu(main);
        // Send file and Connect are both visible on the toolbar menu while a session is up.
        assertTrue(menu.findItem(R.id.id_sendfile).isVisible() && menu.findItem(R.id.id_Connect).isVisible());
        menu.performIdentifierAction(R.id.id_sendfile, 0);
        Intent pick = awaitStarted(main, Intent.ACTION_OPEN_DOCUMENT);
        Uri uri = Uri.parse("content://documents/document/primary:notes.txt");
        // Robolectric's content resolver returns these bytes for the picked URI, so the app reads
        // them as the file.
        shadowOf(main.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream("Notes for today".getBytes(StandardCharsets.UTF_8)));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        await(() -> peerGot.containsKey("receive_file"));
        // The peer receives the file's name and a url, from which it downloads the same bytes with
        // its own token.
        assertEquals("notes.txt", peerGot.get("receive_file").getString("file_name"));
        assertEquals("Notes for today", WebService.getInstance().getFileCall(student.getToken(), peerGot.get("receive_file").getString("url")).execute().body().string());

        // Back in the room asks to leave; yes ends the room on both sides.
        main.onBackPressed();
        // Back while in a room opens a disconnectRemote dialog; OK ends the room for the server
        // and the peer.
        Intent leave = awaitDialog();
        assertEquals("disconnectRemote", leave.getStringExtra("from"));
        shadowOf(main).receiveResult(leave, Activity.RESULT_OK, null);
        await(() -> peerGot.containsKey("room_disconnected"));
        // The title returns to Teacher, the icon hides and the tab text is cleared.
        await(() -> "Teacher".equals(String.valueOf(main.getSupportActionBar().getTitle())));
        assertEquals(View.GONE, main.findViewById(R.id.iv_remote_connect).getVisibility());
        assertEquals("", tabText(main));

        // The room is in the teacher's rooms list; a tap asks the student to join it again.
        RecyclerView rooms = main.findViewById(R.id.rv_rooms);
        // The rooms list fills from the server after the room ends, so the wait is for its one
        // entry.
        await(() -> rooms.getAdapter() != null && rooms.getAdapter().getItemCount() == 1);
        // Measuring and laying out the RecyclerView makes it bind view holders, without which
        // findViewHolderForAdapterPosition returns null.
        rooms.measure(0, 0);
        rooms.layout(0, 0, 1000, 1000);
        // Any earlier join_room_request payload is dropped so only the request from the tap
        // counts.
        peerGot.remove("join_room_request");
        rooms.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_history).performClick();
        await(() -> peerGot.containsKey("join_room_request"));
        // The new request names the old room and the teacher.
        assertEquals(roomId, peerGot.get("join_room_request").getString("room_public_id"));
        assertEquals("Tom Teacher", peerGot.get("join_room_request").getString("requested_user_full_name"));
    }

    @Test
    public void lostSocketRestoresTheTab() throws Exception {
        peerRequestsAndAppAnswers(R.id.btnOk);
        await(() -> main.findViewById(R.id.iv_remote_connect).getVisibility() == View.VISIBLE);
        // During a session the bottom navigation is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.bottom_navigation).getVisibility());
        // Dropping the app's socket ends the session on both sides: title, icon and bottom
        // navigation come back and the peer is told the room is gone.
        SocketManager.getInstance().getSocket().disconnect();
        await(() -> main.findViewById(R.id.iv_remote_connect).getVisibility() == View.GONE);
        assertEquals("Teacher", main.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_navigation).getVisibility());
        await(() -> peerGot.containsKey("room_disconnected"));
    }

    @Test
    public void rejectedRequestIsShownToTheRequesterAndTabsStillSwitch() throws Exception {
        // Cancel rejects, and the peer gets join_room_request_rejected.
        peerRequestsAndAppAnswers(R.id.btnCancel);
        await(() -> peerGot.containsKey("join_room_request_rejected"));
        // After a join request alone the other name is unknown: switching tabs must not throw.
        main.findViewById(R.id.menu_offline).performClick();
        main.findViewById(R.id.menu_online).performClick();
        ShadowLooper.idleMainLooper();
        // With no session the title stays Teacher.
        assertEquals("Teacher", main.getSupportActionBar().getTitle());
    }

    @Test
    public void afterChangeRoleAJoinRequestReachesTheNewMainScreen() throws Exception {
        // callActivity starts the role screen; the old main screen is destroyed before the new one
        // is built, so only one main screen is alive when the request arrives.
        main.callActivity();
        Intent roleIntent = shadowOf(main).getNextStartedActivity();
        controller.pause().stop().destroy();
        SelectRemoteModeActivity role = Robolectric.buildActivity(SelectRemoteModeActivity.class, roleIntent).setup().get();
        role.findViewById(R.id.rb_teacher).performClick();
        // Choosing teacher starts a new main screen, which the accepted request must reach and
        // retitle.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(role).getNextStartedActivity()).setup().get();
        peerRequestsAndAppAnswers(R.id.btnOk);
        await(() -> "Sue Student".equals(String.valueOf(main.getSupportActionBar().getTitle())));
    }

    @Test
    public void theRoomAcceptedLastIsTheCurrentOneForTextAndLeaving() throws Exception {
        peerRequestsAndAppAnswers(R.id.btnOk);
        await(() -> peerGot.containsKey("join_room_request_accepted"));
        // A second student with its own recorder connects while the first room is still open.
        Map<String, JSONObject> secondGot = new ConcurrentHashMap<>();
        Socket second = connectPeer(register("Sam Student"), secondGot);
        try {
            requestAndAnswer(second, "Sam Student", R.id.btnOk);
            await(() -> secondGot.containsKey("join_room_request_accepted"));
            ((EditText) main.findViewById(R.id.et_chat)).setText("Room two");
            await(() -> secondGot.containsKey("text_streaming"));
            main.onBackPressed();
            shadowOf(main).receiveResult(awaitDialog(), Activity.RESULT_OK, null);
            await(() -> secondGot.containsKey("room_disconnected"));
            assertEquals(secondGot.get("join_room_request_accepted").getString("room_public_id"),
                    secondGot.get("room_disconnected").getString("room_public_id"));
            assertFalse(peerGot.containsKey("text_streaming") || peerGot.containsKey("room_disconnected"));
        } finally {
            // The second peer is disconnected even when an assertion fails.
            second.disconnect();
        }
    }
}
