package com.cylano;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Base64;
import android.view.accessibility.AccessibilityManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Offline reading engine and shared helpers. The whole open file is in RdBuff; the window on show
 * is RdBuff[RefIdx, Idx): up to WINDOW_SIZE characters, as text in ActualText and as Unicode
 * braille in BrailleText, one cell per character (8-dot computer braille, capitals on dot 7).
 * The formatting flags change what a window holds; no move goes past the file's start or end.
 */
public class CommonClass {
    public static final int WINDOW_SIZE = 20;
    /** A page is this many windows. */
    public static final int PAGE_WINDOWS = 10;
    public static final int SCROLL_RIGHT = 1;
    public static final int SCROLL_LEFT = 2;
    private static final int DOT_7 = 0x40;
    /** Dots 1-6 of the ASCII braille cells for the characters 0x20 to 0x5F, in that order. */
    private static final String[] ASCII_BRAILLE_DOTS = {
            "", "2346", "5", "3456", "1246", "146", "12346", "3", "12356", "23456", "16", "346", "6", "36", "46", "34",
            "356", "2", "23", "25", "256", "26", "235", "2356", "236", "35", "156", "56", "126", "123456", "345", "1456",
            "4", "1", "12", "14", "145", "15", "124", "1245", "125", "24", "245", "13", "123", "134", "1345", "135",
            "1234", "12345", "1235", "234", "2345", "136", "1236", "2456", "1346", "13456", "1356", "246", "1256", "12456", "45", "456"};

    public static byte[] RdBuff = null;
    public static int Idx = 0;
    public static int RefIdx = 0;
    public static String ActualText = "";
    public static String BrailleText = "";
    public static String LastFileName = "";
    public static boolean isBRFSelected = false;

    /** Wrapping: line breaks show as spaces. */
    public static boolean SRAM_Preference_SAVE_Strip_CR_LF = false;
    /** Filter dot 7: capitals lose dot 7. */
    public static boolean SRAM_Preference_SAVE_StripCapital = false;
    /** Compress space: a run of blanks shows as one. */
    public static boolean SRAM_Preference_SAVE_CompressSpace = false;
    /** Split word off: a window ends at a blank rather than inside a word. */
    public static boolean SRAM_Preference_SAVE_SpaceBoundary = false;
    public static boolean StripCRLF = false;
    public static boolean RmvBlnkSpace = false;

    public static boolean NoChangeinText = false;
    public static int ScrollDir = 0;
    public static int LastNavg = 0;
    public static boolean CancelMessage = false;
    public static boolean RepetitiveBackSearch = false;
    public static boolean LastNavgByBookmarkKeys = false;
    public static boolean NotFoundOnLCD = false;
    public static boolean NewSDDataRight = false;
    public static boolean NewSDDataLeft = false;
    public static boolean StartOfFile = false;
    public static boolean EndOfFile = false;
    public static int JumpPercnNext = 100;
    public static int JumpPercnPrev = 0;

    public static String DeviceAddress = "";
    public static String Enckey = "";
    public static AlertDialog alert11;

    /**
     * True when a system accessibility service explores the screen by touch (such as TalkBack);
     * the app's own self voicing stays quiet then.
     */
    public static boolean accessibilityEnable(Context context) {
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return am != null && am.isEnabled() && am.isTouchExplorationEnabled();
    }

    /**
     * Shows a message; an empty button label leaves that button out.
     */
    public static void displayAlertDialog(Context context, String message, String title, boolean cancelable,
                                          String positiveLabel, String negativeLabel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message).setCancelable(cancelable);
        if (!title.isEmpty()) {
            builder.setTitle(title);
        }
        DialogInterface.OnClickListener dismiss = (dialog, which) -> dialog.dismiss();
        if (!positiveLabel.isEmpty()) {
            builder.setPositiveButton(positiveLabel, dismiss);
        }
        if (!negativeLabel.isEmpty()) {
            builder.setNegativeButton(negativeLabel, dismiss);
        }
        alert11 = builder.create();
        alert11.show();
    }

    /**
     * AES/CBC of the text, key and IV from the key's first 16 bytes (zero padded), in Base64.
     */
    public static String Encrypt(String text, String key) {
        try {
            byte[] keyBytes = new byte[16];
            byte[] given = key.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(given, 0, keyBytes, 0, Math.min(given.length, keyBytes.length));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reads the whole file and shows its first window. isBRF marks a Braille-ready file, whose
     * letters are cells without capitals.
     */
    public static void openFile(String path, boolean isBRF) throws IOException {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
        }
        RdBuff = data;
        isBRFSelected = isBRF;
        ScrollDir = 0;
        StartOfFile = true;
        EndOfFile = false;
        showWindowAt(0);
    }

    public static void Read20CharRight() {
        if (Idx < RdBuff.length) {
            showWindowAt(Idx);
        }
        ScrollDir = SCROLL_RIGHT;
    }

    public static void Read20CharLeft() {
        if (RefIdx > 0) {
            showWindowAt(windowStartBefore(RefIdx));
        }
        ScrollDir = SCROLL_LEFT;
    }

    public static void ReadNextCharRight() {
        int next = skipCompressed(RefIdx + 1);
        if (next < RdBuff.length) {
            showWindowAt(next);
        }
    }

    public static void ReadPreCharLeft() {
        if (RefIdx > 0) {
            int start = RefIdx - 1;
            while (start > 0 && isHidden(start)) start--;
            showWindowAt(start);
        }
    }

    public static void ReadWordRight() {
        int i = RefIdx;
        while (i < RdBuff.length && !isBlank(RdBuff[i])) i++;
        while (i < RdBuff.length && isBlank(RdBuff[i])) i++;
        if (i < RdBuff.length) {
            showWindowAt(i);
        }
    }

    public static void ReadWordLeft() {
        int i = RefIdx;
        while (i > 0 && isBlank(RdBuff[i - 1])) i--;
        while (i > 0 && !isBlank(RdBuff[i - 1])) i--;
        if (i < RefIdx) {
            showWindowAt(i);
        }
    }

    /** To the start of the next line. */
    public static void ReadNextParaRight() {
        int i = RefIdx;
        while (i < RdBuff.length && !isLineBreak(RdBuff[i])) i++;
        while (i < RdBuff.length && isLineBreak(RdBuff[i])) i++;
        if (i < RdBuff.length) {
            showWindowAt(i);
        }
    }

    /** To the start of the line before the one the window starts in (or of that line, if first). */
    public static void ReadPreParaLeft() {
        if (RefIdx == 0) return;
        int i = lineStart(RefIdx);
        if (i > 0) {
            int j = i;
            while (j > 0 && isLineBreak(RdBuff[j - 1])) j--;
            i = lineStart(j);
        }
        showWindowAt(i);
    }

    public static void PageDown() {
        for (int i = 0; i < PAGE_WINDOWS && Idx < RdBuff.length; i++) {
            Read20CharRight();
        }
    }

    public static void PageUp() {
        for (int i = 0; i < PAGE_WINDOWS && RefIdx > 0; i++) {
            Read20CharLeft();
        }
    }

    /** Forward by ten percent of the file, unless that passes its end. */
    public static void JumpToPercentNext() {
        int target = RefIdx + Math.max(1, RdBuff.length / 10);
        if (target < RdBuff.length) {
            showWindowAt(target);
        }
    }

    public static void JumpToPercentPrev() {
        if (RefIdx > 0) {
            showWindowAt(Math.max(0, RefIdx - Math.max(1, RdBuff.length / 10)));
        }
    }

    public static void Startoffile() {
        showWindowAt(0);
    }

    public static void Endoffile() {
        showWindowAt(windowStartBefore(RdBuff.length));
    }

    /**
     * Sets BrailleText to the cells of the given text and returns them.
     */
    public static String EnglishStringToBraille(String text) {
        StringBuilder cells = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            cells.append(brailleCell(text.charAt(i)));
        }
        BrailleText = cells.toString();
        return BrailleText;
    }

    /**
     * One 8-dot cell: ASCII braille for the character's 6 dots; upper case letters and @[\]^_
     * add dot 7 (unless filtered, or in a Braille-ready file); other characters are blank.
     */
    static char brailleCell(char c) {
        int dots = 0;
        if (c >= 0x20 && c < 0x7F) {
            int code = c >= 0x60 ? c - 0x20 : c;
            for (char d : ASCII_BRAILLE_DOTS[code - 0x20].toCharArray()) {
                dots |= 1 << (d - '1');
            }
            if (c >= 0x40 && c < 0x60 && !SRAM_Preference_SAVE_StripCapital && !isBRFSelected) {
                dots |= DOT_7;
            }
        }
        return (char) (0x2800 + dots);
    }

    /**
     * Fills the window from start: up to WINDOW_SIZE shown characters, after the formatting
     * flags; without split word a window that would end inside a word ends at its last blank.
     */
    private static void showWindowAt(int start) {
        StringBuilder text = new StringBuilder();
        int i = start;
        int lastBlankEnd = -1;
        int lastBlankLength = 0;
        while (i < RdBuff.length && text.length() < WINDOW_SIZE) {
            if (isHidden(i)) {
                i++;
                continue;
            }
            char c = (char) (RdBuff[i] & 0xFF);
            if (SRAM_Preference_SAVE_Strip_CR_LF && isLineBreak(RdBuff[i])) {
                c = ' ';
            }
            text.append(c);
            i++;
            if (isBlank(RdBuff[i - 1])) {
                lastBlankEnd = i;
                lastBlankLength = text.length();
            }
        }
        if (SRAM_Preference_SAVE_SpaceBoundary && i < RdBuff.length && !isBlank(RdBuff[i])
                && text.length() > 0 && !isBlank(RdBuff[i - 1]) && lastBlankEnd > 0) {
            i = lastBlankEnd;
            text.setLength(lastBlankLength);
        }
        RefIdx = start;
        Idx = i;
        StartOfFile = RefIdx == 0;
        EndOfFile = Idx >= RdBuff.length;
        ActualText = text.toString();
        EnglishStringToBraille(ActualText);
    }

    /** The start of the window that ends at end, found by counting shown characters back. */
    private static int windowStartBefore(int end) {
        int count = 0;
        int i = end;
        while (i > 0 && count < WINDOW_SIZE) {
            i--;
            if (!isHidden(i)) count++;
        }
        return i;
    }

    /** A character that compress space or wrapping leaves out of the window. */
    private static boolean isHidden(int i) {
        if (i == 0) return false;
        byte c = RdBuff[i];
        byte before = RdBuff[i - 1];
        if (SRAM_Preference_SAVE_Strip_CR_LF && c == '\n' && before == '\r') return true;
        boolean blank = isBlank(c) && (SRAM_Preference_SAVE_Strip_CR_LF || !isLineBreak(c));
        boolean blankBefore = isBlank(before) && (SRAM_Preference_SAVE_Strip_CR_LF || !isLineBreak(before));
        return SRAM_Preference_SAVE_CompressSpace && blank && blankBefore;
    }

    private static int skipCompressed(int i) {
        while (i < RdBuff.length && isHidden(i)) i++;
        return i;
    }

    private static int lineStart(int i) {
        while (i > 0 && !isLineBreak(RdBuff[i - 1])) i--;
        return i;
    }

    private static boolean isLineBreak(byte c) {
        return c == '\n' || c == '\r';
    }

    private static boolean isBlank(byte c) {
        return c == ' ' || c == '\t' || isLineBreak(c);
    }
}
