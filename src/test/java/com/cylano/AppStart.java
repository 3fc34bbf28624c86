/*
 * Drives the app through its screens under Robolectric the way a launcher would. start resolves
 * the launcher activity and then loops: startActivity builds each activity, the main looper runs,
 * print and collect write out the visible texts, shown dialogs and latest toast, and whichever
 * activity the screen started becomes the next one. When a screen starts nothing on its own, the
 * next text from the start.click property is located with find and tapped through
 * clickWithParents, and any activity that tap starts becomes the next screen. The loop ends when
 * no next activity appears, or after ten screens.
 */
package com.cylano;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its launcher does, under Robolectric, and prints each screen it shows with
 * its visible texts. -Dstart.click="A,B" taps the views showing those texts, one per screen, in
 * order. Run with: mvn -q test -Dtest=AppStart (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        TestSupport.reset();
        // The launcher query is limited to this app's own package, so get(0) on the next line
        // takes the first matching launcher activity; an app with none throws
        // IndexOutOfBoundsException there.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // setClassName turns the same intent into an explicit one, which startActivity needs
        // because it reads the component's class name.
        Intent intent = launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        String clicks = System.getProperty("start.click", "");
        List<String> toClick = new ArrayList<>();
        // Blank entries are dropped, so the default "" and stray commas such as "A,,B" leave only
        // the named texts, and "A, B" yields "A" and "B".
        for (String c : clicks.split(",")) if (!c.trim().isEmpty()) toClick.add(c.trim());

        // The cap of ten screens stops a run in which screens keep starting one another.
        for (int screen = 0; intent != null && screen < 10; screen++) {
            Activity activity = startActivity(intent);
            // Two seconds of looper time lets delayed posts, such as a splash timer, run before
            // the screen is printed.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            print(activity);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // A tap is used only on a screen that started nothing by itself. A text that matches
            // no view is still removed, so the following text goes to the next screen.
            if (next == null && !toClick.isEmpty()) {
                View target = find(activity.getWindow().getDecorView(), toClick.remove(0));
                if (target != null) {
                    // The cast holds because find only returns TextViews.
                    System.out.println("  tap: " + ((TextView) target).getText());
                    clickWithParents(target);
                    ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
                    next = shadowOf(activity).getNextStartedActivity();
                }
            }
            intent = next;
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity startActivity(Intent intent) {
        try {
            // Unchecked cast: a component that is not an Activity subclass is not caught here and
            // fails later, inside buildActivity.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getSimpleName() + (activity.getTitle() != null ? " (" + activity.getTitle() + ")" : ""));
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("  texts: " + texts);
        // getShownDialogs lists dialogs from the whole run, so isShowing filters out those already
        // dismissed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                List<String> dialogTexts = new ArrayList<>();
                collect(dialog.getWindow().getDecorView(), dialogTexts);
                System.out.println("  dialog: " + dialogTexts);
            }
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Clearing toasts here keeps one screen's toast from being printed again under the next
        // screen.
        ShadowToast.reset();
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view ends the descent for its whole subtree, so only text a user could see is
        // printed.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private static View find(View view, String text) {
        // Depth-first search in child order: the first visible TextView whose entire text equals
        // the given text wins, so "OK" does not match "OK now".
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view, or the nearest clickable parent that holds it. */
    private static void clickWithParents(View view) {
        // Walks up while the parent is a View. The view root above the decor view is not a View,
        // which ends the loop, and nothing is tapped if no ancestor has a click listener.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
        }
    }
}
