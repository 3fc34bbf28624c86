package com.cylano;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.cylano.utils.OnSwipeTouchListener;
import com.cylano.utils.Preferences;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;

public class OfflineModeActivity extends AppCompatActivity {
    public static String TAG = "OfflineMode";

    TextView txtText_OfflineMode, txtBraille_OfflineMode, txtFileName;

    LinearLayout llFontSetting;

    private Button btnSubmitt;
    private RadioButton rbSmallest;
    private RadioButton rbSmaller;
    private RadioButton rbNormal;
    private RadioButton rbLarger;
    private RadioButton rbLargest;

    private TextView tvFontTitle;


    private String selectedFocusedItem;

    void checkRadioButton() {
        if (Constants.FONT_SIZE == 0) {
            rbSmallest.setChecked(true);
        } else if (Constants.FONT_SIZE == 1) {
            rbSmaller.setChecked(true);
        } else if (Constants.FONT_SIZE == 2) {
            rbNormal.setChecked(true);
        } else if (Constants.FONT_SIZE == 3) {
            rbLarger.setChecked(true);
        } else if (Constants.FONT_SIZE == 4) {
            rbLargest.setChecked(true);
        }
    }

    void applyFontSetting() {
        if (rbSmallest.isChecked()) {
            Constants.FONT_SIZE = 0;
        } else if (rbSmaller.isChecked()) {
            Constants.FONT_SIZE = 1;
        } else if (rbNormal.isChecked()) {
            Constants.FONT_SIZE = 2;
        } else if (rbLarger.isChecked()) {
            Constants.FONT_SIZE = 3;
        } else if (rbLargest.isChecked()) {
            Constants.FONT_SIZE = 4;
        }
    }

    private void initializeSelfVoicing(boolean isSelfVoicingEnable) {
        if (!CommonClass.accessibilityEnable(this) && isSelfVoicingEnable) {
            llFontSetting.setOnTouchListener(new OnSwipeTouchListener(OfflineModeActivity.this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                public void onSwipeRight() {
                    setNextSelfVoicingItem();
                }

                public void onSwipeLeft() {
                    setPreviousSelfVoicingItem();
                }


                public void onSelectedViewClickEvent() {
                    performFocusValueClick();
                }

                public void onSwipeTop() {
                }

                public void onSwipeBottom() {

                }

            });

            rbSmallest.setOnTouchListener(new OnSwipeTouchListener(OfflineModeActivity.this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                public void onSwipeRight() {
                    setNextSelfVoicingItem();
                }

                public void onSwipeLeft() {
                    setPreviousSelfVoicingItem();
                }


                public void onSelectedViewClickEvent() {
                    performFocusValueClick();
                }

                public void onSwipeTop() {
                }

                public void onSwipeBottom() {

                }

            });
            rbNormal.setOnTouchListener(new OnSwipeTouchListener(OfflineModeActivity.this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                public void onSwipeRight() {
                    setNextSelfVoicingItem();
                }

                public void onSwipeLeft() {
                    setPreviousSelfVoicingItem();
                }


                public void onSelectedViewClickEvent() {
                    performFocusValueClick();
                }

                public void onSwipeTop() {
                }

                public void onSwipeBottom() {

                }

            });
            rbLargest.setOnTouchListener(new OnSwipeTouchListener(OfflineModeActivity.this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                public void onSwipeRight() {
                    setNextSelfVoicingItem();
                }

                public void onSwipeLeft() {
                    setPreviousSelfVoicingItem();
                }


                public void onSelectedViewClickEvent() {
                    performFocusValueClick();
                }
                public void onSwipeTop() {
                }
                public void onSwipeBottom() {
                }
            });
        } else {
            tvFontTitle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            rbSmallest.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            rbNormal.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            rbLargest.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }
    }
    private void setNextSelfVoicingItem(){
        if (selectedFocusedItem.equalsIgnoreCase("")) {
            selectedFocusedItem = "smallest";
            rbSmallest.requestFocus();
            rbSmallest.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(rbSmallest.getText().toString(), this);
        } else if (selectedFocusedItem.equalsIgnoreCase("smallest")) {
            rbSmallest.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            selectedFocusedItem = "normal";
            rbNormal.requestFocus();
            rbNormal.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(rbNormal.getText().toString(), this);
        }else if (selectedFocusedItem.equalsIgnoreCase("normal")) {
            rbNormal.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            selectedFocusedItem = "huge";
            rbLargest.requestFocus();
            rbLargest.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(rbLargest.getText().toString(), this);
        }else if (selectedFocusedItem.equalsIgnoreCase("huge")) {
            rbLargest.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            selectedFocusedItem = "btnSubmitt";
            btnSubmitt.requestFocus();
            btnSubmitt.setBackground(getResources().getDrawable(R.drawable.button_background_primary));
            AccessibilityUtil.getInstance().sayMessage(getString(R.string.control_selected,btnSubmitt.getText().toString()), this);
        }
    }

    private void setPreviousSelfVoicingItem(){
        if (selectedFocusedItem.equalsIgnoreCase("normal")) {
            rbNormal.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            selectedFocusedItem = "smallest";
            rbSmallest.requestFocus();
            rbSmallest.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(rbSmallest.getText().toString(), this);
        } else if (selectedFocusedItem.equalsIgnoreCase("huge")) {
            rbLargest.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            selectedFocusedItem = "normal";
            rbNormal.requestFocus();
            rbNormal.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(rbNormal.getText().toString(), this);
        }else if (selectedFocusedItem.equalsIgnoreCase("btnSubmitt")) {
            if (Preferences.getInstance().getPrefBoolean("pref_remote_connection_mode")) {
                btnSubmitt.setBackgroundResource(R.drawable.shape_rounded_corner_green);
            } else {
                btnSubmitt.setBackgroundResource(R.drawable.shape_rounded_corner_yellow);
            }
            selectedFocusedItem = "huge";
            rbLargest.requestFocus();
            rbLargest.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
            AccessibilityUtil.getInstance().sayMessage(rbLargest.getText().toString(), this);
        }
    }
    private void performFocusValueClick(){
        if (selectedFocusedItem.equalsIgnoreCase("huge")) {
            rbLargest.performClick();
        }else if (selectedFocusedItem.equalsIgnoreCase("normal")) {
            rbNormal.performClick();
        }else if (selectedFocusedItem.equalsIgnoreCase("smallest")) {
            rbSmallest.performClick();
        }else if (selectedFocusedItem.equalsIgnoreCase("btnSubmitt")) {
            btnSubmitt.performClick();
        }
    }


    void setFontSizeOfFontDialog() {
        try {
            if (Constants.FONT_SIZE == 0) {
                rbSmallest.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_font));
                rbNormal.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_font));
                rbLargest.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_font));
                btnSubmitt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_font));
            } else if (Constants.FONT_SIZE == 2) {
                rbSmallest.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_font));
                rbNormal.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_font));
                rbLargest.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_font));
                btnSubmitt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_font));
            } else if (Constants.FONT_SIZE == 4) {
                rbSmallest.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.huge_font));
                rbNormal.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.huge_font));
                rbLargest.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.huge_font));
                btnSubmitt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.huge_font));
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("FileName", CommonClass.LastFileName);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (CommonClass.RdBuff != null)
            if (CommonClass.isBRFSelected) {
                if (CommonClass.ActualText != "" && CommonClass.ActualText != "" && CommonClass.ActualText != "") {
                    CommonClass.EnglishStringToBraille(CommonClass.ActualText);
                    txtBraille_OfflineMode.setText(CommonClass.BrailleText);
                    txtText_OfflineMode.setText(CommonClass.ActualText);
                }
            }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (data != null && resultCode == -1) {
                try {
                    // Resolve the picked document's URI to a file-system path
                    Uri uri = data.getData();
                    String path = uri.getPath();
                    String fileName = "";
                    String basePath = "";
                    String fileSubFolderName = "";
                    if (path.startsWith("/document/primary:")) {
                        fileSubFolderName = path.replace("/document/primary:", "");
                        basePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    } else {
                        uri = data.getData();
                        Constants.FileFromDownloadFolder = false;
                        if (isDownloadsDocument(uri)) {
                            Constants.FileFromDownloadFolder = true;
                            basePath = getRealPathFromURI(uri);
                        } else {
                            fileName = path.replace(path.substring(0, 10), "");
                            String volumeName = fileName.substring(0, fileName.indexOf(":"));
                            fileSubFolderName = fileName.replace(fileName.substring(0, fileName.indexOf(":") + 1), "");
                            basePath = Build.VERSION.SDK_INT < 23 ? "/storage/extSdCard" : "/storage/" + volumeName + "";
                        }
                    }
                    String fullPath = combine(basePath, fileSubFolderName);
                    String fileExtension = fullPath.substring(fullPath.lastIndexOf("."));
                    String FileNameWithoutExtension = getFileNameWithoutExtension(new File(fullPath));
                    if (fileExtension.toLowerCase().equals("")) {
                        CommonClass.openFile(fullPath, true);
                        txtBraille_OfflineMode.setText(CommonClass.BrailleText);
                        txtText_OfflineMode.setText(CommonClass.ActualText);
                        if (FileNameWithoutExtension.length() > 20) {
                            fileName = FileNameWithoutExtension.substring(0, 20);
                            txtFileName.setText(fileName + ".." + fileExtension);
                            CommonClass.LastFileName = txtFileName.getText().toString();
                        } else {
                            txtFileName.setText(FileNameWithoutExtension + fileExtension);
                            CommonClass.LastFileName = txtFileName.getText().toString();
                        }
                    } else if (fileExtension.toLowerCase().equals(".txt")) {
                            CommonClass.openFile(fullPath, false);
                            txtBraille_OfflineMode.setText(CommonClass.BrailleText);
                            txtText_OfflineMode.setText(CommonClass.ActualText);
                            if (FileNameWithoutExtension.length() > 20) {
                                fileName = FileNameWithoutExtension.substring(0, 20);
                                txtFileName.setText(fileName + ".." + fileExtension);
                                CommonClass.LastFileName = txtFileName.getText().toString();
                            } else {
                                txtFileName.setText(FileNameWithoutExtension + fileExtension);
                                CommonClass.LastFileName = txtFileName.getText().toString();
                            }
                    } else{
                        if (Constants.FileFromDownloadFolder) {
                            Constants.FileFromDownloadFolder = false;
                            Toast.makeText(this, getString(R.string.file_selection_error), Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(this, getString(R.string.file_not_supported), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "failed", e);
                    Toast.makeText(this, getString(R.string.file_selection_error), Toast.LENGTH_LONG).show();
                    createLog("Browse_File_OnActivityResult", "Exception: " + e.toString() + " \nExceptionMessage: " + e.getMessage().toString());
                }

            }
        } else if (resultCode == -1 && requestCode == 2) {
            SetFontSize();
        } else if (requestCode == 3) {
            try {
                if (CommonClass.NoChangeinText) {
                    CommonClass.ActualText = txtText_OfflineMode.getText().toString();
                    CommonClass.BrailleText = txtBraille_OfflineMode.getText().toString();
                    return;
                } else {
                    if (CommonClass.ScrollDir == CommonClass.SCROLL_LEFT) {
                        CommonClass.CancelMessage = false;
                        CommonClass.RepetitiveBackSearch = false;
                        CommonClass.LastNavgByBookmarkKeys = false;
                        CommonClass.NotFoundOnLCD = false;
                        CommonClass.NewSDDataRight = false;
                        CommonClass.NewSDDataLeft = false;
                        CommonClass.ScrollDir = 0;
                        CommonClass.LastNavg = 0;
                        CommonClass.StartOfFile = false;
                        CommonClass.EndOfFile = false;
                        CommonClass.JumpPercnNext = 100;
                        CommonClass.JumpPercnPrev = 0;
                    } else {
                        CommonClass.Idx = CommonClass.RefIdx;
                    }
                    CommonClass.Read20CharRight();
                    txtBraille_OfflineMode.setText(CommonClass.BrailleText);
                    txtText_OfflineMode.setText(CommonClass.ActualText);
                }
            } catch (Exception e12) {
                Log.e(TAG, "failed", e12);
                createLog("requestCode == REQUEST_FIND_TEXT", "Exception: " + e12.toString() + " \nExceptionMessage: " + e12.getMessage().toString());
            }
        } else if (resultCode == -1 && requestCode == 17) {
            Bundle bundle = data.getExtras();
            ShowLicenseActivationStatus(bundle.getString(LicenseManagement.LICENSE_RESULT_STR));
        } else if (resultCode == -1 && requestCode == 18) {
            Toast.makeText(OfflineModeActivity.this, data.getExtras().getString(TranslationTableActivity.SELECTED_TRANSLATION_TABLE_STR), Toast.LENGTH_LONG).show();
        } else if (resultCode == -1 && requestCode == 10) {
            setActionOnOptionSelected();
        }
    }
    public void ShowLicenseActivationStatus(String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(OfflineModeActivity.this);
        alert.setTitle(getString(R.string.license_activation_status))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();

                    }
                });
        AlertDialog alertDialog = alert.create();

        alertDialog.show();
    }
    private static String getFileNameWithoutExtension(File file) {
        String fileName = "";

        try {
            if (file != null && file.exists()) {
                String name = file.getName();
                fileName = name.replaceFirst("", "");
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return fileName;
    }

    void browseFile() {
        if (!PermissionUtils.hasStoragePermissions(this)) {
            PermissionUtils.requestPermissionsForStorage(this);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(intent, 1);
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public String getRealPathFromURI(Uri contentUri) {
        String documentId = DocumentsContract.getDocumentId(contentUri);
        Uri uri = ContentUris.withAppendedId(
                Uri.parse("content://downloads/public_downloads"), Long.parseLong(documentId));
        String[] data = {MediaStore.Images.Media.DATA};
        @SuppressLint("Recycle") Cursor cursor = getContentResolver().query(uri, data, null, null, null);

        try (Cursor ignored = cursor) {
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                return cursor.getString(column_index);
            }
        }
        return null;
    }
    public static String combine(String path1, String path2)
    {
        File file1 = new File(path1);
        File file2 = new File(file1, path2);
        return file2.getPath();
    }

    private void createLog(String MethodeName, String Extra) {
        try {
            if (!PermissionUtils.hasStoragePermissions(Constants.mainActivity.getBaseContext())) {
                return;
            }
            long timeMilli = System.currentTimeMillis();
            String currentDateTimeString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(timeMilli);
            String ErrorMessage = "\n" + "Time: " + currentDateTimeString + " Methode Name: " + MethodeName + " Details: " + Extra;
            byte[] data = ErrorMessage.getBytes();
            String strPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            File file = new File(strPath, "Orbit_Teacher_Error_Log.txt");
            try (FileOutputStream stream = new FileOutputStream(file, true)) {
                stream.write(data);
            }
        } catch (Exception e) {
            Log.d("LogError", e.getMessage());
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
                browseFile();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !shouldShowRequestPermissionRationale(permissions[0])) {
                Toast.makeText(OfflineModeActivity.this, "Go to Settings and Grant the permission to use this feature.", Toast.LENGTH_LONG).show();
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())));
            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
