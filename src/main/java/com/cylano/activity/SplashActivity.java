/*
 * Shows a splash screen for a fixed delay, then either goes straight to the welcome screen or
 * first checks the store for a newer version. After the delay, a posted runnable skips the check
 * when there is no connected network or a saved "skip" preference equals "true"; otherwise
 * checkUpdate reads the installed version name and starts GetLatestVersion. That task scrapes the
 * store page on a worker thread and compares versions in onPostExecute, showing a non-cancelable
 * dialog on a mismatch. The firstOpen flag links the dialog's update button to onResume, so that
 * returning from the store continues to the welcome screen.
 */
package com.cylano.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.cylano.R;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class SplashActivity extends AppCompatActivity {
    /**
     * Delay in milliseconds before the network and update checks run, so 1500 gives a 1.5 second
     * splash.
     */
    private static int SPLASH_TIME_OUT = 1500;
    /**
     * Holds the most recently created instance, which IntentActivity uses as the context for its
     * Intent.
     */
    private static Activity activity;
    private static final String TAG = "SplashActivity";
    /**
     * currentVersion is set by checkUpdate; latestVersion is written on the worker thread and read
     * in onPostExecute, and stays null if scraping fails.
     */
    String currentVersion, latestVersion;
    Dialog dialog;
    /**
     * Only the update button sets this to true, so onResume forwards to the welcome screen only
     * after the user has been sent to the store.
     */
    boolean firstOpen = false;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        activity = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        // The Handler is created on the main thread here, so the runnable also runs there and may
        // start activities and dialogs.
        new Handler().postDelayed(new Runnable() {@Override public void run() {
            if (isNetworkAvailable()) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this);
                // With the default "", a fresh install always goes through the update check,
                // because only the exact string "true" skips it.
                String skip = prefs.getString("skip", "");
                if (prefs!=null) {
                    Log.e(TAG, "::>>>skip: "+skip);
                    if (skip!=null){
                        if (skip.equals("true")) {
                            IntentActivity();
                        } else
                            checkUpdate();
                    }else
                        checkUpdate();
                }else
                    IntentActivity();
            }else
                IntentActivity();
        }
        }, SPLASH_TIME_OUT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the store page opened by Update: the flow goes on.
        if (firstOpen)
            IntentActivity();
    }

    private void IntentActivity() {

        Intent intent = new Intent(activity, WelcomeScreenActivity.class);
        // Clearing the top and calling finish keeps the splash off the back stack, so Back from
        // the welcome screen does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void checkUpdate() {
        try {
            // Reads this app's own version name, which is later compared as plain text with the
            // scraped store value.
            currentVersion = getPackageManager()
                    .getPackageInfo(getPackageName(), 0)
                    .versionName;
            new GetLatestVersion().execute();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The returned JSONObject is always empty; the real result reaches onPostExecute through the
     * latestVersion field.
     */
    private class GetLatestVersion extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            try {
                Log.e(TAG, "::>>>>getCurrentVersion: @Inbackground");
                // Fetches and parses the page on the worker thread. Any failure, including fewer
                // matching elements than get(6) needs, is caught, which leaves latestVersion null.
                Document doc = Jsoup.connect("https://play.google.com/store/apps/details?id=com.cylano")
                        .get();
                // Get Latest Version
                latestVersion = doc.getElementsByClass("htlgb").get(6).text();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return new JSONObject();
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            Log.e(TAG, "::>>>onPostExecute....jst enter");

            // A null value means the lookup failed, and the else branch still moves on, so a
            // failed check never holds up startup.
            if (latestVersion != null) {
                Log.e(TAG, "::>>>onPostExecute....main if enter");
                // This is a case-insensitive string match, not a numeric compare, so "1.2" against
                // "1.2.0" counts as different and shows the dialog.
                if (currentVersion.equalsIgnoreCase(latestVersion)) {
                    Log.e(TAG, "::>>>> else to go on");

                    IntentActivity();
                } else {

                    // Keeps a dialog from being attached to an activity that is already closing;
                    // in that case the code navigates instead.
                    if (!isFinishing()) {
                        Log.e(TAG, "if ::>>>>onpostexecute: " + latestVersion + "<<>>>cur: " + currentVersion);

                        Log.e(TAG, "::>>>>getCurrentVersion: @OnPostExecute if sub");

                        showUpdateDialog();
                    } else {
                        IntentActivity();

                        Log.e(TAG, "else ::>>>>onpostexecute: " + latestVersion + "<<>>>cur: " + currentVersion);

                        Log.e(TAG, "::>>>>getCurrentVersion: @Inbackground else sub");
                    }

                }
            } else {
                super.onPostExecute(jsonObject);
                IntentActivity();

                Log.e(TAG, "else main::>>>>onpostexecute: " + latestVersion + "<<>>>cur: " + currentVersion);

                Log.e(TAG, "::>>>>getCurrentVersion: @OnPost else main");


            }
        }

    }

    private void showUpdateDialog() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(
                Html.fromHtml(getString(R.string.new_update_text)));

        alertDialog.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Set before leaving for the store so that the later onResume knows to continue
                // the flow.
                firstOpen = true;
                // Opens the store page and leaves the splash in place until the user comes back.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.cylano")));
                dialog.dismiss();

            }
        });
        alertDialog.setNegativeButton(R.string.next_time, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                firstOpen = false;
                IntentActivity();
                Log.e(TAG, "::>>>>getCurrentVersion: @showUpdateDialog");
            }
        });
        alertDialog.setNeutralButton("Skip Version", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this);
                SharedPreferences.Editor editor = prefs.edit();
                // Once "true" is saved, every later launch skips the update check, since nothing
                // in this class resets the value.
                editor.putString("skip", "true");
                editor.apply();

                Log.e(TAG, "::>>>>getCurrentVersion: @showUpdateDialog");
                firstOpen = false;

                IntentActivity();
            }
        });

        // Showing Alert Message
        alertDialog.setCancelable(false);
        // Because setCancelable(false) blocks Back and outside taps, the user must pick one of the
        // three buttons to leave the dialog.
        dialog = alertDialog.show();

    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // This is null when no network is active, and the && check then returns false without
        // calling isConnected.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
