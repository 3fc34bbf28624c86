/*
 * Speaks text aloud through one Android TextToSpeech engine shared by the whole app, reached
 * through the singleton returned by getInstance. Each say method creates the engine on first use,
 * with the singleton as its init listener, then stores the text in message and calls speakOut.
 * Once the engine is ready, onInit speaks message again. A list of sentences is read in order: the
 * progress listener's onDone moves speakIndex along speakingStrings and speaks each next entry.
 * stopTTS releases the engine, so the next say call builds a new one.
 */
package com.cylano;

import android.app.Activity;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.view.accessibility.AccessibilityManager;

import java.util.ArrayList;
import java.util.Locale;

public class AccessibilityUtil implements TextToSpeech.OnInitListener {
    private static final AccessibilityUtil instance = new AccessibilityUtil();
    /**
     * Static, so it outlives any one caller; null until the first say call and again after
     * stopTTS.
     */
    private static TextToSpeech tts = null;
    private String message;
    /**
     * Position in speakingStrings of the sentence now being spoken; onDone puts it back to 0 after
     * the last one.
     */
    int speakIndex=0;
    private ArrayList<String> speakingStrings=new ArrayList<String>();
    private static final String TAG = AccessibilityUtil.class.getSimpleName();


    private static boolean isAccesibilityEnabled() {
        AccessibilityManager am = (AccessibilityManager)Constants.mainActivity.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return am.isEnabled();
    }

    private static boolean isAccesibilityEnabledFromActivity(Activity activity) {

        AccessibilityManager am = (AccessibilityManager)activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return am.isEnabled();
    }


    public static AccessibilityUtil getInstance() {
        return instance;
    }


    /**
     * Speaks only while system accessibility is on, and uses Constants.mainActivity as the
     * context; any list being read is dropped.
     */
    public void say(String s) {
        if (isAccesibilityEnabled()) {
            if (tts == null) {
                tts = new TextToSpeech(Constants.mainActivity, instance);
            }
            speakingStrings = new ArrayList<String>();
            message = s;
            speakOut();
        }
    }

    public void sayMessage(String s, Activity activity) {
        if (tts == null) {
            tts = new TextToSpeech(activity, instance);
        }
        // A single message ends any list of sentences still being read.
        speakingStrings = new ArrayList<String>();
        message = s;
        speakOut();
    }

    public void sayText(String s, Activity activity, ArrayList<String> sentences) {
        if (tts == null) {
            tts = new TextToSpeech(activity, instance);
        }

        // With no single message, read the given sentences one after another
        if(s==null || s.equalsIgnoreCase("")){
            // The list must hold at least one sentence, since its first entry is spoken at once
            // and onDone reads the rest.
            speakingStrings=sentences;
            message=speakingStrings.get(0);
            speakOut();
        }else {
            speakingStrings = new ArrayList<String>();
            message = s;
            speakOut();
        }
    }

    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            Log.v(TAG, "Text to speech enabled");
            tts.setLanguage(Locale.ENGLISH);
            // An engine created by a say call is not ready when that call runs speakOut, so the
            // stored message is spoken here once setup succeeds.
            speakOut();
        }
    }
    private void speakOut() {
        Log.v(TAG, "Text to speech the word " + message);
        // With an utterance id onDone is called, and reads the next of a list of sentences.
        tts.speak(message, TextToSpeech.QUEUE_FLUSH, null, TAG);

        tts.setOnUtteranceProgressListener(utteranceProgressListener);
    }
    private UtteranceProgressListener utteranceProgressListener=new UtteranceProgressListener() {
        @Override
        public void onStart(String utteranceId) {

            Log.d("test","start");
        }
        @Override
        public void onDone(String utteranceId) {
            // For three sentences, index 0 is spoken first and each onDone speaks 1, then 2. The
            // third onDone finds 3 not below 3 and resets to 0. For a single message the list is
            // empty, so the index goes straight back to 0.
            speakIndex++;
            if(speakIndex<speakingStrings.size()){
                message=speakingStrings.get(speakIndex);
                speakOut();
            }else{
                speakIndex=0;
            }

        }
        @Override
        public void onError(String utteranceId) {
            Log.d("test","error");
        }
    };


    private void speakOutMultiple(ArrayList<String> txt) {
        Log.v(TAG, "Text to speech the word " + message);
        for(int i=0;i<txt.size();i++){
            tts.speak(txt.get(i), TextToSpeech.QUEUE_FLUSH, null);
        }

    }
    public void stopTTS(){

        try {

            if (tts != null) {
                tts.shutdown();
                tts.stop();
                tts=null;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public boolean checkIsSpecking(){
        if(tts!=null && tts.isSpeaking()){
            return true;
        }
        return false;
    }


}
