package com.cylano;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.speech.tts.TextToSpeech;

import org.robolectric.RuntimeEnvironment;

import com.cylano.utils.SocketManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.shadows.ShadowTextToSpeech;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test set-up: the app's singletons are made again for each test's application, the network is
 * off, and the server address points at the stub server (stubs/server.js), started once on a free
 * port of this machine with its log in target/stub.log.
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static void reset() {
        setStatic("com.cylano.utils.Preferences", "instance", null);
        setStatic("com.cylano.OrbitTeacher", "Instance", null);
        setStatic("com.cylano.AccessibilityUtil", "tts", null);
        if (SocketManager.getInstance().getSocket() != null) {
            SocketManager.getInstance().getSocket().off();
            SocketManager.getInstance().getSocket().disconnect();
        }
        setStatic("com.cylano.utils.SocketManager", "instance", null);
        Constants.BASEURL = "http://127.0.0.1:" + stubPort() + "/api/v1/";
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Starts the stub server once per run (the port is kept in a system property, which every test class loader sees). */
    public static synchronized String stubPort() {
        String port = System.getProperty("stub.running.port");
        if (port != null) return port;
        try {
            try (ServerSocket free = new ServerSocket(0)) {
                port = String.valueOf(free.getLocalPort());
            }
            File log = new File("target/stub.log");
            Process stub = new ProcessBuilder("node", "stubs/server.js", port).redirectErrorStream(true)
                    .redirectOutput(log).start();
            Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
            for (int i = 0; i < 100 && !stubLog().contains("listening on " + port); i++) Thread.sleep(50);
            if (!stubLog().contains("listening on " + port)) throw new IllegalStateException("stub server did not start: " + stubLog());
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("stub.running.port", port);
        return port;
    }

    public static String stubLog() {
        try {
            return new String(Files.readAllBytes(Paths.get("target/stub.log")), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /** The last OTP the stub server mailed to this address (written to its log). */
    public static String mailedOtp(String email) {
        Matcher m = Pattern.compile("MAIL to " + Pattern.quote(email) + ": your OTP is (\\d+)").matcher(stubLog());
        String otp = null;
        while (m.find()) otp = m.group(1);
        return otp;
    }

    /** What the app's text to speech said last. */
    public static String lastSpoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        return tts == null ? null : shadowOf(tts).getLastSpokenText();
    }

    public static String startedClass(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static void setStatic(String className, String field, Object value) {
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
