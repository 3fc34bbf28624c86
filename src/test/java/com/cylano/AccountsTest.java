/*
 * Drives the account screens under Robolectric while their requests reach the stub server over
 * WebService, so a step that needs an answer waits in await. Most tests first register a user
 * through WebService directly, with an email unique to the test, then type into fields, click
 * views and check preferences, dialogs, toasts, spoken text and started intents. Results of
 * screens started for a result are handed back to SelectRemoteModeActivity with receiveResult,
 * which replays its onActivityResult routing.
 */
package com.cylano;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cylano.activity.ForgotPasswordActivity;
import com.cylano.activity.LogInActivity;
import com.cylano.activity.ResetPasswordActivity;
import com.cylano.activity.SelectRemoteModeActivity;
import com.cylano.activity.SignUpActivity;
import com.cylano.models.UserDataList;
import com.cylano.utils.CustomAlertDisplayDialogEditPasswordActivity;
import com.cylano.utils.Preferences;
import com.cylano.webservices.WebService;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Role, log in, sign up, forgot password and the connection password, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * Static, so it keeps counting across the tests of one run; together with System.nanoTime it
     * keeps each email unique even against users the stub server already holds.
     */
    private static int users;
    private String email;

    @Before
    public void setUp() {
        // Runs before the email is built, so each test starts from the state TestSupport.reset
        // leaves.
        TestSupport.reset();
        users++;
        // For example the third setUp yields something like user3.<nanoTime>@example.org, used
        // both as username and as email.
        email = "user" + users + "." + System.nanoTime() + "@example.org";
    }

    /** Runs the main looper until the server's answer has been handled. */
    static void await(BooleanSupplier done) {
        // Up to 200 rounds: each advances the paused main looper by 10 ms and sleeps 20 ms of real
        // time so the HTTP thread can finish and post its callback, about 4 seconds of waiting in
        // all before giving up.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // One last idle runs whatever the answer posted after done turned true, and the assert
        // fails the test with a clear message on a timeout.
        ShadowLooper.idleMainLooper();
        assertTrue("no answer from the server", done.getAsBoolean());
    }

    private UserDataList register(String password) throws IOException {
        JsonObject user = new JsonObject();
        user.addProperty("full_name", "Ann Lee");
        user.addProperty("username", email);
        user.addProperty("password", password);
        user.addProperty("email", email);
        // execute runs synchronously on the test thread, bypassing the screens; on an error answer
        // body() is null.
        return WebService.getInstance().registerUserCall(user).execute().body();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String alertMessage() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // Null until any alert has been shown, which lets await poll it without a separate null
        // check.
        return alert == null ? null : shadowOf(alert).getMessage().toString();
    }

    private LogInActivity logIn(Intent intent, String password) {
        // setup moves the activity through create, start and resume, so its views and listeners
        // are ready for typing and clicks.
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class, intent).setup().get();
        type(login, R.id.et_login_email, email);
        type(login, R.id.et_login_password, password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void teacherLogsInAndTheMainScreenReadsTeacher() throws IOException {
        UserDataList user = register("abc123");
        SelectRemoteModeActivity role = Robolectric.buildActivity(SelectRemoteModeActivity.class).setup().get();
        role.findViewById(R.id.rb_teacher).performClick();
        // apply updates the in-memory preferences at once, so the saved role is readable right
        // after the click.
        assertTrue(Preferences.getInstance().getPrefBoolean("pref_remote_connection_mode"));
        assertTrue(Preferences.getInstance().getPrefBoolean("pref_is_remote_connection_mode_selected"));
        // Not logged in, the role screen starts LogInActivity for a result instead of the main
        // screen.
        Intent loginIntent = shadowOf(role).getNextStartedActivity();
        assertEquals(LogInActivity.class.getName(), TestSupport.startedClass(loginIntent));

        LogInActivity login = logIn(loginIntent, "abc123");
        // Waits until the log-in screen finishes after handling the server's answer.
        await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        Preferences prefs = Preferences.getInstance();
        assertTrue(prefs.getPrefBoolean("pref_is_log_in"));
        // The login answer's token, connect id, connection password and name are copied into
        // preferences, matching the registered user.
        assertEquals(user.getToken(), prefs.getPrefString("pref_token"));
        assertEquals(user.getConnectId(), prefs.getPrefString("pref_connect_id"));
        assertEquals(user.getConneetPass(), prefs.getPrefString("pref_connect_password"));
        assertEquals("Ann Lee", prefs.getPrefString("pref_user_full_name"));

        // receiveResult calls the role screen's onActivityResult; RESULT_OK makes it start
        // MainActivity and finish.
        shadowOf(role).receiveResult(loginIntent, Activity.RESULT_OK, null);
        Intent main = shadowOf(role).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), TestSupport.startedClass(main));
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // The title comes from the role saved earlier: true in pref_remote_connection_mode reads
        // Teacher.
        assertEquals("Teacher", mainActivity.getSupportActionBar().getTitle());
    }

    @Test
    public void logInShowsEmptyFieldMessagesAndTheServersError() throws IOException {
        register("abc123");
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        // With both fields empty the email message shows; only after an email is typed does the
        // password message show.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.valid_empty_email), alertMessage());
        type(login, R.id.et_login_email, email);
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.valid_empty_password), alertMessage());

        // A fresh log-in screen with the wrong password gets the server's error text as a toast,
        // and the login flag stays false.
        login = logIn(null, "wrong1");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid password.", ShadowToast.getTextOfLatestToast());
        assertFalse(Preferences.getInstance().getPrefBoolean("pref_is_log_in"));
    }

    private SignUpActivity fillSignUp(String name, String username, String mail, String password, String confirm) {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(signUp, R.id.et_fullname, name);
        type(signUp, R.id.et_username, username);
        type(signUp, R.id.et_email, mail);
        type(signUp, R.id.et_password, password);
        type(signUp, R.id.et_confirm_password, confirm);
        signUp.findViewById(R.id.btn_signup).performClick();
        return signUp;
    }

    @Test
    public void studentReachesSignUpFromLogInAndIsLoggedInAfterRegistering() {
        SelectRemoteModeActivity role = Robolectric.buildActivity(SelectRemoteModeActivity.class).setup().get();
        role.findViewById(R.id.rb_student).performClick();
        assertFalse(Preferences.getInstance().getPrefBoolean("pref_remote_connection_mode"));
        Intent loginIntent = shadowOf(role).getNextStartedActivity();
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class, loginIntent).setup().get();
        // Tapping sign up ends the log-in screen without RESULT_OK; that result code, passed back,
        // makes the role screen read callScreenValue as signup and open SignUpActivity.
        login.findViewById(R.id.txt_signup).performClick();
        shadowOf(role).receiveResult(loginIntent, shadowOf(login).getResultCode(), null);
        Intent signUpIntent = shadowOf(role).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), TestSupport.startedClass(signUpIntent));

        // "Log in" on the sign-up screen goes back to the log-in screen.
        SignUpActivity back = Robolectric.buildActivity(SignUpActivity.class, signUpIntent).setup().get();
        back.findViewById(R.id.txt_login).performClick();
        // Here the request code is the sign-up one, so a signin value reopens LogInActivity; the
        // same value after a log-in request would start nothing.
        shadowOf(role).receiveResult(signUpIntent, shadowOf(back).getResultCode(), null);
        assertEquals(LogInActivity.class.getName(), TestSupport.startedClass(shadowOf(role).getNextStartedActivity()));

        // fillSignUp builds its own sign-up screen; registering logs the user in directly, with no
        // separate log-in step.
        SignUpActivity signUp = fillSignUp("Bo Chen", email, email, "pass12", "pass12");
        await(signUp::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(signUp).getResultCode());
        assertTrue(Preferences.getInstance().getPrefBoolean("pref_is_log_in"));
        assertEquals("Bo Chen", Preferences.getInstance().getPrefString("pref_user_full_name"));
        assertTrue(Preferences.getInstance().getPrefString("pref_token").length() > 0);
        // Reporting RESULT_OK for the sign-up request takes the role screen straight to
        // MainActivity.
        shadowOf(role).receiveResult(signUpIntent, Activity.RESULT_OK, null);
        Intent main = shadowOf(role).getNextStartedActivity();
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // The student role, saved as false, gives the Student title.
        assertEquals("Student", mainActivity.getSupportActionBar().getTitle());
    }

    @Test
    public void signUpValidationMessagesAndTakenUsername() throws IOException {
        // Each call builds a new screen with one bad input: an empty name, a malformed email, a
        // three-character password, then a mismatched confirmation.
        SignUpActivity signUp = fillSignUp("", "bo", email, "pass12", "pass12");
        assertEquals(signUp.getString(R.string.valid_full_name), alertMessage());
        signUp = fillSignUp("Bo", "bo", "not-an-email", "pass12", "pass12");
        assertEquals(signUp.getString(R.string.valid_email), alertMessage());
        assertTrue(Constants.isValidEmail(email));
        assertFalse(Constants.isValidEmail("not-an-email"));
        signUp = fillSignUp("Bo", "bo", email, "pas", "pas");
        assertEquals(signUp.getString(R.string.valid_connect_password_length), alertMessage());
        signUp = fillSignUp("Bo", "bo", email, "pass12", "pass13");
        assertEquals(signUp.getString(R.string.valid_match_password), alertMessage());

        register("abc123");
        // Same username as the user just registered but a new email, so only the username clashes;
        // the server's message appears in an alert and the screen stays open.
        signUp = fillSignUp("Bo", email, "other." + email, "pass12", "pass12");
        await(() -> "Username already taken".equals(alertMessage()));
        assertFalse(signUp.isFinishing());
    }

    @Test
    public void forgotPasswordFromLogInThroughOtpToANewPassword() throws IOException {
        register("abc123");
        // Self voicing on makes the log-in screen answer swipes and taps on its root view and
        // speak each item reached.
        Preferences.getInstance().SavePrefBoolean("pref_is_self_voicing_enabled", true);
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        // Self voicing: four swipes reach "forgot password", each spoken; a tap opens the screen.
        for (int i = 0; i < 4; i++) AppStartTest.swipe(login.findViewById(R.id.rl_rootview), 100, 500);
        assertEquals(login.getString(R.string.forgot_password) + " selected tap to click", TestSupport.lastSpoken());
        AppStartTest.tap(login.findViewById(R.id.rl_rootview));
        Intent forgotIntent = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), TestSupport.startedClass(forgotIntent));

        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, forgotIntent).setup().get();
        type(forgot, R.id.et_forget_email, email);
        forgot.findViewById(R.id.btn_submit).performClick();
        // The OTP fields show only after the server accepts the email; the code is then read from
        // what the stub server mailed.
        await(() -> forgot.findViewById(R.id.ll_otp).getVisibility() == android.view.View.VISIBLE);
        String otp = TestSupport.mailedOtp(email);
        assertNotNull(otp);

        // Picks a code sure to differ from the mailed one: 222222 if the mail held 111111,
        // otherwise 111111.
        type(forgot, R.id.et_otp, otp.equals("111111") ? "222222" : "111111");
        forgot.findViewById(R.id.btn_otp_submit).performClick();
        await(() -> forgot.getString(R.string.invalid_otp).equals(ShadowToast.getTextOfLatestToast()));

        type(forgot, R.id.et_otp, otp);
        forgot.findViewById(R.id.btn_otp_submit).performClick();
        // peek waits without taking the intent, so the following get still returns it.
        await(() -> shadowOf(forgot).peekNextStartedActivity() != null);
        Intent resetIntent = shadowOf(forgot).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), TestSupport.startedClass(resetIntent));

        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, resetIntent).setup().get();
        type(reset, R.id.et_reset_password, "new456");
        type(reset, R.id.et_reset_confirm_password, "new456");
        reset.findViewById(R.id.btn_submit).performClick();
        // The reset screen finishes once the server has answered the new password.
        await(reset::isFinishing);

        // Logging in with the new password shows the reset reached the server.
        LogInActivity again = logIn(null, "new456");
        await(again::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
    }

    @Test
    public void logInScreensForgotPasswordDialogSendsTheMail() throws IOException {
        register("abc123");
        Preferences.getInstance().SavePrefBoolean("pref_is_self_voicing_enabled", true);
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        // The text link opens a dialog on the log-in screen rather than starting
        // ForgotPasswordActivity.
        login.findViewById(R.id.txt_forgot_password).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Self voicing: a swipe on the dialog itself reaches its email field; an empty submit is spoken.
        AppStartTest.swipe(dialog.findViewById(R.id.rl_rootview), 100, 500);
        assertEquals(login.getString(R.string.hint_email_forgot), TestSupport.lastSpoken());
        // An empty submit is refused and spoken without a request.
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertEquals(login.getString(R.string.enter_email_id), TestSupport.lastSpoken());
        ((EditText) dialog.findViewById(R.id.edtEmail)).setText(email);
        dialog.findViewById(R.id.btnSubmit).performClick();
        // Once the mail is sent, the same text is both toasted and spoken.
        await(() -> login.getString(R.string.email_sent).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(login.getString(R.string.email_sent), TestSupport.lastSpoken());
        assertNotNull(TestSupport.mailedOtp(email));
    }

    @Test
    public void connectionPasswordIsChangedOnTheServerAndSaved() throws IOException {
        UserDataList user = register("abc123");
        // Seeds the preferences a logged-in user would have, token and current connection
        // password, without going through the log-in screen.
        Preferences.getInstance().SavePrefString("pref_token", user.getToken());
        Preferences.getInstance().SavePrefString("pref_connect_password", user.getConneetPass());
        Intent intent = new Intent().putExtra("title", "Edit password").putExtra("ok", "Ok").putExtra("cancel", "Cancel");
        CustomAlertDisplayDialogEditPasswordActivity edit = Robolectric.buildActivity(CustomAlertDisplayDialogEditPasswordActivity.class, intent).setup().get();
        ((TextView) edit.findViewById(R.id.ed_edit_password)).setText("12345");
        edit.findViewById(R.id.btnOk).performClick();
        assertEquals(edit.getString(R.string.password_four_digit), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        ((TextView) edit.findViewById(R.id.ed_edit_password)).setText("ab12cd");
        edit.findViewById(R.id.btnOk).performClick();
        await(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("ab12cd", Preferences.getInstance().getPrefString("pref_connect_password"));
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("password", "abc123");
        // A fresh login, still with the account password abc123, shows the server now returns the
        // new connection password.
        Response<UserDataList> again = WebService.getInstance().logInUserCall(body).execute();
        assertEquals("ab12cd", again.body().getConneetPass());
    }
}
