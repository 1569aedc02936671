/*
 * Double taps the bottom bar to open the saved settings dialog, which lists the .xml files of
 * bar.configDir, or shows a null_cfg toast when there are none. The tests write files there, open
 * the dialog, pick second.xml and press a button. The positive button copies the file over the
 * shared preferences file and restarts, and Exits intercepts the System.exit; the neutral button
 * deletes the file. While sHdr_process is 1, a restore only shows a toast.
 */
package org.codeaurora.snapcamX9;

import static android.hardware.camera2.CameraCharacteristics.LENS_FACING_BACK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Spinner;

import com.FixBSG;
import com.google.android.apps.camera.bottombar.BottomBar;
import com.google.android.apps.camera.legacy.app.activity.main.CameraActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DLockTest {
    /**
     * The two files differ only in aux_key, so the restored file can be recognised by its content.
     */
    private static final String FIRST = "<map><int name=\"aux_key\" value=\"1\" /></map>";
    private static final String SECOND = "<map><int name=\"aux_key\" value=\"2\" /></map>";
    private BottomBar bar;

    @Before
    public void showCameraScreen() {
        bar = CameraStart.startCameraScreen(LENS_FACING_BACK).get().bottomBar;
    }

    private void tap() {
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP 50 ms apart at the same point, timed on uptimeMillis, make one tap.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** Opens the dialog on two saved files and a text file, and chooses second.xml. */
    private Spinner openDialogOnTwoFiles() throws IOException {
        Files.write(new File(bar.configDir, "first.xml").toPath(), FIRST.getBytes());
        Files.write(new File(bar.configDir, "second.xml").toPath(), SECOND.getBytes());
        // Not an .xml name, so FileFilter leaves it out and the spinner lists two files.
        Files.write(new File(bar.configDir, "notes.txt").toPath(), "not settings".getBytes());
        tap();
        tap();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.choose_cfg),
                shadowOf(dialog).getTitle().toString());
        Spinner spinner = (Spinner) shadowOf(dialog).getView();
        // File.list gives no fixed order, so the names are compared as a set and second.xml is
        // picked by its position.
        assertEquals(2, spinner.getCount());
        assertEquals(new HashSet<>(Arrays.asList("first.xml", "second.xml")),
                new HashSet<>(Arrays.asList(spinner.getItemAtPosition(0), spinner.getItemAtPosition(1))));
        spinner.setSelection("second.xml".equals(spinner.getItemAtPosition(0)) ? 0 : 1);
        return spinner;
    }

    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Runs what the click posted, such as a toast or an activity start, before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void doubleTapWithNoSavedFilesToastsNullCfg() {
        tap();
        tap();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.null_cfg),
                ShadowToast.getTextOfLatestToast());
        // With nothing to list, no dialog is built at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void restoreCopiesTheChosenFileAndRestarts() throws IOException {
        openDialogOnTwoFiles();
        // true means System.exit was called; the file and the started activity show what ran
        // before it.
        assertTrue(Exits.exits(() -> click(DialogInterface.BUTTON_POSITIVE)));
        assertEquals(SECOND, new String(Files.readAllBytes(BottomBar.getShpXML().toPath())));
        assertEquals(CameraActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void restoreWhileHdrIsProcessingOnlyToasts() throws IOException {
        openDialogOnTwoFiles();
        // The field is static and shared, so finally resets it even when the check fails and later
        // tests start with 0.
        FixBSG.sHdr_process = 1;
        try {
            assertFalse(Exits.exits(() -> click(DialogInterface.BUTTON_POSITIVE)));
        } finally {
            FixBSG.sHdr_process = 0;
        }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.attention),
                ShadowToast.getTextOfLatestToast());
        // The shared preferences file does not hold the chosen file's content.
        assertNotEquals(SECOND, new String(Files.readAllBytes(BottomBar.getShpXML().toPath())));
    }

    @Test
    public void delDeletesTheChosenFile() throws IOException {
        openDialogOnTwoFiles();
        click(DialogInterface.BUTTON_NEUTRAL);
        // Only the file chosen in the spinner is deleted; the other one stays.
        assertTrue(new File(bar.configDir, "first.xml").exists());
        assertFalse(new File(bar.configDir, "second.xml").exists());
    }

    @Test
    public void tapsHalfASecondApartOpenNothing() throws Exception {
        Files.write(new File(bar.configDir, "first.xml").toPath(), FIRST.getBytes());
        tap();
        // onDown times the taps with System.currentTimeMillis, the real clock.
        Thread.sleep(500);
        tap();
        // Taps half a second apart count as two single taps, so there is no dialog and no toast.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(ShadowToast.getLatestToast());
    }
}
