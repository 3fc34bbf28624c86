package com.cylano;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.speech.tts.TextToSpeech;

import org.robolectric.RuntimeEnvironment;

import com.cylano.utils.SocketManager;

import java.lang.reflect.Field;

import org.robolectric.shadows.ShadowTextToSpeech;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test set-up: the app's singletons are made again for each test's application, the network is
 * off, and the server address points at this machine (the stub server's port, from the system
 * property stub.port, or a closed one).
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
        Constants.BASEURL = "http://127.0.0.1:" + System.getProperty("stub.port", "9") + "/api/v1/";
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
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
