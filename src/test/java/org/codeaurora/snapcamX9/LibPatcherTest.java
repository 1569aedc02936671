/*
 * Checks libPatcher, which copies the app's native library into the files dir and writes values at
 * fixed offsets of that copy. Before each test a fake libjni.so is placed in a temporary folder
 * set as the native library dir, large enough for every offset and with marker bytes at one of
 * them. moveLibToDir copies it to libpatched_jni.so, which bytesAt reads back. The setters,
 * setGamma5 and loadCustomGamma all write into that copy, and the gamma tests feed text files from
 * the folder libPatcher.dirName on external storage, checking the toast as well as the bytes.
 */
package org.codeaurora.snapcamX9;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.libPatcher;

@RunWith(RobolectricTestRunner.class)
public class LibPatcherTest {
    /**
     * Where loadCustomGamma writes the gamma value, tone block, black point and curve; BLACK is
     * TONE + 8, the tone block's second double, so a black point overwrites that tone value.
     */
    private static final long GAMMA_V = 0xDD8F70, TONE = 0xDD6EF0, BLACK = 0xDD6EF8, CURVE = 0x10FC4A0;
    /**
     * A fresh folder for each test, so each one copies its own library.
     */
    @Rule
    public final TemporaryFolder nativeLibs = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private final libPatcher patcher = new libPatcher();
    private File patched;

    /** Gives the app a native library as large as the offsets need, and copies it as the host does. */
    @Before
    public void copyTheNativeLibrary() throws IOException {
        // moveLibToDir looks for the library by name in this dir.
        app.getApplicationInfo().nativeLibraryDir = nativeLibs.getRoot().getPath();
        try (RandomAccessFile lib = new RandomAccessFile(nativeLibs.newFile("libjni.so"), "rw")) {
            // 0x1100000 bytes reach past the highest range read, the curve's 2048 bytes from
            // CURVE, so every seek and read stays inside the file.
            lib.setLength(0x1100000);
            // Marker bytes let the copy test tell a real copy from an empty file of the same
            // length.
            lib.seek(0x1B5550);
            lib.write(new byte[] {1, 2, 3, 4});
        }
        assertEquals("OK", patcher.moveLibToDir("libjni.so"));
        patched = new File(app.getFilesDir(), "libpatched_jni.so");
    }

    /**
     * Reads count bytes from the copy; readFully throws EOFException if the range runs past its
     * end.
     */
    private byte[] bytesAt(long offset, int count) throws IOException {
        byte[] bytes = new byte[count];
        try (RandomAccessFile file = new RandomAccessFile(patched, "r")) {
            file.seek(offset);
            file.readFully(bytes);
        }
        return bytes;
    }

    /** The little-endian doubles, as the library holds them. */
    private static byte[] doubles(double... values) {
        // Eight bytes per double, little-endian, in argument order; for example doubles(0.5) gives
        // 00 00 00 00 00 00 E0 3F.
        ByteBuffer buffer = ByteBuffer.allocate(values.length * 8).order(ByteOrder.LITTLE_ENDIAN);
        for (double value : values)
            buffer.putDouble(value);
        return buffer.array();
    }

    private static void writeGammaFile(String name, String... lines) throws IOException {
        // Files live in dirName under external storage, with .txt added to the name; lines are
        // joined by a newline with none at the end.
        File dir = new File(Environment.getExternalStorageDirectory(), libPatcher.dirName);
        dir.mkdirs();
        Files.write(new File(dir, name + ".txt").toPath(), String.join("\n", lines).getBytes());
    }

    @Test
    public void moveLibToDirCopiesTheLibraryOrSaysItIsMissing() throws IOException {
        // The copy keeps the source length and the marker bytes.
        assertEquals(0x1100000, patched.length());
        assertArrayEquals(new byte[] {1, 2, 3, 4}, bytesAt(0x1B5550, 4));
        // A missing source gives an error text rather than an exception.
        assertEquals("nativeLib not exist", patcher.moveLibToDir("libnone.so"));
    }

    @Test
    public void settersWriteTheirTableValuesAtTheirOffsets() throws IOException {
        // LinkedHashMap keeps the setters in the order put, each mapped to the offset it writes,
        // so a failure points to the first bad one.
        Map<Function<Integer, String>, Long> setters = new LinkedHashMap<>();
        setters.put(patcher::setLuma, 0x1B5550L);
        setters.put(patcher::setSharpness, 0x1B54F8L);
        setters.put(patcher::setChroma, 0x1B55A0L);
        setters.put(patcher::setAberration, 0x1B55F0L);
        setters.put(patcher::setDehaze, 0xB7680CL);
        setters.put(patcher::setValue1, 0xB79F20L);
        setters.put(patcher::setValue2, 0xB902E0L);
        setters.put(patcher::setValue3, 0xB939F4L);
        setters.put(patcher::setSpatial, 0x68A4E0L);
        setters.put(patcher::setTemporal, 0x68A488L);
        setters.put(patcher::setISO, 0xDD3D8CL);
        for (Map.Entry<Function<Integer, String>, Long> setter : setters.entrySet()) {
            Function<Integer, String> set = setter.getKey();
            // For each setter: 125 writes the table bytes and gives OK, repeating it finds them in
            // place and says HEX is equal, -1 returns the bytes at the offset as hex, and 7 is not
            // a key.
            assertEquals("OK", set.apply(125));
            assertArrayEquals(new byte[] {0x08, (byte) 0xF8, (byte) 0xE7, (byte) 0xD2}, bytesAt(setter.getValue(), 4));
            assertEquals("HEX is equal", set.apply(125));
            assertEquals("08F8E7D2", set.apply(-1));
            assertEquals("Key not found", set.apply(7));
        }
        // setGamma5 writes 8 bytes at 0xDD92F0, compared as upper-case hex.
        assertEquals("OK", patcher.setGamma5(66066));
        assertEquals("8673C1A4EE86ACBF", bytesToHex(bytesAt(0xDD92F0, 8)));
        assertTrue(patcher.setGamma(0));
    }

    /**
     * Two upper-case hex digits per byte; %02X prints a negative byte as its unsigned value, so
     * (byte) 0xF8 gives F8.
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes)
            hex.append(String.format("%02X", b));
        return hex.toString();
    }

    @Test
    public void writeToFileWritesUnderDirName() throws IOException {
        // The file is read back at dirName and the name joined with nothing between them.
        patcher.writeToFile("notes.txt", "gamma 2.2");
        assertEquals("gamma 2.2", new String(Files.readAllBytes(
                new File(Environment.getExternalStorageDirectory(), libPatcher.dirName + "notes.txt").toPath())));
    }

    @Test
    public void removeCommentsKeepsLineBreaks() {
        // A line comment goes up to its line break, a block comment goes but the line break inside
        // it stays, and a lone slash that starts no comment is kept.
        assertEquals("a \nb \n c/d", libPatcher.removeComments("a // one\nb /* two\nthree */ c/d"));
    }

    @Test
    public void loadCustomGammaWritesThePartsThatPass() throws IOException {
        // 272 lines: gamma, black point, 14 tone values and 256 curve values, in that order.
        String[] lines = new String[272];
        double[] tone = new double[14];
        double[] curve = new double[256];
        lines[0] = "2.2";
        lines[1] = "0.1 // black point";
        for (int i = 0; i < 14; i++)
            lines[2 + i] = String.valueOf(tone[i] = i / 13d);
        for (int i = 0; i < 256; i++)
            lines[16 + i] = String.valueOf(curve[i] = i / 255d);
        writeGammaFile("curve", lines);
        assertTrue(patcher.loadCustomGamma("curve", false));
        // The toast opens with the file name and a blank line, then one line for each part read.
        assertEquals("curve\n\nGamma 2.2\nBlack point ok\nTone mapping ok\nGamma curve ok",
                ShadowToast.getTextOfLatestToast());
        assertArrayEquals(doubles(1 / 2.2), bytesAt(GAMMA_V, 8));
        assertArrayEquals(doubles(tone), bytesAt(TONE, 112));
        assertArrayEquals(doubles(curve), bytesAt(CURVE, 2048));

        // A tone value out of range keeps the tone out; the setting names the file.
        lines[3] = "1.5";
        // lines[16] is the first curve value.
        lines[16] = "0.5";
        writeGammaFile("bad", lines);
        CameraStart.store("file_gamma_key=bad");
        // A null name makes loadCustomGamma take the file name from file_gamma_key.
        assertTrue(patcher.loadCustomGamma(null, false));
        assertEquals("bad\n\nGamma 2.2\nBlack point ok\nTone mapping has wrong value: 1.5\nTone mapping error\n"
                + "Gamma curve ok", ShadowToast.getTextOfLatestToast());
        // The bad tone block was not written, so it still holds the first file's values except the
        // black point this file wrote.
        double[] kept = tone.clone();
        kept[1] = 0.1; // the black point is the tone block's second value
        assertArrayEquals(doubles(kept), bytesAt(TONE, 112));
        // The curve passed, so its first value is now 0.5.
        assertArrayEquals(doubles(0.5), bytesAt(CURVE, 8));

        // A first line that is no number is a title; a lone black point is written.
        writeGammaFile("black", "Soft", "0.25");
        assertTrue(patcher.loadCustomGamma("black", false));
        // Only the parts the file has are listed; no gamma line, as the first line was taken as a
        // title.
        assertEquals("black\n\nBlack point ok", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(doubles(0.25), bytesAt(BLACK, 8));
    }

    @Test
    public void loadCustomGammaWithoutAFile() throws IOException {
        // A missing file gives false and a toast naming the path it tried.
        assertFalse(patcher.loadCustomGamma("none", false));
        assertEquals(libPatcher.dirName + "none.txt not found", ShadowToast.getTextOfLatestToast());
        // With no file setting, a null name falls back to gamma_factor_key, written as 10 divided
        // by it: 25 gives 0.4.
        CameraStart.store("gamma_factor_key=25");
        assertTrue(patcher.loadCustomGamma(null, false));
        assertArrayEquals(doubles(10d / 25), bytesAt(GAMMA_V, 8));
        // An empty file setting, a new string as preferences read from their file give it, means no file.
        CameraStart.store("gamma_factor_key=20");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("file_gamma_key", new String()).commit();
        // The empty setting falls back the same way: 10 / 20 gives 0.5.
        assertTrue(patcher.loadCustomGamma(null, false));
        assertArrayEquals(doubles(10d / 20), bytesAt(GAMMA_V, 8));
    }
}
