/*
 * Holds app-wide static state: server and store addresses, font size codes, handler message codes,
 * packet index values, localization types, preference and license flags, and references to the
 * main UI objects. Much of it is mutable and shared across the app rather than constant. Two
 * helpers check an email string and parse an error list from JSON. Other code reads these fields
 * directly; for example ConnectedThread uses MESSAGE_READ, MESSAGE_WRITE and
 * CurrentTranslationTableName, and DeviceListActivity writes LastAttempt_ConnectedDevice.
 */
package com.cylano;

import android.util.Patterns;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cylano.models.ErrorMessageList;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Constants {

	public static String BASEURL = "http://203.0.113.10:3000/api/v1/";
	public static final String GET_APP_URL_OF_PLAY_STORE = "https://play.google.com/store/apps/details?id=com.cylano";

	public static byte VariableKeyDataLength = 10;
	public static byte DateDataLength = 8;


	/**
	 * Font size codes run from 0, the smallest, to 4, the largest. FONT_SIZE below starts at
	 * NORMAL_FONT, which is 2.
	 */
	public static final int SMALLEST_FONT = 0;
   	public static final int SMALLER_FONT = 1;
	public static final int NORMAL_FONT = 2;
	public static final int LARGER_FONT = 3;
	public static final int LARGEST_FONT = 4;
	public static final CharSequence SMALLEST_FONT_TEXT = "Smallest";


	// Message types sent from the BluetoothChatService Handler

	public static final int MESSAGE_STATE_CHANGE = 1;
	/**
	 * ConnectedThread sends MESSAGE_READ with each finished packet and MESSAGE_WRITE with each
	 * buffer it writes.
	 */
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;
	public static final String DEVICE_NAME = "device_name";
	public static final String TOAST = "toast";
	public static final int dataCommunicationHeaderStartByte = 0;
	public static final int dataCommunicationBrailleOPMode = 0x1;
	public static final int dataCommunicationCommandId = 2;
	public static final int dataCommunicationSubCommandId = 3;
	public static final int dataCommunicationDataIndex = 4;
	/**
	 * Localization type codes run from 0 to 4. OR20_localizationType starts at 0, the same value
	 * as localizationType_Unicode.
	 */
	public static final int localizationType_Unicode = 0;
	public static final int localizationType_Braille = 1;
	public static final int localizationType_Grade1 = 2;
	public static final int localizationType_Grade2 = 3;
	public static final int localizationType_Hindi = 4 ;

	// Preference Options
	public static boolean isOR40UnitConnected = false;
	public static boolean showBrailleDefault = true;
	public static boolean showBrailleGrade1 = false;
	public static boolean showBrailleGrade2 = false;
	public static int Communicator_Braille_Output_Mode = 0;
	public static boolean AllowLicenseChecking = true;
	public static int LicensePeriod = 0;
	public static boolean CompressSpace = false;
	public static boolean FilterDot7 = false;
	public static boolean WordWrap = false;
	public static boolean ConnectionLogEnable = false;
	/**
	 * This default text contains the phrase that DeviceListActivity.deviceListViewItemClick treats
	 * as a placeholder row, so that method ignores a row holding this text.
	 */
	public static String LastConnectedDevice = "No devices have been paired";
	/**
	 * DeviceListActivity sets this to the chosen row's full "name, newline, address" text before
	 * it returns the address.
	 */
	public static String LastAttempt_ConnectedDevice = null;
	/**
	 * ConnectedThread.getTableNameString returns this value when its mode is 1.
	 */
	public static String CurrentTranslationTableName = "en-us-g1.ctb";
	public static String CurrentTranslationTableLanguage = "English (BANA)Grade 1";
	public static String TAG = "OrbitTeacher";
	public static boolean FileFromDownloadFolder = false;
	public static boolean BTAutoConnectModeOn = true;
	public static String LogEnckey = "LOG_ENCRYPTION_KEY_PLACEHOLDER";
	public static boolean needToSendFileToOR = false;
	public static boolean initAfterBTEnable = false;
	public static boolean IsSocketOpen = false;

	//License Activation
	public static String LicKey = null;
	public static String LicUniqueID = null;
	public static boolean isLicenseActivated = false;
	public static boolean isLicenseError=false;
	public static String LicMessage ="";
	public static Date ActivationDate = null;



	/**
	 * These static fields keep references to live UI objects for as long as the class is loaded.
	 * Each must be assigned elsewhere before it is used.
	 */
	public static BottomNavigationView bottomNavigation;
	public static OnlineModeFragment OnlineModeFragment;
	public static MainActivity mainpage;
	public static MainActivity mainActivity;
	public static  String callScreenValue="";
	public static  boolean isTeacher=true;
	public static int OR20_localizationType = 0;
	public static int FONT_SIZE = NORMAL_FONT;
	public static String selectedActionOption = "";
    public static String remoteFileTransferDestination = "";

	public static int totalMaxDeviceCanBeActivated = 20;
	public static int totalDeviceActivated = 0;
	public static String newactivatedOR20Device;
	/**
	 * The array has 20 slots, matching the default of totalMaxDeviceCanBeActivated. Its length
	 * does not follow later changes to that field.
	 */
	public static String[] activatedOR20Device = new String[20];


    public static ArrayList<Integer> arrayList = new ArrayList<Integer>();
    public static String RemoteUserDeviceSerialNumber = "";
	public static boolean isRemoteModeSelected = false;

	/**
	 * This field is not static, so it can only be read through a Constants instance.
	 */
	public final String SMALLEST = "smallest";


	/**
	 * Returns false for null. Otherwise the whole sequence must match Android's built-in email
	 * pattern; a partial match does not count.
	 */
	public static boolean isValidEmail(CharSequence target) {
		if (target == null)
			return false;
		else
			return Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}

	public static List<ErrorMessageList.Error> getErrorList(Reader reader) {
		Gson gson = new Gson();
		// The anonymous TypeToken subclass records the target type, and Gson uses it to build an
		// ErrorMessageList from the reader's JSON.
		Type collectionType = new TypeToken<ErrorMessageList>(){}.getType();
		ErrorMessageList list = gson.fromJson(reader, collectionType);

		return list.getErrors();
	}


}
