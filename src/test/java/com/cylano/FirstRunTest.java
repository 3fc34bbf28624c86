/*
 * Drives the first-run screens under Robolectric. The welcome screen starts the tutorial option
 * screen, which asks about self voicing through a dialog activity. The tutorial, tour, document
 * and feedback screens are opened from their buttons. Each activity is built from the intent the
 * previous screen recorded, and results are handed back with receiveResult, because Robolectric
 * does not launch or return between activities by itself. Spoken text and saved settings are read
 * through TestSupport and Preferences. setUp resets them before each test so that answers saved by
 * one test do not skip screens in the next.
 */
package com.cylano;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Button;
import android.widget.TextView;

import com.cylano.activity.ShowOptionForTutorialActivity;
import com.cylano.activity.TutorialActivity;
import com.cylano.activity.TutorialOptionsActivity;
import com.cylano.activity.WelcomeScreenActivity;
import com.cylano.utils.CustomAlertDialogActivity;
import com.cylano.utils.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** First run after the welcome screen: the tutorial option screen, the self-voicing prompt, and the tutorials. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * Welcome (first run) -> tutorial option screen -> self-voicing prompt answered as a blind user:
     * swipes to the answer (1: Yes, 2: No) and a tap; the option screen then resumes.
     */
    private ShowOptionForTutorialActivity answerSelfVoicingPrompt(int swipes) {
        // On a first run, setting up the welcome screen goes straight on to start the tutorial
        // option screen.
        WelcomeScreenActivity welcome = Robolectric.buildActivity(WelcomeScreenActivity.class).setup().get();
        Intent option = shadowOf(welcome).getNextStartedActivity();
        assertEquals(ShowOptionForTutorialActivity.class.getName(), TestSupport.startedClass(option));
        ActivityController<ShowOptionForTutorialActivity> controller = Robolectric.buildActivity(ShowOptionForTutorialActivity.class, option).setup();
        ShowOptionForTutorialActivity screen = controller.get();
        // The option screen asks the self-voicing question as soon as it is set up, by starting
        // the dialog activity.
        Intent prompt = shadowOf(screen).getNextStartedActivity();
        assertEquals(CustomAlertDialogActivity.class.getName(), TestSupport.startedClass(prompt));
        // Pausing the option screen mirrors it going behind the dialog, so that the later resume
        // runs its resume path after the answer is in place.
        controller.pause();
        CustomAlertDialogActivity dialog = Robolectric.buildActivity(CustomAlertDialogActivity.class, prompt).setup().get();
        // The dialog speaks its question as soon as it is set up.
        assertEquals("Do you wish to turn on self voicing? Swipe to navigate", TestSupport.lastSpoken());
        android.view.View root = dialog.findViewById(R.id.ll_root_layout);
        // Each swipe moves to the next answer, so one swipe lands on "Yes" and two land on "No".
        for (int i = 0; i < swipes; i++) AppStartTest.swipe(root, 100, 500);
        assertEquals(swipes == 1 ? "Yes" : "No", TestSupport.lastSpoken());
        // The tap confirms the spoken answer, and the dialog finishes with a result code for the
        // option screen.
        AppStartTest.tap(root);
        assertTrue(dialog.isFinishing());
        // The dialog's own result code is passed back by hand, as the framework would do on
        // return.
        shadowOf(screen).receiveResult(prompt, shadowOf(dialog).getResultCode(), null);
        controller.resume();
        return screen;
    }

    @Test
    public void acceptedSelfVoicingIsSavedSpokenAndUsedAtOnce() {
        ShowOptionForTutorialActivity screen = answerSelfVoicingPrompt(1);
        // Both the answer and the fact that the prompt was shown are saved.
        assertTrue(Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled"));
        assertTrue(Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_dialog_shown"));
        assertEquals("Self voicing turned on", TestSupport.lastSpoken());

        // Self voicing is on at once: the screen announces its question, then a swipe reaches the
        // tutorial button and speaks it, and a tap opens the tutorials.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // The announcement is posted with a delay, so the looper is first run 600 ms forward. The
        // question is followed by a swipe hint.
        assertEquals(screen.getString(R.string.tutorial_option_question) + " swipe to navigate", TestSupport.lastSpoken());
        android.view.View root = screen.findViewById(R.id.rl_root_layout);
        // One swipe selects the tutorial button, which is spoken through the
        // button_control_selected format with the button's text.
        AppStartTest.swipe(root, 100, 500);
        String tutorial = screen.getString(R.string.button_control_selected, ((Button) screen.findViewById(R.id.btn_redirect_to_tutorial)).getText());
        assertEquals(tutorial, TestSupport.lastSpoken());
        // A tap on the root acts on the selected control, not on the point tapped, so the
        // tutorials open.
        AppStartTest.tap(root);
        assertEquals(TutorialActivity.class.getName(), TestSupport.startedClass(shadowOf(screen).getNextStartedActivity()));
    }

    @Test
    public void declinedSelfVoicingThenTakeMeToAppReturnsForGood() {
        ShowOptionForTutorialActivity screen = answerSelfVoicingPrompt(2);
        assertFalse(Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled"));
        assertTrue(Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_dialog_shown"));
        assertEquals("Self voicing turned off", TestSupport.lastSpoken());

        // "Take me to app" goes back to the welcome screen; the option screen does not come again.
        screen.findViewById(R.id.btn_take_me_to_app).performClick();
        // Take me to app finishes the option screen.
        assertTrue(screen.isFinishing());
        WelcomeScreenActivity again = Robolectric.buildActivity(WelcomeScreenActivity.class).setup().get();
        // A second welcome screen starts no activity, so the first-run path is taken only once.
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    /**
     * Clicks a tutorial button and builds a TutorialOptionsActivity from the intent it started,
     * after checking the target class. The same screen class serves each tutorial, and the button
     * decides which one.
     */
    private TutorialOptionsActivity openTutorial(TutorialActivity tutorials, int button) {
        tutorials.findViewById(button).performClick();
        Intent intent = shadowOf(tutorials).getNextStartedActivity();
        assertEquals(TutorialOptionsActivity.class.getName(), TestSupport.startedClass(intent));
        return Robolectric.buildActivity(TutorialOptionsActivity.class, intent).setup().get();
    }

    @Test
    public void tourPagesMoveWithNextAndPreviousAndTheLastNextFinishes() {
        TutorialActivity tutorials = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        TutorialOptionsActivity tour = openTutorial(tutorials, R.id.btn_tour_of_the_app);
        Button next = tour.findViewById(R.id.btn_next);
        TextView first = tour.findViewById(R.id.tv_tut_desc);
        TextView second = tour.findViewById(R.id.tv_tut_stu_desc);
        // The tour opens on its first description page.
        assertTrue(first.isShown());

        next.performClick();
        // Next hides the first page and shows the second.
        assertTrue(second.isShown());
        assertFalse(first.isShown());
        tour.findViewById(R.id.btn_previous).performClick();
        assertTrue(first.isShown());
        // Previous is hidden on the first page.
        assertFalse(tour.findViewById(R.id.btn_previous).isShown());

        next.performClick();
        next.performClick();
        // Two Next clicks from the first page reach the last page, where Next shows the finish
        // string. Only the click after that finishes the screen.
        assertEquals(tour.getString(R.string.finish), next.getText().toString());
        assertFalse(tour.isFinishing());
        next.performClick();
        assertTrue(tour.isFinishing());
    }

    @Test
    public void documentListsOpenTheChosenDocumentInTheWebView() {
        TutorialActivity tutorials = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        TutorialOptionsActivity guide = openTutorial(tutorials, R.id.btn_quick_start_guide);
        // The guide screen opens a list dialog first, and clicking item 1 loads that document into
        // the WebView.
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(list).clickOnItem(1);
        String url = shadowOf((android.webkit.WebView) guide.findViewById(R.id.wv_qsg)).getLastLoadedUrl();
        // The WebView loads a viewer address with the document's address as its url parameter, so
        // only the end of the URL is checked.
        assertTrue(url, url.endsWith("url=https://manuals.example/uploads/reader-20-plus-quick-reference.pdf"));

        TutorialOptionsActivity manual = openTutorial(tutorials, R.id.btn_manual);
        // The manual uses the same screen with its own list, and item 3 is chosen here.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        url = shadowOf((android.webkit.WebView) manual.findViewById(R.id.wv_qsg)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("url=https://manuals.example/uploads/teacher-user-guide.pdf"));
    }

    @Test
    public void feedbackBuildsTheMailAndGoToAppReturns() {
        // A mail app that takes mailto: links.
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        // Registering an activity for ACTION_SENDTO with the mailto scheme lets the app's mail
        // intent resolve in the shadow package manager.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addDataScheme("mailto");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mail, filter);

        TutorialActivity tutorials = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        tutorials.findViewById(R.id.btn_feedback).performClick();
        // The feedback button builds a SENDTO intent with a bare mailto: URI, the recipient in
        // EXTRA_EMAIL and the subject taken from resources.
        Intent sent = shadowOf(tutorials).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("mailto:", sent.getDataString());
        assertArrayEquals(new String[]{"support@vendor.example"}, sent.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(tutorials.getString(R.string.email_subject), sent.getStringExtra(Intent.EXTRA_SUBJECT));

        tutorials.findViewById(R.id.btn_go_to_app).performClick();
        // Go to app finishes the tutorial screen.
        assertTrue(tutorials.isFinishing());
        // Running the main looper lets work posted while finishing run inside the test.
        ShadowLooper.idleMainLooper();
    }
}
