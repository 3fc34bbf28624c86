/*
 * Checks the first-run path from the splash screen to the welcome screen. startToWelcome builds
 * SplashActivity, advances the looper past its delay and builds the WelcomeScreenActivity that the
 * splash screen started. Each test then drives the welcome screen by click, by touch gestures or
 * through saved preferences, and asserts the preferences written and the next activity started.
 * Preferences are saved before the activity that reads them is built. One test reaches the splash
 * screen's private update dialog by reflection and follows the lifecycle back from the store page,
 * and swipe and tap feed synthetic motion events straight to a view's touch listener.
 */
package com.cylano;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cylano.activity.SelectRemoteModeActivity;
import com.cylano.activity.SplashActivity;
import com.cylano.activity.WelcomeScreenActivity;
import com.cylano.utils.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        TestSupport.reset();
        // The tutorial prompt has been seen; this test follows the welcome screen only.
        Preferences.getInstance().SavePrefBoolean("pref_show_tutorial_option", true);
    }

    private WelcomeScreenActivity startToWelcome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 1500 ms of looper time must cover the splash delay; a shorter idle leaves
        // getNextStartedActivity null, and the assertion below fails.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WelcomeScreenActivity.class.getName(), TestSupport.startedClass(next));
        // The splash screen must have finished itself after starting the welcome screen.
        assertTrue(splash.isFinishing());
        // The welcome screen is built from the intent the splash screen started, so any extras it
        // carries reach the activity.
        return Robolectric.buildActivity(WelcomeScreenActivity.class, next).setup().get();
    }

    @Test
    public void classroomChoiceOpensMainScreenWithExpiryWarning() {
        WelcomeScreenActivity welcome = startToWelcome();
        welcome.findViewById(R.id.llClassroom).performClick();

        // The classroom choice saves both the welcome-seen flag and classroom mode;
        // secondStartSkipsWelcomeScreen saves the same two flags to imitate a later start.
        assertTrue(Preferences.getInstance().getPrefBoolean("pref_show_welcome_screen"));
        assertTrue(Preferences.getInstance().getPrefBoolean("pref_is_classroom_mode"));
        Intent main = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), TestSupport.startedClass(main));

        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Idling runs work the main activity posts during setup, which the title, dialog and
        // fragment checks below depend on.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Classroom", mainActivity.getSupportActionBar().getTitle());
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(warning.isShowing());
        assertEquals("The license validity is expired.", shadowOf(warning).getMessage().toString());
        assertTrue(mainActivity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof OnlineModeFragment);
    }

    @Test
    public void remoteChoiceOpensRoleScreen() {
        WelcomeScreenActivity welcome = startToWelcome();
        welcome.findViewById(R.id.llRemote).performClick();

        assertFalse(Preferences.getInstance().getPrefBoolean("pref_is_classroom_mode"));
        assertEquals(SelectRemoteModeActivity.class.getName(), TestSupport.startedClass(shadowOf(welcome).getNextStartedActivity()));
    }

    @Test
    public void secondStartSkipsWelcomeScreen() {
        // With both flags already saved, the welcome screen is expected to finish at once and open
        // the main screen, as on a second start.
        Preferences.getInstance().SavePrefBoolean("pref_show_welcome_screen", true);
        Preferences.getInstance().SavePrefBoolean("pref_is_classroom_mode", true);
        WelcomeScreenActivity welcome = startToWelcome();

        assertTrue(welcome.isFinishing());
        assertEquals(MainActivity.class.getName(), TestSupport.startedClass(shadowOf(welcome).getNextStartedActivity()));
    }

    @Test
    public void selfVoicingSwipeSpeaksAndTapChooses() {
        Preferences.getInstance().SavePrefBoolean("pref_is_self_voicing_enabled", true);
        Preferences.getInstance().SavePrefBoolean("pref_is_self_voicing_dialog_shown", true);
        WelcomeScreenActivity welcome = startToWelcome();
        // The extra 500 ms lets the spoken prompt, which is posted after the screen opens, be
        // produced before it is checked.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        View root = welcome.findViewById(R.id.ll_root_layout);
        // The first prompt is the screen's title string with " swipe to navigate" appended.
        assertEquals(welcome.getString(R.string.select_your_mode) + " swipe to navigate", TestSupport.lastSpoken());

        // A left-to-right swipe of 300 pixels moves the spoken focus to the classroom choice, so
        // that choice's label shows up in what is spoken next.
        swipe(root, 100, 400);
        TextView classroom = welcome.findViewById(R.id.tvClassroom);
        assertTrue(TestSupport.lastSpoken().contains(classroom.getText()));

        // A tap on the root chooses the item that has spoken focus, here classroom, with the same
        // result as clicking it.
        tap(root);
        assertTrue(Preferences.getInstance().getPrefBoolean("pref_is_classroom_mode"));
        assertEquals(MainActivity.class.getName(), TestSupport.startedClass(shadowOf(welcome).getNextStartedActivity()));
    }

    @Test
    public void updateDialogOffersNextTimeAndGoesOnAfterTheStorePage() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // showUpdateDialog is private, so it is looked up by name and made accessible; renaming
        // that method breaks this test at run time, not at compile time.
        Method show = SplashActivity.class.getDeclaredMethod("showUpdateDialog");
        show.setAccessible(true);
        show.invoke(splash);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.getString(R.string.next_time), update.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Skip Version", update.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());

        // Update opens the store page; coming back from it goes on to the welcome screen.
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_VIEW, shadowOf(splash).getNextStartedActivity().getAction());
        // Taking the controller through pause, stop, restart, start and resume imitates coming
        // back from the store page, and the splash screen starts the welcome screen on that
        // return.
        controller.pause().stop().restart().start().resume();
        assertEquals(WelcomeScreenActivity.class.getName(), TestSupport.startedClass(shadowOf(splash).getNextStartedActivity()));
    }

    /** Feeds a swipe to the view's own touch listener (as if no child took the touch). */
    static void swipe(View view, float fromX, float toX) {
        // All three events share down time t and are 20 ms apart, with y fixed at 300 so only x
        // changes. The move sits at the midpoint; for 100 to 400 that is 250.
        long t = SystemClock.uptimeMillis();
        // The shadow returns whichever listener the view has; if none was set, the onTouch calls
        // below throw NullPointerException.
        View.OnTouchListener listener = shadowOf(view).getOnTouchListener();
        listener.onTouch(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        listener.onTouch(view, MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
        listener.onTouch(view, MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 300, 0));
        // Idling runs whatever the listener posted, such as speech or starting an activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        View.OnTouchListener listener = shadowOf(view).getOnTouchListener();
        // Down and up land on the same point 30 ms apart, so the listener sees no movement to read
        // as a swipe.
        listener.onTouch(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 300, 0));
        listener.onTouch(view, MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 200, 300, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
