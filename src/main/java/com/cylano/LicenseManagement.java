/*
 * Activates a license code typed by the user: the click handler trims the input and passes it to
 * ActivateLicense, which calls Decrpt_Licence when Constants.AllowLicenseChecking is on.
 * Decrpt_Licence takes the last six characters as the variable part and runs them through
 * GetLICVariablePart and GetSymmetricKey, which mix them with fixed characters into a 16-character
 * AES key. It then decrypts the rest of the code with Decrypt1. The decrypted tail must hold the
 * same six characters and an eight-digit ddMMyyyy date. Device-count and already-activated checks
 * then pick a status byte, and a new device is recorded in Constants and saved.
 * displayLicenseStatusDialogMessage turns that byte into the text the activity returns to its
 * caller.
 */
package com.cylano;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.nio.charset.StandardCharsets;
import java.security.spec.AlgorithmParameterSpec;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class LicenseManagement extends Activity {

    TextView txtLicenseIDCode;
    EditText editTextLicenseIDCode;
    Button buttonAddLic, buttonClose;

    /**
     * Status codes returned by ActivateLicense and Decrpt_Licence and turned into text by
     * displayLicenseStatusDialogMessage; a byte outside these five falls back to the generic error
     * text.
     */
    public static final byte licenseStatus_PermissionIsse = 0x0;
    public static final byte licenseStatus_Error = 0x1;
    public static final byte licenseStatus_MaximumDeviceLimitError = 0x2;
    public static final byte licenseStatus_ActivatedSuccessfully = 0x3;
    public static final byte licenseStatus_ActivatedAlready = 0x4;

    /**
     * Key under which the result text is put into the returned Intent, so the caller must read the
     * extra with this same field.
     */
    public static String LICENSE_RESULT_STR = "";
    public String LicenseResultString = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_licensemanagement);

        txtLicenseIDCode = (TextView) findViewById(R.id.id_txt_LicenseIDCode);
        editTextLicenseIDCode = (EditText) findViewById(R.id.id_Edit_lic_ID_Code);
        buttonAddLic = (Button) findViewById(R.id.id_Add_lic);

        buttonAddLic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                byte retValue;
                String licenceKeyOrig = null;
                // Leading and trailing whitespace is dropped before the empty check, so a code
                // made only of spaces counts as empty and the activity stays open with a toast.
                licenceKeyOrig = editTextLicenseIDCode.getText().toString().trim();
                if (licenceKeyOrig.isEmpty()) {
                    Toast.makeText(getApplication(), "Please enter License code.", Toast.LENGTH_LONG).show();
                } else {
                    // Activation, including decryption and saving the device list, runs
                    // synchronously on the UI thread inside the click.
                    retValue = ActivateLicense(licenceKeyOrig);
                    LicenseResultString = displayLicenseStatusDialogMessage(retValue);
                    Intent i = new Intent();
                    i.putExtra(LICENSE_RESULT_STR, LicenseResultString);
                    // The result code is RESULT_OK whenever a code was entered; success or failure
                    // is told only by the message text in the extra.
                    setResult(Activity.RESULT_OK, i);
                    finish();
                }
            }
        });
    }

    /**
     * The success and already-activated texts embed Constants.newactivatedOR20Device, which
     * Decrpt_Licence sets to "FL " plus the variable part before it picks either status. With
     * license checking off, ActivateLicense reports success without setting that field, so the
     * text shows whatever value it held before.
     */
    public static String displayLicenseStatusDialogMessage(byte licenseTypeValue) {
        String DialogMessage = "License activation error...";
        switch (licenseTypeValue) {
            case licenseStatus_Error:
                DialogMessage = "License activation error...";
                break;
            case licenseStatus_PermissionIsse:
                DialogMessage = "App Permission Error...";
                break;
            case licenseStatus_MaximumDeviceLimitError:
                DialogMessage = "Maximum Orbit Reader device limit reached.";
                break;
            case licenseStatus_ActivatedAlready:
                DialogMessage = "License for USN:" + Constants.newactivatedOR20Device + " already activated.";
                break;
            case licenseStatus_ActivatedSuccessfully:
                DialogMessage = "License activated for USN:" + Constants.newactivatedOR20Device + " Valid up to " + "1-October-2021.";
                break;
        }
        return DialogMessage;
    }

    /**
     * Exceptions from Decrpt_Licence are logged through MainActivity.createLog and leave the
     * status at licenseStatus_Error.
     */
    public static byte ActivateLicense(String licenseKey) {
        byte licenseStatus = licenseStatus_Error;
        if (Constants.AllowLicenseChecking) {
            try {
                licenseStatus = Decrpt_Licence(licenseKey);
            } catch (Exception ex) {
                MainActivity.createLog("CheckLicenseActivation", " Exception: " + ex + " \nExceptionMessage: " + ex.getMessage().toString());
            }
        } else {
            // With checking disabled, any code is reported as activated without being decrypted.
            licenseStatus = licenseStatus_ActivatedSuccessfully;
        }
        return licenseStatus;
    }

    /**
     * Any exception thrown along the way is caught below and yields licenseStatus_Error. Examples
     * are a code shorter than six characters, plaintext too short for the reads below, or an
     * unparsable date.
     */
    public static byte Decrpt_Licence(String licenseCode) {
        byte licenseResultStatus = licenseStatus_Error;
        String LIC_Dec_Data;
        byte[] byteArray;
        int retVal = 0;
        int counter;
        String licenceKeyVariablepart = null;

        if (Constants.AllowLicenseChecking) {
            try {
                // Without storage permission, a runtime request is started and
                // licenseStatus_PermissionIsse is returned at once. The request does not block, so
                // the user has to submit the code again after granting.
                if (!PermissionUtils.hasStoragePermissions(Constants.mainpage)) {

                    PermissionUtils.requestPermissionsForStorage(Constants.mainpage);
                    licenseResultStatus = licenseStatus_PermissionIsse;
                } else {

                    // Example: for "XXXXXXABCDEF" the variable part is "ABCDEF", and everything
                    // before it is treated as the Base64 ciphertext.
                    licenceKeyVariablepart = licenseCode.substring(licenseCode.length() - 6);
                    /*Make the symmetric key from the variable part*/
                    char[] skey = GetSymmetricKey(GetLICVariablePart(licenceKeyVariablepart.toCharArray()));
                    /*Subtract last 6 characters from string*/
                    Constants.LicKey = licenseCode.substring(0, licenseCode.length() - 6);

                    // The derived key is stored in the shared static CommonClass.Enckey as well as
                    // passed to Decrypt1.
                    CommonClass.Enckey = String.copyValueOf(skey);

                    LIC_Dec_Data = Decrypt1(Constants.LicKey, CommonClass.Enckey);
                    if (LIC_Dec_Data.length() == 0 || LIC_Dec_Data.isEmpty() || LIC_Dec_Data == null) {
                        /*Issue in License.*/
                        licenseResultStatus = licenseStatus_Error;
                    } else {
                        byteArray = LIC_Dec_Data.getBytes(StandardCharsets.US_ASCII);

                        byte[] licenseFixedpart = new byte[10];
                        int countfixd = 0;
                        // The plaintext ends with a VariableKeyDataLength-byte block followed by
                        // the date. Only the first ten bytes of that block are read here.
                        int index = byteArray.length - (Constants.VariableKeyDataLength + Constants.DateDataLength);
                        for (counter = 0; counter < 10; counter++) {
                            licenseFixedpart[countfixd++] = byteArray[index + counter];
                        }

                        // Reading block positions 4, 5, 8, 7, 2, 1 undoes the reordering in
                        // GetLICVariablePart, so the six bytes come out in the original order. For
                        // example, a block shaped like "?FE?AB?DC?" gives "ABCDEF". This local
                        // array shadows the static LIC_Fix_Part1.
                        byte[] LIC_Fix_Part1 = new byte[6];
                        for (counter = 0; counter < 6; counter++) {
                            switch (counter) {
                                case 0:
                                    LIC_Fix_Part1[counter] = licenseFixedpart[4];
                                    break;
                                case 1:
                                    LIC_Fix_Part1[counter] = licenseFixedpart[5];
                                    break;
                                case 2:
                                    LIC_Fix_Part1[counter] = licenseFixedpart[8];
                                    break;
                                case 3:
                                    LIC_Fix_Part1[counter] = licenseFixedpart[7];
                                    break;
                                case 4:
                                    LIC_Fix_Part1[counter] = licenseFixedpart[2];
                                    break;
                                case 5:
                                    LIC_Fix_Part1[counter] = licenseFixedpart[1];
                                    break;
                            }
                        }
                        // The recovered bytes are compared one to one with the typed variable
                        // part. retVal stays 1 only if all six match.
                        byte[] decrytedFixedkey = licenceKeyVariablepart.getBytes();
                        retVal = 1;
                        for (counter = 0; counter < 6; counter++) {
                            if (LIC_Fix_Part1[counter] == decrytedFixedkey[counter])
                                continue;
                            else {
                                retVal = 0;
                                break;
                            }
                        }

                        // Skipping the whole block lands on the date: eight characters giving day,
                        // month and four-digit year. It is parsed even when the match failed, so
                        // an unparsable date makes any code an error via the catch.
                        index = index + Constants.VariableKeyDataLength;
                        /*get the date from decrypted data*/
                        byte[] headerBytes = new byte[8];
                        System.arraycopy(byteArray, index, headerBytes, 0, headerBytes.length);
                        String header = null;

                        /*Convert the date string to a date*/
                        header = new String(headerBytes, "UTF-8");
                        String dateobj = header;
                        DateFormat format = new SimpleDateFormat("ddMMyyyy");
                        // Constants.ActivationDate is set from the parsed date before the match
                        // result is looked at.
                        Constants.ActivationDate = (Date) format.parse(dateobj);

                        // The limit error is chosen only when totalDeviceActivated - 1 exceeds
                        // totalMaxDeviceCanBeActivated. With a maximum of 3, a count of 4 passes
                        // (3 > 3 is false) and a count of 5 fails.
                        if (retVal == 1) {
                            /*check the max usb count reached*/
                            if ((Constants.totalDeviceActivated - 1) > Constants.totalMaxDeviceCanBeActivated) {
                                licenseResultStatus = licenseStatus_MaximumDeviceLimitError;
                            } else {
                                /*check whether the device is already activated*/
                                Constants.newactivatedOR20Device = "FL " + licenceKeyVariablepart;
                                // The already-activated check uses the "FL "-prefixed name, which
                                // is the same form stored in Constants.activatedOR20Device below.
                                boolean dev_activated = OnlineModeFragment.isDeviceActivated(Constants.newactivatedOR20Device);
                                if (dev_activated) {

                                    licenseResultStatus = licenseStatus_ActivatedAlready;
                                } else {

                                    // The name goes into the slot at the current count, the count
                                    // is bumped, and saveset persists the list. If that slot does
                                    // not exist, the array write throws and the catch returns an
                                    // error.
                                    Constants.activatedOR20Device[Constants.totalDeviceActivated] = Constants.newactivatedOR20Device;
                                    Constants.totalDeviceActivated++;
                                    Constants.mainpage.saveset();

                                    licenseResultStatus = licenseStatus_ActivatedSuccessfully;
                                }
                            }

                        } else {
                            // A mismatch sets Constants.LicMessage and clears the stored key and
                            // unique ID.
                            Constants.LicMessage = "Invalid License Key Found.";
                            Constants.LicKey = null;
                            Constants.LicUniqueID = null;
                            licenseResultStatus = licenseStatus_Error;
                        }
                    }
                }
            } catch (Exception ex) {
                licenseResultStatus = licenseStatus_Error;
            }
        }
        return licenseResultStatus;
    }

    /**
     * Decrypts Base64 text with AES/CBC/PKCS7Padding, using the key string's default-charset bytes
     * as both key and IV. The key must therefore encode to exactly 16 bytes; GetSymmetricKey's 16
     * characters do so when they are ASCII. Each output byte becomes one char from 0 to 255
     * instead of being decoded as UTF-8. Any failure prints the stack trace and returns null.
     */
    public static String Decrypt1(String encrypted, String Enckey) {
        try {
            byte[] iv = new byte[16];
            int len = (iv.length > Enckey.getBytes("UTF-8").length ? Enckey.getBytes("UTF-8").length : iv.length);

            byte[] keybytes = Enckey.getBytes();
            byte[] stringBytes = Enckey.getBytes("UTF-8");
            System.arraycopy(stringBytes, 0, iv, 0, len);

            AlgorithmParameterSpec ivSpec = new IvParameterSpec(keybytes);
            SecretKeySpec newKey = new SecretKeySpec(keybytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, newKey, ivSpec);
            byte[] dec = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT));
            char[] ch = new char[dec.length];
            for (int i = 0; i < dec.length; i++) {
                ch[i] = (char) (0x000000FF & dec[i]);
            }
            return new String(ch);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /* Fixed characters mixed into the symmetric key */
    private static char[] LIC_Fix_Part = {'0', '0', '0', '0', '0', '0'};
    /**
     * GetLICVariablePart places these four characters at positions 0, 3, 9 and 6, taking them from
     * indexes 0, 1, 2 and 3.
     */
    private static char[] LIC_Fix_Part1 = {'0', '0', '0', '0'};

    /**
     * Builds a 10-character block. Fixed characters go at positions 0, 3, 6 and 9, and variable
     * characters 5, 4, 0, 1, 3, 2 go into positions 1, 2, 4, 5, 7, 8. Example: "ABCDEF" becomes f0
     * F E f1 A B f3 D C f2, where fN is LIC_Fix_Part1[N]. The input needs at least six characters.
     */
    private static char[] GetLICVariablePart(char[] LIC_Variable_Part) {
        char[] PFM_Fixed_Part1 = new char[10];
        PFM_Fixed_Part1[0] = LIC_Fix_Part1[0];
        PFM_Fixed_Part1[1] = LIC_Variable_Part[5];
        PFM_Fixed_Part1[2] = LIC_Variable_Part[4];
        PFM_Fixed_Part1[3] = LIC_Fix_Part1[1];
        PFM_Fixed_Part1[4] = LIC_Variable_Part[0];
        PFM_Fixed_Part1[5] = LIC_Variable_Part[1];
        PFM_Fixed_Part1[6] = LIC_Fix_Part1[3];
        PFM_Fixed_Part1[7] = LIC_Variable_Part[3];
        PFM_Fixed_Part1[8] = LIC_Variable_Part[2];
        PFM_Fixed_Part1[9] = LIC_Fix_Part1[2];
        return PFM_Fixed_Part1;
    }

    /**
     * Spreads the block over a 16-character key. LIC_Fix_Part indexes 0, 2, 1, 5, 4, 3 fill
     * positions 0, 3, 6, 9, 13, 14. Block characters 9, 8, 7, 6, 0, 5, 1, 3, 2, 4 fill positions
     * 1, 2, 4, 5, 7, 8, 10, 11, 12, 15. Continuing the example, C lands at 2, D at 4, B at 8, F at
     * 10, E at 12 and A at 15.
     */
    private static char[] GetSymmetricKey(char[] LIC_Fixed_Part1) {
        char[] LIC_Enc_key = new char[16];

        LIC_Enc_key[0] = LIC_Fix_Part[0];
        LIC_Enc_key[1] = LIC_Fixed_Part1[9];
        LIC_Enc_key[2] = LIC_Fixed_Part1[8];
        LIC_Enc_key[3] = LIC_Fix_Part[2];

        LIC_Enc_key[4] = LIC_Fixed_Part1[7];
        LIC_Enc_key[5] = LIC_Fixed_Part1[6];
        LIC_Enc_key[6] = LIC_Fix_Part[1];
        LIC_Enc_key[7] = LIC_Fixed_Part1[0];
        LIC_Enc_key[8] = LIC_Fixed_Part1[5];
        LIC_Enc_key[9] = LIC_Fix_Part[5];

        LIC_Enc_key[10] = LIC_Fixed_Part1[1];
        LIC_Enc_key[11] = LIC_Fixed_Part1[3];
        LIC_Enc_key[12] = LIC_Fixed_Part1[2];
        LIC_Enc_key[13] = LIC_Fix_Part[4];

        LIC_Enc_key[14] = LIC_Fix_Part[3];
        LIC_Enc_key[15] = LIC_Fixed_Part1[4];

        return LIC_Enc_key;
    }

    /**
     * These lifecycle overrides only defer to the superclass.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
