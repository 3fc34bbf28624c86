/*
 * Tests the static text-reading state of CommonClass. A file is loaded with openFile, and each
 * move call sets RefIdx and refills ActualText, a window of at most 20 characters, with
 * BrailleText built from that window. The formatting flags and the reading position are static and
 * shared by every test. For that reason setUp clears the flags and reopens TEXT before each test,
 * and the flags are cleared again afterwards so they cannot stay on for other test classes. Two
 * further tests cover the character-to-Braille mapping and check that Encrypt gives the same
 * output each time.
 */
package com.cylano;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommonClassTest {
    // 3 lines, 80 characters: 4 windows
    static final String TEXT = "The quick brown fox\njumps over  the lazy dog.\nA third line of text is here ok!";

    @Before
    public void setUp() throws Exception {
        flagsOff();
        open(TEXT);
    }

    @After
    public void flagsOff() {
        CommonClass.SRAM_Preference_SAVE_Strip_CR_LF = false;
        CommonClass.SRAM_Preference_SAVE_StripCapital = false;
        CommonClass.SRAM_Preference_SAVE_CompressSpace = false;
        CommonClass.SRAM_Preference_SAVE_SpaceBoundary = false;
    }

    static void open(String text) throws Exception {
        File f = File.createTempFile("read", ".txt");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Written as US-ASCII so each character of the text takes exactly one byte in the
            // file.
            out.write(text.getBytes(StandardCharsets.US_ASCII));
        }
        CommonClass.openFile(f.getPath(), false);
    }

    @Test
    public void windowPansByTwentyAndStopsAtBothEnds() {
        // The first line with its newline is exactly 20 characters, so it fills the opening window
        // on its own.
        assertEquals("The quick brown fox\n", CommonClass.ActualText);
        CommonClass.Read20CharLeft();
        // Moving left at the start leaves RefIdx at 0 instead of going below it.
        assertEquals(0, CommonClass.RefIdx);
        CommonClass.Read20CharRight();
        assertEquals("jumps over  the lazy", CommonClass.ActualText);
        CommonClass.Endoffile();
        // Endoffile shows the last 20 characters: the last line from "line" on is 24 characters,
        // and substring(4) drops "line" to leave the 20-character tail " of text is here ok!".
        assertEquals("line of text is here ok!".substring(4), CommonClass.ActualText);
        CommonClass.Read20CharRight();
        // A right move at the end keeps the window ending on the last character, so RefIdx stays
        // at length minus 20.
        assertEquals(TEXT.length() - 20, CommonClass.RefIdx);
        CommonClass.Read20CharLeft();
        assertEquals(TEXT.substring(TEXT.length() - 40, TEXT.length() - 20), CommonClass.ActualText);
        CommonClass.Startoffile();
        assertEquals(0, CommonClass.RefIdx);
        // BrailleText has one cell per character, so a full window gives 20 cells.
        assertEquals(20, CommonClass.BrailleText.length());
    }

    @Test
    public void characterWordAndLineMovesStopAtTheEnds() {
        CommonClass.ReadPreCharLeft();
        CommonClass.ReadWordLeft();
        CommonClass.ReadPreParaLeft();
        // At position 0, none of the three left moves (character, word, line) changes RefIdx.
        assertEquals(0, CommonClass.RefIdx);
        CommonClass.ReadNextCharRight();
        assertTrue(CommonClass.ActualText.startsWith("he quick"));
        CommonClass.ReadWordRight();
        assertTrue(CommonClass.ActualText.startsWith("quick"));
        CommonClass.ReadWordLeft();
        assertTrue(CommonClass.ActualText.startsWith("The"));
        CommonClass.ReadNextParaRight();
        assertTrue(CommonClass.ActualText.startsWith("jumps"));
        CommonClass.ReadNextParaRight();
        assertTrue(CommonClass.ActualText.startsWith("A third"));
        // The third line is the last one, so a further line move must leave RefIdx where it is.
        int last = CommonClass.RefIdx;
        CommonClass.ReadNextParaRight();
        assertEquals(last, CommonClass.RefIdx);
        CommonClass.ReadPreParaLeft();
        assertTrue(CommonClass.ActualText.startsWith("jumps"));
        CommonClass.Endoffile();
        CommonClass.ReadWordRight();
        while (CommonClass.RefIdx < TEXT.length() - 1) CommonClass.ReadNextCharRight();
        // Once RefIdx is on the last character, another right move stays there, and the window
        // shrinks to that single character.
        CommonClass.ReadNextCharRight();
        assertEquals("!", CommonClass.ActualText);
    }

    @Test
    public void pageAndPercentJumpsStayInsideTheFile() {
        CommonClass.JumpToPercentNext();
        // A percent jump moves by a tenth of the text length, using integer division.
        assertEquals(TEXT.length() / 10, CommonClass.RefIdx);
        CommonClass.JumpToPercentPrev();
        CommonClass.JumpToPercentPrev();
        assertEquals(0, CommonClass.RefIdx);
        CommonClass.PageDown();
        // PageDown past the last window sets EndOfFile and moves Idx to the text length.
        assertTrue(CommonClass.EndOfFile);
        assertEquals(TEXT.length(), CommonClass.Idx);
        CommonClass.PageUp();
        assertEquals(0, CommonClass.RefIdx);
        for (int i = 0; i < 12; i++) CommonClass.JumpToPercentNext();
        // Twelve tenths would go past the end, but the jumps stop inside the text.
        assertTrue(CommonClass.RefIdx < TEXT.length());
    }

    @Test
    public void formattingFlagsChangeTheWindow() throws Exception {
        CommonClass.Read20CharRight();
        assertEquals("jumps over  the lazy", CommonClass.ActualText);
        CommonClass.SRAM_Preference_SAVE_CompressSpace = true;
        CommonClass.Startoffile();
        CommonClass.Read20CharRight();
        // With spaces compressed, the double blank after "over" counts once, so the window reaches
        // one character further and ends with the blank after "lazy".
        assertEquals("jumps over the lazy ", CommonClass.ActualText);

        CommonClass.SRAM_Preference_SAVE_Strip_CR_LF = true;
        CommonClass.Startoffile();
        // Stripping line breaks turns the newline after "fox" into a blank in the window.
        assertEquals("The quick brown fox ", CommonClass.ActualText);

        // Split word off: the window ends at the last blank instead of inside "fox"
        CommonClass.SRAM_Preference_SAVE_SpaceBoundary = true;
        open("The quick brownish fox jumps");
        // The compress and strip flags are still on here. The first 20 characters would end on the
        // "f" of "fox", so the window is cut back to 19 characters, ending with the blank.
        assertEquals("The quick brownish ", CommonClass.ActualText);
        CommonClass.Read20CharRight();
        // The next window starts at the cut word and holds the 9 characters that are left.
        assertEquals("fox jumps", CommonClass.ActualText);
    }

    @Test
    public void capitalsCarryDotSevenUnlessFiltered() {
        // H is dots 1 2 5, and dot 7 as a capital
        assertEquals("\u2853\u2813", CommonClass.EnglishStringToBraille("Hh"));
        // Cells are U+2800 plus one bit per dot, with dot n as bit n-1. A blank is the empty cell,
        // and dot 7 adds 0x40, turning H's 0x13 into 0x53.
        assertEquals("\u2800\u2802\u283c", CommonClass.EnglishStringToBraille(" 1#"));
        CommonClass.SRAM_Preference_SAVE_StripCapital = true;
        // With capitals stripped, H and h give the same cell.
        assertEquals("\u2813\u2813", CommonClass.EnglishStringToBraille("Hh"));
    }

    @Test
    public void encryptHidesTheText() {
        String plain = "STRT+END";
        String encrypted = CommonClass.Encrypt(plain, Constants.LogEnckey);
        assertFalse(encrypted.isEmpty());
        assertNotEquals(plain, encrypted);
        // The same input and key give the same output, so encryption is repeatable.
        assertEquals(encrypted, CommonClass.Encrypt(plain, Constants.LogEnckey));
    }
}
