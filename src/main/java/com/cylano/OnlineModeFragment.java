/*
 * Streams a remote room's text between the server, this screen and a Bluetooth Braille display.
 * Typing in the teacher's box goes to the server as a "text_streaming" event and into a static
 * queue. A main-thread timer started by StartTimer sends the newest queued text to the display
 * every 500 ms as a framed packet. The room callbacks from MainActivity set or clear roomPublicId,
 * which gates streaming, the send-file item, the back dialog and uploads. A join request, a leave,
 * a device pick and a settings choice each start an activity. Their results come back through
 * onActivityResult, keyed by the request codes below.
 */
package com.cylano;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cylano.adapter.HistoryAdapter;
import com.cylano.interfaces.DataTransferFragment;
import com.cylano.interfaces.HistoryItemClickListener;
import com.cylano.models.UserRoomsList;
import com.cylano.activity.TutorialActivity;
import com.cylano.activity.WelcomeScreenActivity;
import com.cylano.utils.CustomAlertDialogActivity;
import com.cylano.utils.CustomSettingsOptionsActivity;
import com.cylano.utils.Preferences;
import com.cylano.utils.SocketManager;
import com.cylano.webservices.WebService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Online tab of the main screen: the current translation table, the Braille display's status and
 * the text of the remote session as text and Braille. In Remote mode it holds the user's Remote ID
 * panel and the list of the user's rooms (a tap asks to join that room again); in a room the
 * teacher's text box streams its text. It receives MainActivity's room events and drives the
 * Braille display link.
 */
public class OnlineModeFragment extends Fragment implements DataTransferFragment, HistoryItemClickListener {
    /**
     * Request codes for startActivityForResult. onActivityResult tells results apart only by
     * these, so the nine values must stay distinct, as they now are.
     */
    public static final int REQUEST_CONNECT_DEVICE = 1;
    public static final int REQUEST_JOIN_ROOM = 21;
    public static final int REQUEST_LEAVE_ROOM = 22;
    public static final int REQUEST_LICENSE_ACTIVATION = 17;
    public static final int REQUEST_SELECT_TRANSLATION_TABLE = 18;
    public static final int REQUEST_SETTINGS_OPTION = 10;
    public static final int REQUEST_CHANGE_MODE = 11;
    public static final int REQUEST_SEND_FILE = 12;
    public static final int REQUEST_FONT_SIZE = 2;
    /** How often queued text goes to the Braille display, in ms. */
    private static final long DISPLAY_TIMER_PERIOD = 500;

    /** BluetoothChatService state of the display link; 4 once it was lost or closed. */
    public static int Connection_state = 0;
    public static TextView txtTranslationTable;
    /**
     * Counts packets the timer has written to the display. Only resetMessageCounter sets it back
     * to zero.
     */
    private static int messageCounter = 0;
    /**
     * These fields are static, so the timer loop and its queue are shared by every instance and
     * outlive any one view. pendingDisplayText holds only the newest text, and null means nothing
     * waits.
     */
    private static BluetoothChatService displayService;
    private static String pendingDisplayText;
    private static final Handler timerHandler = new Handler(Looper.getMainLooper());

    public String connectedDeviceName;
    private BluetoothChatService chatService;
    private TextView txtStatus, txtBraille, txtText;
    private EditText etChat;
    private RecyclerView rvRooms;
    /**
     * Public id of the room the user is in, or is being asked to join. It is null outside a room.
     */
    private String roomPublicId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Makes this fragment reachable through Constants, and hands it to MainActivity as the
        // receiver of the room callbacks implemented below.
        Constants.OnlineModeFragment = this;
        // The display's packets carry the role the user chose.
        Constants.isTeacher = Preferences.getInstance().getPrefBoolean("pref_remote_connection_mode");
        ((MainActivity) requireActivity()).setConnectionData(this);
        // Created once per fragment, before any view exists. Its link events arrive through a
        // ChatHandler built on this fragment.
        chatService = new BluetoothChatService(new ChatHandler(this));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_online_mode, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // txtTranslationTable is static, so it keeps pointing at the view of the newest
        // onViewCreated.
        txtTranslationTable = view.findViewById(R.id.txt_translation_table);
        txtStatus = view.findViewById(R.id.txt_status);
        txtBraille = view.findViewById(R.id.txt_braille_online);
        txtText = view.findViewById(R.id.txt_text_online);
        etChat = view.findViewById(R.id.et_chat);
        rvRooms = view.findViewById(R.id.rv_rooms);
        rvRooms.setLayoutManager(new LinearLayoutManager(getContext()));
        txtTranslationTable.setText(Constants.CurrentTranslationTableLanguage);
        // The settings panel offers to turn the Braille line on while pref_is_braille_font_on holds.
        txtBraille.setVisibility(Preferences.getInstance().getPrefBoolean("pref_is_braille_font_on") ? View.GONE : View.VISIBLE);
        if (!Preferences.getInstance().getPrefBoolean("pref_is_classroom_mode")) {
            // The child manager may already hold a restored panel, so one is added only when none
            // is found, and replace keeps one per container.
            Fragment remoteId = getChildFragmentManager().findFragmentById(R.id.fl_remote_id);
            if (remoteId == null) {
                remoteId = new RemoteIdFragment();
                getChildFragmentManager().beginTransaction().replace(R.id.fl_remote_id, remoteId).commit();
            }
            // The panel's own menu would replace the tab's: the tab's menu stands in Remote mode too.
            remoteId.setMenuVisibility(false);
        }
        etChat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Outside a room, typing is neither sent to the server nor queued for the display.
                if (roomPublicId != null) {
                    JSONObject json = new JSONObject();
                    try {
                        // JSONObject.put throws only for a null name or a non-finite number, so
                        // this path is not reached in practice.
                        json.put("text", s.toString());
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    // Sends the whole box content on every change, not just the edit.
                    SocketManager.getInstance().getSocket().emit("text_streaming", json);
                    // Only the newest content waits for the timer. Typing a, b and c within one
                    // 500 ms tick sends just "abc" to the display.
                    pendingDisplayText = s.toString();
                }
            }
        });
        loadRooms();
        setFontSize();
    }

    /** The user's rooms (Remote mode, logged in), from the server. */
    private void loadRooms() {
        // The rooms list exists only in Remote mode for a logged-in user, whose token authorises
        // the call.
        if (Preferences.getInstance().getPrefBoolean("pref_is_classroom_mode") || !Preferences.getInstance().getPrefBoolean("pref_is_log_in")) {
            return;
        }
        WebService.getInstance().roomsCall(Preferences.getInstance().getPrefString("pref_token")).enqueue(new Callback<List<UserRoomsList>>() {
            @Override
            public void onResponse(Call<List<UserRoomsList>> call, Response<List<UserRoomsList>> response) {
                // The reply may arrive after the fragment is detached, when rvRooms and getContext
                // can no longer be used.
                if (isAdded() && response.body() != null) {
                    rvRooms.setAdapter(new HistoryAdapter(getContext(), response.body(), OnlineModeFragment.this, -1));
                }
            }

            @Override
            public void onFailure(Call<List<UserRoomsList>> call, Throwable t) {
                Log.e(Constants.TAG, "rooms", t);
            }
        });
    }

    /** A tapped room: asks its other member to join it again. */
    @Override
    public void historyItemClickListener(String roomId, String fullName) {
        // Sends only the room id. roomPublicId stays as it was until a room callback sets it.
        SocketManager.getInstance().getSocket().emit("join_room_request", roomJson(roomId));
        Toast.makeText(getContext(), "Join request sent to " + fullName, Toast.LENGTH_LONG).show();
    }

    @Override
    public void historyItemClickListenerForTranslation(String translatedText, String voiceCode) {
    }

    /**
     * Sizes the session text for Constants.FONT_SIZE 0 to 4.
     */
    public void setFontSize() {
        if (txtText == null) {
            return;
        }
        // Five slots, so FONT_SIZE 0 and 1 give small_font, 2 gives normal_font, and 3 and 4 give
        // huge_font.
        int[] dimens = {R.dimen.small_font, R.dimen.small_font, R.dimen.normal_font, R.dimen.huge_font, R.dimen.huge_font};
        // The clamp to SMALLEST_FONT and LARGEST_FONT keeps an out-of-range setting from indexing
        // past the array.
        float size = getResources().getDimension(dimens[Math.max(Constants.SMALLEST_FONT, Math.min(Constants.LARGEST_FONT, Constants.FONT_SIZE))]);
        txtText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        txtBraille.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        txtStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        txtTranslationTable.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * Back in a room asks whether to leave it; otherwise it closes the app's screen.
     */
    public void onBackPressed() {
        if (roomPublicId != null) {
            // The answer returns as REQUEST_LEAVE_ROOM. This branch leaves roomPublicId set, and
            // disConnectSocket is what clears it.
            Intent intent = new Intent(getActivity(), CustomAlertDialogActivity.class);
            intent.putExtra("from", "disconnectRemote");
            intent.putExtra("title", "Do you want to leave the room?");
            intent.putExtra("ok", "Yes");
            intent.putExtra("cancel", "No");
            startActivityForResult(intent, REQUEST_LEAVE_ROOM);
        } else {
            requireActivity().finish();
        }
    }

    public static void resetMessageCounter() {
        messageCounter = 0;
    }

    /**
     * From now on the queued session text goes to this display, one packet per timer tick.
     */
    public static void StartTimer(BluetoothChatService service) {
        displayService = service;
        // Cancels any earlier loop first. Without this, two calls would run two loops and double
        // the send rate.
        timerHandler.removeCallbacksAndMessages(null);
        timerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When the link is not connected at a tick, the loop ends without rescheduling
                // itself. Sending resumes only after StartTimer is called again.
                if (displayService == null || displayService.getState() != BluetoothChatService.STATE_CONNECTED) {
                    return;
                }
                if (pendingDisplayText != null) {
                    // Queued text is consumed once, so the same text is not resent on later ticks.
                    displayService.write(framePacket(pendingDisplayText));
                    pendingDisplayText = null;
                    messageCounter++;
                }
                // Reschedules only from inside a tick, so there is at most one pending tick at a
                // time.
                timerHandler.postDelayed(this, DISPLAY_TIMER_PERIOD);
            }
        }, DISPLAY_TIMER_PERIOD);
    }

    /**
     * "STRT+", the command bytes, the text from Constants.dataCommunicationDataIndex, then "END".
     */
    static byte[] framePacket(String text) {
        // Characters outside US-ASCII become '?' in the packet.
        byte[] data = text.getBytes(StandardCharsets.US_ASCII);
        // Holds the 5-byte prefix, the header up to the data index, the text and the 3-byte "END".
        // For a 2-letter text the packet is 10 plus dataCommunicationDataIndex bytes long.
        byte[] packet = new byte[5 + Constants.dataCommunicationDataIndex + data.length + 3];
        System.arraycopy("STRT+".getBytes(StandardCharsets.US_ASCII), 0, packet, 0, 5);
        // Header slots sit at fixed offsets after the prefix. Any header byte not written here
        // stays 0.
        packet[5 + Constants.dataCommunicationHeaderStartByte] = (byte) 0x02;
        // The byte at this offset takes the constant's own value, cast to a byte.
        packet[5 + Constants.dataCommunicationBrailleOPMode] = (byte) Constants.dataCommunicationBrailleOPMode;
        packet[5 + Constants.dataCommunicationCommandId] = (byte) 0x00;
        // 0x01 when Constants.isTeacher holds, else 0x02, read each time a packet is built.
        packet[5 + Constants.dataCommunicationSubCommandId] = (byte) (Constants.isTeacher ? 0x01 : 0x02);
        System.arraycopy(data, 0, packet, 5 + Constants.dataCommunicationDataIndex, data.length);
        System.arraycopy("END".getBytes(StandardCharsets.US_ASCII), 0, packet, packet.length - 3, 3);
        return packet;
    }

    public static boolean isDeviceActivated(String deviceName) {
        // Scans only the first totalDeviceActivated entries with an exact, case-sensitive match.
        // deviceName must not be null, since equals is called on it.
        for (int i = 0; i < Constants.totalDeviceActivated; i++) {
            if (deviceName.equals(Constants.activatedOR20Device[i])) {
                return true;
            }
        }
        return false;
    }

    public void setStatus(String status) {
        txtStatus.setText(status);
    }

    public void setDisconnectionStatus(String status) {
        // Clearing the name marks that no display is connected.
        connectedDeviceName = null;
        txtStatus.setText(status);
        ((MainActivity) requireActivity()).displayOR20Disconnected();
    }

    /**
     * A packet from the display: its text runs from the data index to the "END" marker that ends the packet.
     */
    public void updateText(byte[] packet) {
        // Bytes above 0x7F decode as the replacement character, not as Latin letters.
        String received = new String(packet, StandardCharsets.US_ASCII);
        // With no "END", the text runs to the packet's end.
        int end = received.lastIndexOf("END");
        // Clamping to end turns a packet shorter than its header into empty text instead of a bad
        // substring.
        int start = Math.min(5 + Constants.dataCommunicationDataIndex, end < 0 ? received.length() : end);
        showText(received.substring(start, end < 0 ? received.length() : end));
    }

    private void showText(String text) {
        txtText.setText(text);
        // EnglishStringToBraille also overwrites CommonClass.BrailleText, the reader's shared
        // Braille line.
        txtBraille.setText(CommonClass.EnglishStringToBraille(text));
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Clearing first drops the items of the activity and the Remote ID panel, so only this
        // menu shows.
        menu.clear();
        inflater.inflate(R.menu.offlinemodemenu, menu);
        menu.findItem(R.id.id_BrowseFile).setVisible(false);
        // Shown only in a room. acceptedJoinRequest calls invalidateOptionsMenu so this check runs
        // again.
        menu.findItem(R.id.id_sendfile).setVisible(roomPublicId != null);
        menu.findItem(R.id.id_connection_page).setVisible(false);
        menu.findItem(R.id.id_self_voicing).setVisible(false);
        menu.findItem(R.id.id_LoggingMenu).setVisible(false);
        menu.findItem(R.id.id_AppVersion).setTitle("Version " + MainActivity.VersionName);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.id_Connect) {
            startActivityForResult(new Intent(getActivity(), DeviceListActivity.class), REQUEST_CONNECT_DEVICE);
        } else if (id == R.id.id_Disconnect) {
            try {
                // Blocks the UI thread while the service stops. An interrupt is passed on by
                // setting the thread's flag again.
                chatService.manuallyDisconnect();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } else if (id == R.id.id_sendfile) {
            Constants.selectedActionOption = "sendFile";
            setActionOnOptionSelected();
        } else if (id == R.id.id_ActivateLicenseMenu) {
            startActivityForResult(new Intent(getActivity(), LicenseManagement.class), REQUEST_LICENSE_ACTIVATION);
        } else if (id == R.id.id_CheckLicenseInfoMenu) {
            startActivity(new Intent(getActivity(), ActivatedDeviceActivity.class));
        } else if (id == R.id.id_FontSetting_OnlineMode) {
            startActivityForResult(new Intent(getActivity(), FontSettingActivity.class), REQUEST_FONT_SIZE);
        } else if (id == R.id.id_TextFormatting) {
            startActivity(new Intent(getActivity(), TextFormattingActivity.class));
        } else if (id == R.id.id_Translation_Table) {
            startActivityForResult(new Intent(getActivity(), TranslationTableActivity.class), REQUEST_SELECT_TRANSLATION_TABLE);
        } else if (id == R.id.id_AppVersion) {
            Toast.makeText(getContext(), getString(R.string.app_name) + " v" + MainActivity.VersionName, Toast.LENGTH_LONG).show();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Keeps the address for later use, resets the stored link state, and then starts
        // connecting to the picked device.
        if (requestCode == REQUEST_CONNECT_DEVICE && resultCode == Activity.RESULT_OK && data != null) {
            String address = data.getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
            CommonClass.DeviceAddress = address;
            Connection_state = BluetoothChatService.STATE_NONE;
            chatService.connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address));
        } else if (requestCode == REQUEST_LEAVE_ROOM && resultCode == Activity.RESULT_OK && roomPublicId != null) {
            SocketManager.getInstance().getSocket().emit("room_disconnected", roomJson(roomPublicId));
        } else if (requestCode == REQUEST_JOIN_ROOM && roomPublicId != null) {
            // Any result other than RESULT_OK, including backing out of the dialog, counts as a
            // rejection.
            SocketManager.getInstance().getSocket().emit(
                    resultCode == Activity.RESULT_OK ? "join_room_request_accepted" : "join_room_request_rejected",
                    roomJson(roomPublicId));
            if (resultCode != Activity.RESULT_OK) {
                // Only a rejection forgets the room. An acceptance keeps the id that
                // dataTransferFragment stored.
                roomPublicId = null;
            }
        } else if (requestCode == REQUEST_SETTINGS_OPTION && resultCode == Activity.RESULT_OK) {
            setActionOnOptionSelected();
        } else if (requestCode == REQUEST_CHANGE_MODE) {
            ((MainActivity) requireActivity()).setActionbar();
        } else if (requestCode == REQUEST_SEND_FILE && resultCode == Activity.RESULT_OK && data != null && roomPublicId != null) {
            // Only a picked document in an open room is uploaded.
            uploadFile(data.getData());
        } else if (requestCode == REQUEST_LICENSE_ACTIVATION && resultCode == Activity.RESULT_OK && data != null) {
            // Shows the license result text with Ok and Cancel buttons that only dismiss it.
            CommonClass.displayAlertDialog(getActivity(), data.getStringExtra(LicenseManagement.LICENSE_RESULT_STR), "", false, "Ok", "Cancel");
        } else if (requestCode == REQUEST_SELECT_TRANSLATION_TABLE && resultCode == Activity.RESULT_OK) {
            txtTranslationTable.setText(Constants.CurrentTranslationTableLanguage);
        } else if (requestCode == REQUEST_FONT_SIZE && resultCode == Activity.RESULT_OK) {
            setFontSize();
        }
    }

    /** The settings panel; the chosen option comes back as REQUEST_SETTINGS_OPTION. */
    public void openSettingsPanel() {
        Intent intent = new Intent(getActivity(), CustomSettingsOptionsActivity.class);
        // Lets the panel offer room-only options while the user is in a room.
        intent.putExtra("isRemoteConnected", roomPublicId != null);
        intent.putExtra("isTeacherModeSelected", Preferences.getInstance().getPrefBoolean("pref_remote_connection_mode"));
        startActivityForResult(intent, REQUEST_SETTINGS_OPTION);
    }

    /** Does what the panel's option (Constants.selectedActionOption) names; the tap and swipe names are both taken. */
    private void setActionOnOptionSelected() {
        // An option matching no name below does nothing. Names are compared without case.
        MainActivity main = (MainActivity) requireActivity();
        String option = Constants.selectedActionOption;
        if (option.equalsIgnoreCase("changeMode")) {
            startActivityForResult(new Intent(main, WelcomeScreenActivity.class).putExtra("screen", true), REQUEST_CHANGE_MODE);
        } else if (option.equalsIgnoreCase("changeRole")) {
            main.callActivity();
        } else if (option.equalsIgnoreCase("translationTable")) {
            startActivityForResult(new Intent(main, TranslationTableActivity.class), REQUEST_SELECT_TRANSLATION_TABLE);
        } else if (option.equalsIgnoreCase("fontSettings")) {
            startActivityForResult(new Intent(main, FontSettingActivity.class), REQUEST_FONT_SIZE);
        } else if (option.equalsIgnoreCase("sendFile")) {
            startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*"), REQUEST_SEND_FILE);
        } else if (option.equalsIgnoreCase("readFileFromPhone")) {
            startActivity(new Intent(main, OfflineModeActivity.class));
        } else if (option.equalsIgnoreCase("selfVoicing")) {
            // Flips the stored setting, then announces its new state aloud.
            boolean on = !Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled");
            Preferences.getInstance().SavePrefBoolean("pref_is_self_voicing_enabled", on);
            AccessibilityUtil.getInstance().sayMessage(on ? "self voicing turned on" : "self voicing turned off", main);
        } else if (option.equalsIgnoreCase("brailleDisplay")) {
            // Saves true when the line is hidden, matching onViewCreated, which hides the line
            // while the preference is true.
            boolean hide = txtBraille.getVisibility() == View.VISIBLE;
            txtBraille.setVisibility(hide ? View.GONE : View.VISIBLE);
            Preferences.getInstance().SavePrefBoolean("pref_is_braille_font_on", hide);
        } else if (option.equalsIgnoreCase("readScreenContent")) {
            // As for the Braille line, the panel offers "Turn on" while the preference holds.
            boolean turnOff = !Preferences.getInstance().getPrefBoolean("pref_read_screen_text_on");
            // A new value of true stops speech, and false reads the session text aloud.
            Preferences.getInstance().SavePrefBoolean("pref_read_screen_text_on", turnOff);
            if (turnOff) {
                AccessibilityUtil.getInstance().stopTTS();
            } else {
                AccessibilityUtil.getInstance().sayMessage(txtText.getText().toString(), main);
            }
        } else if (option.equalsIgnoreCase("hideKeyBoard")) {
            // Toggles the text box and stores its new state.
            showKeyboard(etChat.getVisibility() != View.VISIBLE);
        } else if (option.equalsIgnoreCase("tutorial")) {
            startActivity(new Intent(main, TutorialActivity.class));
        } else if (option.equalsIgnoreCase("settings") || option.equalsIgnoreCase("goToSettings")) {
            startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
        } else if (option.equalsIgnoreCase("closeApplication") || option.equalsIgnoreCase("goToAppDrawer")) {
            // Closes this activity and the ones below it in the task that share its affinity.
            main.finishAffinity();
        } else if (option.equalsIgnoreCase("logging")) {
            Constants.ConnectionLogEnable = !Constants.ConnectionLogEnable;
            Toast.makeText(main, Constants.ConnectionLogEnable ? "Logging on" : "Logging off", Toast.LENGTH_LONG).show();
        } else if (option.equalsIgnoreCase("version")) {
            Toast.makeText(main, getString(R.string.app_name) + " v" + MainActivity.VersionName, Toast.LENGTH_LONG).show();
        }
    }

    /** Shows or hides the teacher's text box; the settings panel labels its keyboard row from the preference. */
    private void showKeyboard(boolean show) {
        // The box is the only way to stream text, so hiding it stops new typing but not a room's
        // incoming text.
        etChat.setVisibility(show ? View.VISIBLE : View.GONE);
        Preferences.getInstance().SavePrefBoolean("pref_show_virtual_keyboard", show);
    }

    /** Sends the chosen file to the room; the other member is told by the server. */
    private void uploadFile(Uri uri) {
        // Reads the whole document into memory before sending it.
        try (InputStream in = requireContext().getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // The loop ends when read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            String name = uri.getLastPathSegment();
            // Keeps the part after the last ':' or '/'. For example, "primary:Download/notes.txt"
            // becomes "notes.txt".
            name = name.substring(Math.max(name.lastIndexOf(':'), name.lastIndexOf('/')) + 1);
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", name,
                    RequestBody.create(MediaType.parse("application/octet-stream"), bytes.toByteArray()));
            // The room id goes as a text/plain part beside the file, with the user's token.
            WebService.getInstance().uploadFileCall(part, RequestBody.create(MediaType.parse("text/plain"), roomPublicId),
                    Preferences.getInstance().getPrefString("pref_token")).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // The reply may come after the fragment is detached, when no toast can be
                    // shown.
                    if (isAdded()) {
                        Toast.makeText(getContext(), response.isSuccessful() ? "File sent" : getString(R.string.file_selection_error), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.e(Constants.TAG, "upload", t);
                }
            });
        } catch (IOException | NullPointerException e) {
            // A null stream or a URI with no path segment raises NullPointerException, which is
            // reported here like a read error.
            Toast.makeText(getContext(), getString(R.string.file_selection_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds {"room_public_id": roomId}, the body of join, leave and reply events.
     */
    private static JSONObject roomJson(String roomId) {
        JSONObject json = new JSONObject();
        try {
            json.put("room_public_id", roomId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    /** A join request: asks the user whether to accept it. */
    @Override
    public void dataTransferFragment(String requestedUserFullName, String roomId) {
        // Stored before the user answers, so onActivityResult can reply for this room or forget it
        // on rejection.
        roomPublicId = roomId;
        Intent intent = new Intent(getActivity(), CustomAlertDialogActivity.class);
        intent.putExtra("from", "connectRemote");
        intent.putExtra("title", requestedUserFullName + " wants to connect");
        intent.putExtra("ok", "Accept");
        intent.putExtra("cancel", "Reject");
        startActivityForResult(intent, REQUEST_JOIN_ROOM);
    }

    @Override
    public void textTransferFragment(String text) {
        // Shows incoming text and queues it for the display, the same way typed text is queued.
        showText(text);
        pendingDisplayText = text;
    }

    /** A file sent to the room: downloaded into the app's files, and its first window shown. */
    @Override
    public void sendFileUrl(String url, String fileName, String filePublicId) {
        txtStatus.setText("Received file " + fileName);
        WebService.getInstance().getFileCall(Preferences.getInstance().getPrefString("pref_token"), url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!isAdded() || response.body() == null) {
                    return;
                }
                // getName drops any directories in fileName, so "a/b/c.txt" is saved as "c.txt"
                // directly in the app's external files directory.
                File file = new File(requireContext().getExternalFilesDir(null), new File(fileName).getName());
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(response.body().bytes());
                    // Loads the whole saved file into the offline reader, resets its position and
                    // builds its first window.
                    CommonClass.openFile(file.getAbsolutePath(), false);
                    // Only that first window, up to WINDOW_SIZE characters, is shown and queued
                    // for the display.
                    textTransferFragment(CommonClass.ActualText);
                } catch (IOException e) {
                    Log.e(Constants.TAG, "received file", e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(Constants.TAG, "received file", t);
            }
        });
    }

    @Override
    public void fileActionOutput(String action, String actionBy) {
        Toast.makeText(getContext(), actionBy + ": " + action, Toast.LENGTH_LONG).show();
    }

    @Override
    public void disConnectSocket() {
        // Clears the room, hides the text box and stores that choice. It also empties the text,
        // the Braille line and CommonClass.BrailleText.
        roomPublicId = null;
        showKeyboard(false);
        showText("");
        Constants.bottomNavigation.setVisibility(View.VISIBLE);
    }

    @Override
    public void acceptedJoinRequest(String roomId, String requestedUserFullName, String requestToUserFullName) {
        // Teacher mode gets the text box to stream from. Refreshing the rooms list brings in the
        // joined room.
        roomPublicId = roomId;
        if (Preferences.getInstance().getPrefBoolean("pref_remote_connection_mode")) {
            showKeyboard(true);
        }
        loadRooms();
        // Rebuilds the menu so the send-file item appears.
        requireActivity().invalidateOptionsMenu();
    }

    @Override
    public void declineJoinRequest() {
        // Forgets the room that dataTransferFragment may have stored.
        roomPublicId = null;
        Toast.makeText(getContext(), "Join request rejected", Toast.LENGTH_LONG).show();
    }
}
