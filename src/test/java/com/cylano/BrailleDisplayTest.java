/*
 * Checks the connection to a Braille display over Bluetooth, with Robolectric's shadow adapter,
 * device and socket in place of hardware. setUp pairs the display with two other devices and
 * creates the RFCOMM socket whose shadow the tests use as the display's side. Bytes the app writes
 * arrive in that shadow's output-stream sink, where displayReads picks them up, and bytes written
 * to its input-stream feeder reach the app. A typical test starts MainActivity, opens
 * DeviceListActivity from the Connect menu item, chooses the display and hands back the result,
 * then releases the blocked connect and checks the start packet, the status text, dialogs or the
 * connection log. After ShadowBluetoothDevice.reset the socket field is recreated before the next
 * connection.
 */
package com.cylano;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cylano.utils.CustomAlertDisplayDialogActivity;
import com.cylano.utils.Preferences;
import com.cylano.utils.SocketManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import static com.cylano.AccountsTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Braille display over Bluetooth: Robolectric's Bluetooth shadows stand in for the device. */
@RunWith(RobolectricTestRunner.class)
public class BrailleDisplayTest {
    /**
     * Address of the display; the two other bonded devices use different addresses.
     */
    private static final String ADDRESS = "00:11:22:33:44:55";
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private BluetoothAdapter adapter;
    private BluetoothDevice display;
    /**
     * Recreated after each ShadowBluetoothDevice.reset; tearDown closes whichever socket is
     * current through its feeder.
     */
    private BluetoothSocket socket;
    /**
     * Set by startMain, which every test calls before any helper that reads the activity.
     */
    private MainActivity main;

    @Before
    public void setUp() throws IOException {
        TestSupport.reset();
        // Both are static fields, so they carry over between tests unless they are set here.
        Constants.ConnectionLogEnable = false;
        Constants.LastAttempt_ConnectedDevice = null;
        Preferences.getInstance().SavePrefBoolean("pref_is_classroom_mode", true);
        adapter = BluetoothAdapter.getDefaultAdapter();
        display = adapter.getRemoteDevice(ADDRESS);
        // Only the display's name is expected to pass the device list's filter; the device named
        // Phone and the unnamed one are left out, so the paired list later holds one row.
        shadowOf(display).setName("Orbit Reader 20 A1");
        BluetoothDevice phone = adapter.getRemoteDevice("AA:BB:CC:DD:EE:FF");
        shadowOf(phone).setName("Phone");
        BluetoothDevice unnamed = adapter.getRemoteDevice("66:55:44:33:22:11");
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(display, phone, unnamed)));
        socket = display.createRfcommSocketToServiceRecord(SERIAL_PORT);
    }

    @After
    public void tearDown() throws IOException {
        // Ends the app's reading thread.
        shadowOf(socket).getInputStreamFeeder().close();
    }

    private void startMain(boolean teacher) {
        // The saved flag picks the role byte in the start packet: true gives 1 (teacher), false
        // gives 2 (student), as startPacketCarriesTheTeachersRole and connect check.
        Preferences.getInstance().SavePrefBoolean("pref_remote_connection_mode", teacher);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String status() {
        return ((TextView) main.findViewById(R.id.txt_status)).getText().toString();
    }

    /** Opens the device list from the online tab's Connect item. */
    private Intent openDeviceList() {
        while (shadowOf(main).getNextStartedActivityForResult() != null) ;
        shadowOf(main).clickMenuItem(R.id.id_Connect);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(DeviceListActivity.class.getName(), TestSupport.startedClass(started.intent));
        return started.intent;
    }

    private static ListView list(Activity activity, int id) {
        ListView view = activity.findViewById(id);
        // populateItems creates the list's rows so that items can be read and clicked by position.
        shadowOf(view).populateItems();
        return view;
    }

    /** Chooses the display in the device list and hands the result to the online tab; the connection waits until let go. */
    private void chooseDisplay() {
        Intent intent = openDeviceList();
        DeviceListActivity devices = Robolectric.buildActivity(DeviceListActivity.class, intent).setup().get();
        list(devices, R.id.paired_devices).performItemClick(null, 0, 0);
        // blockConnect holds the socket's connect call, so the app stays in its connecting state
        // until unblockConnect. It is set before the result reaches the app, which starts
        // connecting on that result.
        shadowOf(socket).blockConnect();
        // The device list's result code and intent are handed to the main activity as if it had
        // returned, which carries the chosen address to the app.
        shadowOf(main).receiveResult(intent, shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());
    }

    /** Reads n bytes that the app wrote to the display. */
    private byte[] displayReads(int n) throws IOException {
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        // Waits until at least n bytes sit in the sink; an IOException from available counts as
        // not yet.
        await(() -> {
            try {
                return sink.available() >= n;
            } catch (IOException e) {
                return false;
            }
        });
        byte[] got = new byte[n];
        // The read must deliver all n bytes in one call, or the assertion fails.
        assertEquals(n, sink.read(got, 0, n));
        return got;
    }

    /** "STRT+", 0x02 0x01 0x00, the role (1 teacher, 2 student), the text, "END". */
    private static byte[] packet(String text, int role) {
        byte[] data = text.getBytes(StandardCharsets.US_ASCII);
        // 9 header bytes plus 3 for END: an empty text gives 12 bytes, which is why connect reads
        // 12 for the start packet, and "Page 5" gives 18.
        byte[] packet = new byte[12 + data.length];
        System.arraycopy("STRT+".getBytes(StandardCharsets.US_ASCII), 0, packet, 0, 5);
        packet[5] = 0x02;
        packet[6] = 0x01;
        packet[7] = 0x00;
        // Role byte: 1 for the teacher, 2 for the student.
        packet[8] = (byte) role;
        System.arraycopy(data, 0, packet, 9, data.length);
        // END fills the last three bytes, directly after the text.
        System.arraycopy("END".getBytes(StandardCharsets.US_ASCII), 0, packet, packet.length - 3, 3);
        return packet;
    }

    private void connect() throws IOException {
        chooseDisplay();
        // Idling lets the main thread show the connecting status before it is checked.
        ShadowLooper.idleMainLooper();
        assertEquals("connecting", status());
        shadowOf(socket).unblockConnect();
        // The student role (2) is expected because the callers start main with teacher set to
        // false.
        assertArrayEquals(packet("", 2), displayReads(12));
        await(() -> status().equals("connected to Orbit Reader 20 A1"));
    }

    @Test
    public void deviceListShowsMatchingPairedAndScannedDevicesAndReturnsTheChoice() {
        Preferences.getInstance().SavePrefBoolean("pref_is_self_voicing_enabled", true);
        startMain(false);
        Intent intent = openDeviceList();
        DeviceListActivity devices = Robolectric.buildActivity(DeviceListActivity.class, intent).setup().get();
        assertEquals(devices.getString(R.string.select_device), TestSupport.lastSpoken());
        ListView paired = list(devices, R.id.paired_devices);
        assertEquals(1, paired.getCount());
        // Each row holds the device name and its address on two lines.
        assertEquals("Orbit Reader 20 A1\n" + ADDRESS, paired.getItemAtPosition(0));

        devices.findViewById(R.id.button_scan).performClick();
        assertTrue(adapter.isDiscovering());
        BluetoothDevice found = adapter.getRemoteDevice("11:22:33:44:55:66");
        shadowOf(found).setName("Orbit Reader 40 B2");
        BluetoothDevice other = adapter.getRemoteDevice("22:33:44:55:66:77");
        shadowOf(other).setName("Headset");
        // The scanned display is reported twice and the headset once, yet one row is expected: the
        // repeat is dropped and the non-matching name filtered out.
        for (BluetoothDevice device : new BluetoothDevice[]{found, other, found}) {
            devices.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        }
        ShadowLooper.idleMainLooper();
        ListView scanned = list(devices, R.id.new_devices);
        assertEquals(1, scanned.getCount());
        scanned.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(devices).getResultCode());
        // The result carries the scanned device's address under the device list's extra key.
        assertEquals("11:22:33:44:55:66", shadowOf(devices).getResultIntent().getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS));

        // Nothing paired: the list says so, and choosing that row does nothing.
        shadowOf(adapter).setBondedDevices(new HashSet<>());
        // The list is rebuilt with the same intent after the bonded set was emptied.
        devices = Robolectric.buildActivity(DeviceListActivity.class, intent).setup().get();
        paired = list(devices, R.id.paired_devices);
        assertEquals(devices.getString(R.string.none_paired), paired.getItemAtPosition(0));
        paired.performItemClick(null, 0, 0);
        // Choosing the placeholder row leaves the activity open and only speaks the row's text
        // with " selected" appended.
        assertFalse(devices.isFinishing());
        assertEquals(devices.getString(R.string.none_paired) + " selected", TestSupport.lastSpoken());
    }

    @Test
    public void connectSendsTheStartPacketThenDataGoesBothWays() throws Exception {
        startMain(false);
        connect();
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_or_connect).getVisibility());
        assertEquals("Orbit Reader 20 A1\n" + ADDRESS, Constants.LastConnectedDevice);

        // A packet from the display, split across two reads, is shown on the online tab.
        OutputStream feeder = shadowOf(socket).getInputStreamFeeder();
        byte[] in = packet("AGENDA ITEM 3", 1);
        // All but the last two bytes are sent first, then the rest after 100 ms, so the app must
        // join two reads into one packet before the text can appear.
        feeder.write(in, 0, in.length - 2);
        feeder.flush();
        Thread.sleep(100);
        feeder.write(in, in.length - 2, 2);
        feeder.flush();
        await(() -> "AGENDA ITEM 3".equals(SessionTest.tabText(main)));

        // Text streamed from the session goes to the display, framed as the start packet is.
        SocketManager.getInstance().getSocket().listeners("text_streaming").get(0).call(new JSONObject().put("text", "Page 5"));
        // 600 ms of looper time runs whatever the event posted, before the bytes are read from the
        // sink.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        byte[] out = packet("Page 5", 2);
        // Outgoing text uses the same frame with role 2, since this test starts as a student.
        assertArrayEquals(out, displayReads(out.length));
    }

    @Test
    public void displayPacketsEndInEndOrEndAndZeroAndAFullBufferWithoutEndIsDropped() throws Exception {
        startMain(false);
        connect();
        OutputStream feeder = shadowOf(socket).getInputStreamFeeder();
        // As the test name states, 1024 bytes with no END fill the buffer and are dropped, so the
        // packet sent after them must still be decoded.
        byte[] noEnd = new byte[1024];
        Arrays.fill(noEnd, (byte) 'x');
        feeder.write(noEnd);
        byte[] bye = packet("Bye", 1);
        // copyOf adds one zero byte after END, covering the END-and-zero ending.
        feeder.write(Arrays.copyOf(bye, bye.length + 1));
        feeder.flush();
        await(() -> "Bye".equals(SessionTest.tabText(main)));
    }

    @Test
    public void startPacketCarriesTheTeachersRole() throws IOException {
        Preferences.getInstance().SavePrefBoolean("pref_is_classroom_mode", false);
        startMain(true);
        // connect() is not used here because it expects the student packet and checks the status
        // text.
        chooseDisplay();
        shadowOf(socket).unblockConnect();
        assertArrayEquals(packet("", 1), displayReads(12));
    }

    private int disconnectedDialogs() {
        // Idling first lets pending dialogs show before counting. Every shown alert with the
        // message counts, including earlier ones, so the count only grows during a test.
        ShadowLooper.idleMainLooper();
        int count = 0;
        for (android.app.Dialog dialog : ShadowAlertDialog.getShownDialogs()) {
            if (dialog instanceof android.app.AlertDialog
                    && "Device disconnected".equals(shadowOf((android.app.AlertDialog) dialog).getMessage().toString())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void disconnectOnceFromTheMenuAndEachLostConnectionIsReported() throws Exception {
        startMain(false);
        connect();
        shadowOf(main).clickMenuItem(R.id.id_Disconnect);
        await(() -> status().equals("not connected"));
        // After a menu disconnect, closing the stream must not add a second report: the 300 ms
        // sleep gives the reading thread time to end, and the count has to stay at 1.
        shadowOf(socket).getInputStreamFeeder().close();
        Thread.sleep(300);
        assertEquals(1, disconnectedDialogs());
        assertEquals(View.GONE, main.findViewById(R.id.iv_or_connect).getVisibility());

        // The display goes away (its stream ends), twice over two connections.
        for (int loss = 2; loss <= 3; loss++) {
            // Resetting the shadow devices lets a new socket be created for the next connection,
            // which is why the socket field is recreated.
            ShadowBluetoothDevice.reset();
            socket = display.createRfcommSocketToServiceRecord(SERIAL_PORT);
            connect();
            shadowOf(socket).getInputStreamFeeder().close();
            // Copied into an effectively final local so the lambda can use it.
            int expected = loss;
            await(() -> disconnectedDialogs() == expected);
            assertEquals("not connected", status());
        }
    }

    @Test
    public void failedConnectIsReported() throws IOException {
        startMain(false);
        chooseDisplay();
        // The display refuses: the socket closes while the app is connecting.
        shadowOf(socket).setConnectException(new IOException("refused"));
        // Closing the socket while connect is blocked makes that call fail with the exception set
        // above.
        socket.close();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Unable to connect device".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));

        // A self-voicing user gets the message in the app's own dialog, with its OK label.
        Preferences.getInstance().SavePrefBoolean("pref_is_self_voicing_enabled", true);
        // As in the loop above, reset and recreate the socket before a second connection attempt.
        ShadowBluetoothDevice.reset();
        socket = display.createRfcommSocketToServiceRecord(SERIAL_PORT);
        chooseDisplay();
        shadowOf(socket).setConnectException(new IOException("refused"));
        socket.close();
        // With self-voicing on, the failure is expected as a started
        // CustomAlertDisplayDialogActivity rather than an alert dialog, so the test waits for main
        // to start it.
        Intent told = SessionTest.awaitStarted(main, CustomAlertDisplayDialogActivity.class.getName());
        CustomAlertDisplayDialogActivity dialog = Robolectric.buildActivity(CustomAlertDisplayDialogActivity.class, told).setup().get();
        assertEquals("Unable to connect device", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("Ok", ((TextView) dialog.findViewById(R.id.btnOk)).getText().toString());
    }

    @Test
    public void connectionLogHoldsEncryptedPacketsWithLoggingOnAndStoragePermission() throws Exception {
        File log = new File(Environment.getExternalStorageDirectory(), "Orbit_Teacher_Error_Log.txt");
        // Deleting the file first keeps entries from an earlier run from satisfying the checks
        // below.
        log.delete();
        startMain(false);
        // Storage permissions are granted because, as the test name states, the log is written
        // only with them.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Logging is switched on after setup and before connect, so the entries come from the
        // connection and the packet read.
        Constants.ConnectionLogEnable = true;
        connect();
        OutputStream feeder = shadowOf(socket).getInputStreamFeeder();
        feeder.write(packet("Hi", 1));
        feeder.flush();
        await(() -> "Hi".equals(SessionTest.tabText(main)));
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        // The expected entry is the start packet encrypted with the log key by
        // CommonClass.Encrypt, so the written bytes appear only in encrypted form.
        String written = CommonClass.Encrypt(new String(packet("", 2), StandardCharsets.UTF_8), Constants.LogEnckey);
        assertTrue(text, text.contains("CONWR:  Details: " + written));
        // The read entry must be present while no raw STRT+ header appears anywhere in the file,
        // so received packets are logged encrypted as well.
        assertTrue(text, text.contains("CONRW:  Details: ") && !text.contains("STRT+"));
    }
}
