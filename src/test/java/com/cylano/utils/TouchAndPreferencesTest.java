/*
 * Robolectric tests that feed OnSwipeTouchListener and SwipeDetector made-up down, move and up
 * touch events, and check Preferences defaults and saved values. Each test first calls
 * TestSupport.reset, so singletons such as Preferences start empty. The listener's callbacks
 * append names to the shared events list, so one string comparison checks both which gestures
 * fired and their order.
 */
package com.cylano.utils;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cylano.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TouchAndPreferencesTest {
    /**
     * Filled by the anonymous listener's callbacks in call order; JUnit makes a new test instance
     * per test, so it starts empty each time.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        TestSupport.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private OnSwipeTouchListener listener(boolean selfVoicing) {
        return new OnSwipeTouchListener(activity, selfVoicing) {
            @Override public void onSwipeRight() { events.add("right"); }
            @Override public void onSwipeLeft() { events.add("left"); }
            @Override public void onSwipeTop() { events.add("top"); }
            @Override public void onSwipeBottom() { events.add("bottom"); }
            @Override public void onSelectedViewClickEvent() { events.add("tap"); }
        };
    }

    private boolean gesture(View.OnTouchListener l, float x0, float y0, float x1, float y1) {
        // A new View is not clickable, which is the case the clickable-button test compares
        // against.
        return gesture(l, new View(activity), x0, y0, x1, y1);
    }

    /**
     * Sends three events 20 ms apart, with the move at the midpoint. The result is true if the
     * down or the up event was consumed; the move's result is ignored.
     */
    private boolean gesture(View.OnTouchListener l, View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        boolean handled = l.onTouch(v, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        l.onTouch(v, MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        return l.onTouch(v, MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x1, y1, 0)) | handled;
    }

    @Test
    public void swipesAreToldFromTapsByDirectionAndDistance() {
        OnSwipeTouchListener l = listener(true);
        gesture(l, 100, 300, 400, 300);
        gesture(l, 400, 300, 100, 300);
        gesture(l, 200, 500, 200, 100);
        gesture(l, 200, 100, 200, 500);
        // The same start and end point counts as a tap.
        gesture(l, 200, 300, 200, 300);
        // A short move is neither a swipe nor a tap
        gesture(l, 200, 300, 260, 300);
        // Six gestures give five events, because the 60-pixel move adds none.
        assertEquals("[right, left, top, bottom, tap]", events.toString());
    }

    @Test
    public void withoutSelfVoicingAClickableViewKeepsItsClickAndOtherViewsStillReport() {
        View button = new View(activity);
        button.setClickable(true);
        // With self-voicing off, a clickable view's swipe and tap are not consumed and fire no
        // callbacks.
        assertFalse(gesture(listener(false), button, 100, 300, 400, 300));
        assertFalse(gesture(listener(false), button, 200, 300, 200, 300));
        assertTrue(events.isEmpty());
        // The same swipe on a non-clickable view is consumed and reported.
        assertTrue(gesture(listener(false), 100, 300, 400, 300));
        gesture(listener(false), 200, 300, 200, 300);
        assertEquals("[right, tap]", events.toString());
    }

    @Test
    public void swipeDetectorConsumesOnlyHorizontalSwipes() {
        SwipeDetector detector = new SwipeDetector();
        assertTrue(gesture(detector, 100, 300, 400, 300));
        // A 5-pixel horizontal move is too short to count, so it is not consumed.
        assertFalse(gesture(detector, 200, 300, 205, 300));
    }

    @Test
    public void preferencesDefaultToFalseAndEmpty() {
        Preferences p = Preferences.getInstance();
        // Nothing has been saved since the reset, so the boolean reads false and the string reads
        // empty.
        assertFalse(p.getPrefBoolean("pref_is_log_in"));
        assertEquals("", p.getPrefString("pref_token"));
        p.SavePrefString("pref_token", "abc");
        p.SavePrefBoolean("pref_is_log_in", true);
        assertEquals("abc", p.getPrefString("pref_token"));
        assertTrue(p.getPrefBoolean("pref_is_log_in"));
    }
}
