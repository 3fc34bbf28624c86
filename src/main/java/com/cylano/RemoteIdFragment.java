/*
 * Shows the signed-in user's remote connect ID and password, lets the user change the password
 * through a Retrofit call, and shares both values through a system send chooser. When the
 * preference flag "pref_is_log_in" is false, it shows a toast and launches LogInActivity instead
 * of wiring its buttons. The pause, stop and destroy callbacks each copy static settings held in
 * CommonClass and Constants into the "Orbit Teacher" preferences. The options menu reuses a shared
 * menu resource and hides seven of its items. Its switch opens license, font, formatting and
 * translation-table screens, or shows a version toast.
 */
package com.cylano;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cylano.activity.LogInActivity;
import com.cylano.models.UserDataList;
import com.cylano.utils.Preferences;
import com.cylano.webservices.WebService;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RemoteIdFragment extends Fragment {
    public static String TAG = "RemoteID";
    /**
     * Request codes handed to startActivityForResult in onOptionsItemSelected. Only
     * REQUEST_FONT_SIZE, REQUEST_LICENSE_ACTIVATION and REQUEST_SELECT_TRANSLATION_TABLE are
     * passed there.
     */
    public final int BROWSE_REQUEST_CODE = 1;
    public final int REQUEST_FONT_SIZE = 2;
    public final int REQUEST_FIND_TEXT = 3;
    public final int REQUEST_LICENSE_ACTIVATION = 17;
    public final int REQUEST_SELECT_TRANSLATION_TABLE = 18;
    private EditText etUserPassword;
    private Button btnChangePassword;
    private Button btnShare;
    private TextView title;


    /**
     * These strings are static, so every instance of the fragment shares them. onCreate overwrites
     * them from CommonClass only when the fragment is being recreated from saved state.
     */
    public static String ActualString = "";
    public static String BrailleString = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // The bundle is non-null only on recreation. On a first creation, LastFileName and the two
        // static strings keep whatever values they already had.
        if (savedInstanceState != null) {
            // Restore value of members from saved state
            CommonClass.LastFileName = savedInstanceState.getString("FileName");
            BrailleString = CommonClass.BrailleText;
            ActualString = CommonClass.ActualText;
        }
        // Without this flag, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);

        // The flag is added to the host activity's window, so it covers the whole activity and not
        // just this fragment. Nothing in this class clears it.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }


    /**
     * Both parameters are ignored, so the fragment gets an empty arguments bundle.
     */
    public static RemoteIdFragment newInstance(String param1, String param2) {
        RemoteIdFragment fragment = new RemoteIdFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same "FileName" key that onCreate reads back after recreation.
        outState.putString("FileName", CommonClass.LastFileName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // saveset runs in onPause, onStop and onDestroy, so the same values are written up to
        // three times as the fragment is torn down.
        saveset();
    }

    @Override
    public void onPause() {
        super.onPause();
        saveset();
    }

    @Override
    public void onStop() {
        super.onStop();
        saveset();
    }

    /**
     * getContext() must still return a context when this runs. The preference keys written here
     * are the contract with whatever code reads these settings back, so renaming a key breaks that
     * reader.
     */
    protected void saveset() {
        SharedPreferences settings = getContext().getSharedPreferences("Orbit Teacher", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("Wrapping", CommonClass.SRAM_Preference_SAVE_Strip_CR_LF);
        editor.putBoolean("Filter Dot 7", CommonClass.SRAM_Preference_SAVE_StripCapital);
        editor.putBoolean("Compress Space", CommonClass.SRAM_Preference_SAVE_CompressSpace);
        editor.putBoolean("Split Word", CommonClass.SRAM_Preference_SAVE_SpaceBoundary);

        editor.putInt("Font Size", Constants.FONT_SIZE);
        editor.putString("LicKey", Constants.LicKey);
        editor.putBoolean("btautoconnectmodestatus", Constants.BTAutoConnectModeOn);
        editor.putString("lastconnecteddevice", Constants.LastConnectedDevice);
        editor.putString("currenttablename", Constants.CurrentTranslationTableName);
        editor.putString("currenttablelang", Constants.CurrentTranslationTableLanguage);

        editor.putInt("totaldeviceactivated", Constants.totalDeviceActivated);
        // Writes one entry per slot up to totalMaxDeviceCanBeActivated. For example, a maximum of
        // 3 gives the keys activatedOR20Device0, activatedOR20Device1 and activatedOR20Device2.
        // activatedOR20Device must therefore hold at least that many elements, or this loop throws
        // an ArrayIndexOutOfBoundsException.
        for (int i = 0; i < Constants.totalMaxDeviceCanBeActivated; i++) {
            editor.putString("activatedOR20Device" + String.valueOf(i), Constants.activatedOR20Device[i]);
        }

        // Commit the edits!
        editor.apply();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.user_credentials_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        title = view.findViewById(R.id.txt_your_credentials);
        title.setBackgroundColor(Color.WHITE);
        title.setTextColor(Color.BLACK);

        // The layout's cancel button is reused here as the share button and given new text.
        btnShare = view.findViewById(R.id.btn_cancel_dialog);
        btnShare.setText("Share Your Remote ID");


        final TextView userIdView = view.findViewById(R.id.txt_user_id);

        etUserPassword = view.findViewById(R.id.txt_user_password);

        btnChangePassword = view.findViewById(R.id.btn_change_password);

        // Both fields are cleared first, so a logged-out user sees blank values rather than stale
        // ones.
        userIdView.setText("");
        etUserPassword.setText("");

        // The buttons get listeners only in this branch. When the user is logged out, tapping them
        // does nothing.
        if (Preferences.getInstance().getPrefBoolean("pref_is_log_in")) {

            userIdView.setText(Preferences.getInstance().getPrefString("pref_connect_id"));

            etUserPassword.setText(Preferences.getInstance().getPrefString("pref_connect_password"));

            btnChangePassword.
                    setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // getActivity() must be non-null here, or requireNonNull throws. The
                            // keyboard is hidden before validation runs.
                            hideKeyboard(Objects.requireNonNull(getActivity()));

                            if (isPasswordValid()) {
                                changePassword();
                            }

                        }
                    });

            btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareRemoteCredentials();
                }
            });

        } else {

            // Sets the "isRemote" extra on the LogInActivity intent. This fragment stays in place
            // underneath the login screen.
            Toast.makeText(getActivity(), "You must login first",
                    Toast.LENGTH_LONG).show();
            Intent singleIntent = new Intent();
            singleIntent.setClass(getContext(), LogInActivity.class);
            singleIntent.putExtra("isRemote", true);
            startActivity(singleIntent);

        }
    }

    /**
     * The rules are: empty input fails; an all-digit password must be exactly 4 long; any other
     * password must be exactly 6 long. For example, "1234" and "ab12cd" pass, "12345" fails, and
     * "123456" also fails because it is all digits.
     */
    private boolean isPasswordValid() {


        if (TextUtils.isEmpty(Objects.requireNonNull(etUserPassword.getText()).toString())) {
            Toast.makeText(getActivity(), R.string.valid_empty_password,
                    Toast.LENGTH_LONG).show();
            return false;
        } else {

            if (TextUtils.isDigitsOnly(etUserPassword.getText())) {

                if (etUserPassword.length() != 4) {

                    Toast.makeText(getActivity(), "Password must be in 4 digit only.",
                            Toast.LENGTH_LONG).show();
                    return false;

                }

            } else {

                if (etUserPassword.length() != 6) {
                    Toast.makeText(getActivity(), "Password must be in 6 character long.",
                            Toast.LENGTH_LONG).show();
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Reads the ID and password from preferences, not from the edit field, so text typed but not
     * yet saved through changePassword is not shared.
     */
    private void shareRemoteCredentials() {

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);

        String userID = Preferences.getInstance().getPrefString("pref_connect_id");
        String userPassword = Preferences.getInstance().getPrefString("pref_connect_password");

        String shareBody = "User ID : " + userID + "\n" + "Password : " + userPassword;

        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Remote Credentials");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Remote Credentials"));

    }

    /**
     * Builds an org.json object and converts it to a Gson JsonObject through its string form,
     * because the web service call takes a Gson type. The request is authorised with the stored
     * "pref_token".
     */
    private void changePassword() {

        JSONObject param = new JSONObject();
        try {
            // The key name must stay exactly as written; the response side is read through
            // getConneetPass.
            param.put("conneet_pass", Objects.requireNonNull(etUserPassword.getText()).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonElement responseData = new Gson().fromJson(param.toString(), JsonElement.class);
        JsonObject jsonObject = responseData.getAsJsonObject();

        Call<UserDataList> changePasswordCall = WebService.getInstance().changePasswordCall(jsonObject, Preferences.getInstance().getPrefString("pref_token"));

        changePasswordCall.enqueue(new Callback<UserDataList>() {

            @Override
            public void onResponse(Call<UserDataList> call, Response<UserDataList> response) {
                // On success, the password and ID the server returns replace the stored ones, so
                // later shares use the server's values. A non-successful response or an empty body
                // leaves preferences unchanged and shows nothing.
                if (response.isSuccessful() && response.body() != null) {


                    Preferences.getInstance().SavePrefString("pref_connect_password",
                            response.body().getConneetPass());

                    Preferences.getInstance().SavePrefString("pref_connect_id",
                            response.body().getConnectId());

                    btnChangePassword.setClickable(true);
                    // The user may have left the screen before the answer came.
                    if (isAdded())
                        Toast.makeText(getActivity(), "password changed successfully", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<UserDataList> call, Throwable t) {
                // A network failure is only logged, so the user gets no feedback.
                Log.e(Constants.TAG, "change psw data  on fail" + t.getMessage());
            }
        });


    }

    /**
     * Returns early when no view has focus, because the window token needed to hide the keyboard
     * comes from the focused view.
     */
    public void hideKeyboard(Activity activity) {

        // Check if no view has focus:
        View view = activity.getCurrentFocus();
        if (view == null)
            return;

        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(activity.getCurrentFocus()
                .getWindowToken(), 0);
    }

    /**
     * Multiplies by the display density. For example, 16 dp on a screen with density 2.0 gives 32
     * pixels.
     */
    public float DpToPixels(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return dp * metrics.density;
    }

    /**
     * The null check runs first and short-circuits, so trim() is never called on null. "   " trims
     * to "" and returns true.
     */
    public static boolean isNullOrWhitespace(String string) {
        return isNullOrEmpty(string) ||
                isNullOrEmpty(string.trim());
    }

    public static boolean isNullOrEmpty(String string) {
        return string == null ||
                string.length() == 0;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull final Menu menu, @NonNull final MenuInflater inflater) {
        // Clearing first stops items already added by the activity or by earlier inflations from
        // appearing twice.
        menu.clear();
        inflater.inflate(R.menu.offlinemodemenu, menu);
        MenuItem TranslateMenuItem = menu.findItem(R.id.id_Connect);
        MenuItem CheckLicInfoMenuItem = menu.findItem(R.id.id_Disconnect);
        MenuItem LicActMenuItem = menu.findItem(R.id.id_BrowseFile);
        MenuItem CheckForMenuItem = menu.findItem(R.id.id_sendfile);
        MenuItem FontSettingMenuItem = menu.findItem(R.id.id_FontSetting_OnlineMode);
        MenuItem TextFormatMenuItem = menu.findItem(R.id.id_TextFormatting);
        MenuItem LangChangeMenuItem = menu.findItem(R.id.id_Translation_Table);

        MenuItem VersionMenuItem = menu.findItem(R.id.id_AppVersion);
        VersionMenuItem.setTitle("Version " + MainActivity.VersionName);

        // The seven items are hidden by id. Any other item in the menu resource stays visible.
        TranslateMenuItem.setVisible(false);
        CheckLicInfoMenuItem.setVisible(false);
        CheckForMenuItem.setVisible(false);
        LicActMenuItem.setVisible(false);
        FontSettingMenuItem.setVisible(false);
        TextFormatMenuItem.setVisible(false);
        LangChangeMenuItem.setVisible(false);

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Event Handling for Individual menu item selected
     * Identify single menu item by it's id
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // Returning true marks the item as handled. Ids not listed here go to the superclass,
        // which returns false.
        switch (item.getItemId()) {
            case R.id.id_AppVersion:
                final Resources res = getResources();
                String message = res.getString(R.string.app_name) + " v" + MainActivity.VersionName;
                //Show Toast With Version Name of Application
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                return true;
            case R.id.id_ActivateLicenseMenu:
                //Start Activity LicenseManagement
                final Intent in = new Intent(getActivity(), LicenseManagement.class);
                // Started for a result, with REQUEST_LICENSE_ACTIVATION as the request code.
                startActivityForResult(in, REQUEST_LICENSE_ACTIVATION);
                return true;
            case R.id.id_CheckLicenseInfoMenu:
                //Start Activity ActivatedDeviceActivity
                final Intent activatedDevicesIntent = new Intent(getActivity(), ActivatedDeviceActivity.class);
                startActivity(activatedDevicesIntent);
                return true;

            case R.id.id_FontSetting_OnlineMode:
                //Open Font Setting
                final Intent fontSettingIntent = new Intent(getActivity(), FontSettingActivity.class);
                startActivityForResult(fontSettingIntent, REQUEST_FONT_SIZE);
                return true;
            case R.id.id_TextFormatting:
                //Open Text Formatting Activity
                final Intent textFormattingIntent = new Intent(getActivity(), TextFormattingActivity.class);
                startActivity(textFormattingIntent);
                return true;
            case R.id.id_Translation_Table:
                final Intent translationTableIntent = new Intent(getContext(), TranslationTableActivity.class);
                startActivityForResult(translationTableIntent, REQUEST_SELECT_TRANSLATION_TABLE);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * The dialog cannot be cancelled with back or an outside tap, so the Ok button is the only way
     * to close it.
     */
    public void ShowLicenseActivationStatus(String msg) {
        AlertDialog.Builder alertbox = new AlertDialog.Builder(getContext());
        alertbox.setTitle("License Activation Status").setMessage(msg).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = alertbox.create();
        alert.show();
    }

    /**
     * Appends one timestamped line to a text file at the root of external storage, but only when
     * storage permission has been granted. Any failure is sent to logcat under the "LogError" tag
     * and never thrown.
     */
    private void createLog(String Methodename, String Details) {
        try {
            if (PermissionUtils.hasStoragePermissions(Constants.mainActivity.getBaseContext())) {
                Long tsLong = System.currentTimeMillis();
                String ts = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(tsLong);
                String msg = "\nTime: " + ts + " Methode Name: " + Methodename + " Details: " + Details;
                byte data[] = msg.getBytes();
                File directory = Environment.getExternalStorageDirectory();
                String filePath = directory.getAbsolutePath();
                File FileName = new File(filePath, "Orbit_Teacher_Error_Log.txt");

                // The true argument opens the file in append mode. Try-with-resources closes the
                // stream even when the write throws.
                try (FileOutputStream fos = new FileOutputStream(FileName, true)) {
                    fos.write(data);
                } catch (Exception e) {
                    String excption = e.getMessage();
                    Log.d("LogError", excption);
                }
            }
        } catch (Exception ex) {
            String excption = ex.getMessage();
            Log.d("LogError", excption);
        }
    }
}
