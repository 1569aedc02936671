/*
 * Drives the camera screen under Robolectric and checks its lens buttons, the manual-mode toggle
 * and the thumbnail's long press. Each test starts the activity through start with a lens facing
 * and stored settings. It then changes settings with CameraStart.store and either rebuilds the
 * views with CameraActivity.ReInit and a main-looper idle, or clicks through the click helper,
 * which reports through Exits whether the click ended the process. After a click the tests read
 * back the stored preference through FixBSG.MenuValue, FixBSG's static camera fields, the button
 * text colors and the next started activity. FixBSG's static fields outlive a test, so one that
 * sets sHdr_process puts it back in a finally block.
 */
package org.codeaurora.snapcamX9;

import static android.hardware.camera2.CameraCharacteristics.LENS_FACING_BACK;
import static android.hardware.camera2.CameraCharacteristics.LENS_FACING_FRONT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.FixBSG;
import com.google.android.apps.camera.legacy.app.activity.main.CameraActivity;
import com.google.android.apps.camera.legacy.app.settings.CameraSettingsActivity;
import com.lorvaza.LensButtonsLayout;
import com.selralor.switch_;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LensButtonsTest {
    /**
     * The Robolectric application; nextStarted reads the activities started on it, and toast texts
     * are looked up in its resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by start, so button, visibility and the tests that read lensButtons need start to have
     * run first.
     */
    private ActivityController<CameraActivity> controller;

    /**
     * Starts the camera screen with the given lens facing and with settings in the same key=value
     * form that CameraStart.store takes, keeps the controller for the helpers below and returns
     * its activity.
     */
    private CameraActivity start(int facing, String... settings) {
        // switch_ keeps the application of the first test in this JVM; this test's one takes its place.
        ReflectionHelpers.setStaticField(switch_.class, "app_context", app);
        controller = CameraStart.startCameraScreen(facing, settings);
        return controller.get();
    }

    /**
     * Looks the id up in the controller's current activity, so a button read after a rebuild comes
     * from the views in place then; an id not in the layout gives null and the caller throws.
     */
    private Button button(int id) {
        return controller.get().findViewById(id);
    }

    /**
     * Returns the visibilities in the order of the ids, so a test compares them to one list; for
     * example main shown and aux1 hidden give [VISIBLE, GONE], that is [0, 8].
     */
    private List<Integer> visibility(int... ids) {
        Integer[] shown = new Integer[ids.length];
        for (int i = 0; i < ids.length; i++)
            shown[i] = button(ids[i]).getVisibility();
        return Arrays.asList(shown);
    }

    /**
     * Takes the next activity the application started and names it: the component's class name
     * when the intent has one, otherwise its package, and null when nothing was started; each call
     * consumes one intent.
     */
    private String nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? intent.getPackage()
                : intent.getComponent().getClassName();
    }

    /** Clicks, and tells whether the click ended the process. */
    private static boolean click(View view, boolean longClick) {
        return Exits.exits(() -> {
            if (longClick)
                view.performLongClick();
            else
                view.performClick();
            // Idles inside the block so that work the click posts also runs before exits gives its
            // answer.
            shadowOf(Looper.getMainLooper()).idle();
        });
    }

    /** A click that would restart, while a photo is processing: the toast, and no exit. */
    private void assertToastsWhileProcessing(int buttonId, int toastId) {
        // Restarts are allowed here, so only the processing flag can keep the click from exiting.
        CameraStart.store("pref_disable_restart_key=0");
        // The flag is static and shared by every test; the finally sets it back to 0 even when the
        // assertion fails, so later tests don't see a photo in processing.
        FixBSG.sHdr_process = 1;
        try {
            assertFalse(click(button(buttonId), false));
        } finally {
            FixBSG.sHdr_process = 0;
        }
        // The expected text comes from the app's resources, so the check follows the string
        // resource rather than a copy of it.
        assertEquals(app.getString(toastId), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backLensButtonsShowAndAClickStoresTheLens() {
        // Three back aux lenses enabled and the stored back lens set to 1; restart is not
        // disabled.
        start(LENS_FACING_BACK, "aux_key=3", "pref_enabled_evf_aux1=1", "pref_enabled_evf_aux2=1",
                "pref_enabled_evf_aux3=1", "pref_select_backcam_key=1");
        // Back facing shows the main and three aux back buttons and hides the two front ones.
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE),
                visibility(R.id.buttonMain, R.id.buttonAux1, R.id.buttonAux2, R.id.buttonAux3, R.id.buttonFrontMain,
                        R.id.buttonFrontAux1));
        // The stored lens is marked by black text: lens 1 here, so buttonAux1.
        assertEquals(Color.BLACK, button(R.id.buttonAux1).getCurrentTextColor());

        // With restart allowed, the aux click ends the process.
        assertTrue(click(button(R.id.buttonAux2), false));
        assertEquals(2, FixBSG.MenuValue("pref_select_backcam_key"));
        assertEquals(Arrays.asList(3, 1, 1), Arrays.asList(FixBSG.sAuxBackCameraID, FixBSG.sAuxBackCamera,
                FixBSG.CameraSwitch));
        // The mark moves with the stored lens: aux2 turns black and aux1 back to white.
        assertEquals(Color.BLACK, button(R.id.buttonAux2).getCurrentTextColor());
        assertEquals(Color.WHITE, button(R.id.buttonAux1).getCurrentTextColor());
        // The restart relaunches the camera activity itself.
        assertEquals(CameraActivity.class.getName(), nextStarted());

        // With restart disabled the same click rebuilds the lens buttons in place instead of
        // exiting, and with these settings aux2 now yields camera id 4 rather than 3.
        CameraStart.store("pref_auxfront_disable_key=1", "pref_2ndaux_id4_key=1", "pref_disable_restart_key=1");
        LensButtonsLayout before = controller.get().lensButtons;
        assertFalse(click(button(R.id.buttonAux2), false));
        assertEquals(4, FixBSG.sAuxBackCameraID);
        // A new LensButtonsLayout instance shows the buttons were rebuilt, not just updated.
        assertNotSame(before, controller.get().lensButtons);

        assertToastsWhileProcessing(R.id.buttonMain, R.string.photo_processing);

        // With aux_key 1 the lens buttons are off: getMF hides aux1 as it hides the others.
        CameraStart.store("aux_key=1");
        // ReInit rebuilds the screen from the stored settings; the idle runs what it posts before
        // the views are read.
        CameraActivity.ReInit();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(View.GONE, View.GONE, View.GONE, View.GONE),
                visibility(R.id.buttonMain, R.id.buttonAux1, R.id.buttonAux2, R.id.buttonAux3));
    }

    @Test
    public void frontLensButtonsShowAndAClickStoresTheLens() {
        // Front facing, restart disabled and one front aux lens enabled.
        start(LENS_FACING_FRONT, "aux_key=3", "pref_disable_restart_key=1", "pref_enabled_evf_frontaux1=1");
        // Only the two front buttons show.
        assertEquals(Arrays.asList(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE),
                visibility(R.id.buttonMain, R.id.buttonAux1, R.id.buttonAux2, R.id.buttonFrontMain,
                        R.id.buttonFrontAux1));
        LensButtonsLayout before = controller.get().lensButtons;
        // With restart off the click does not exit: it stores front lens 1, sets the front camera
        // id to 4 and rebuilds the buttons.
        assertFalse(click(button(R.id.buttonFrontAux1), false));
        assertEquals(1, FixBSG.MenuValue("pref_select_frontcam_key"));
        assertEquals(4, FixBSG.sFrontCameraid);
        assertNotSame(before, controller.get().lensButtons);
        // Nothing is started, since restart is off.
        assertNull(nextStarted());

        // The helper turns restart back on, so only the processing flag stops this click.
        assertToastsWhileProcessing(R.id.buttonFrontMain, R.string.photo_processing);
    }

    @Test
    public void toggleFlipsRecAwbAndItsBackground() {
        // Without pref_show_manual_button the toggle is hidden.
        CameraActivity activity = start(LENS_FACING_BACK);
        assertEquals(View.GONE, activity.toggle.getVisibility());
        CameraStart.store("pref_show_manual_button=1");
        CameraActivity.ReInit();
        shadowOf(Looper.getMainLooper()).idle();
        // The activity is read again after ReInit rather than kept from before it.
        activity = controller.get();
        assertEquals(View.VISIBLE, activity.toggle.getVisibility());
        // Each click flips rec_awb_key between 0 and 1 and swaps the background: 0 shows
        // pro_mode_button, 1 shows auto_mode_button.
        assertEquals(R.drawable.pro_mode_button, shadowOf(activity.toggle.getBackground()).getCreatedFromResId());
        activity.toggle.performClick();
        assertEquals(1, FixBSG.MenuValue("rec_awb_key"));
        assertEquals(R.drawable.auto_mode_button, shadowOf(activity.toggle.getBackground()).getCreatedFromResId());
        activity.toggle.performClick();
        assertEquals(0, FixBSG.MenuValue("rec_awb_key"));
        assertEquals(R.drawable.pro_mode_button, shadowOf(activity.toggle.getBackground()).getCreatedFromResId());
    }

    @Test
    public void thumbnailLongPressSwitchesTheAuxCamera() {
        // With aux_key 1 the long press stores pref_auxbackcameraid_key and exits to restart.
        View thumbnail = start(LENS_FACING_BACK, "aux_key=1").thumbnail;
        assertTrue(click(thumbnail, true));
        assertEquals(1, FixBSG.MenuValue("pref_auxbackcameraid_key"));
        assertEquals(3, FixBSG.sAuxBackCameraID);
        assertEquals(CameraActivity.class.getName(), nextStarted());

        // With aux_key 2 the long press toggles pref_select_backcam_key instead: first to 2 with
        // restart off (no exit, id 3, CameraSwitch 1), then back to 0 with restart on (exit, id 2,
        // CameraSwitch -1).
        CameraStart.store("aux_key=2", "pref_disable_restart_key=1");
        assertFalse(click(thumbnail, true));
        assertEquals(2, FixBSG.MenuValue("pref_select_backcam_key"));
        assertEquals(Arrays.asList(3, 1), Arrays.asList(FixBSG.sAuxBackCameraID, FixBSG.CameraSwitch));
        CameraStart.store("pref_disable_restart_key=0");
        assertTrue(click(thumbnail, true));
        assertEquals(0, FixBSG.MenuValue("pref_select_backcam_key"));
        assertEquals(Arrays.asList(2, -1), Arrays.asList(FixBSG.sAuxBackCameraID, FixBSG.CameraSwitch));
    }

    @Test
    public void thumbnailLongPressOpensSettingsOrPhotos() {
        // With these settings the long press opens CameraSettingsActivity without exiting.
        View thumbnail = start(LENS_FACING_BACK, "aux_key=2", "pref_2ndaux_disable_key=1",
                "pref_longpress_thumbnail_key=1").thumbnail;
        // Drops what was started while the screen came up, so nextStarted sees only the long
        // press.
        shadowOf(app).clearNextStartedActivities();
        assertFalse(click(thumbnail, true));
        assertEquals(CameraSettingsActivity.class.getName(), nextStarted());

        // With aux_key 3 the long press looks for a launcher activity of the photos package; while
        // none resolves, nothing starts.
        CameraStart.store("aux_key=3");
        assertFalse(click(thumbnail, true));
        assertNull(nextStarted());
        ResolveInfo photos = new ResolveInfo();
        photos.activityInfo = new ActivityInfo();
        photos.activityInfo.packageName = "com.google.android.apps.photos";
        photos.activityInfo.name = "Photos";
        // Registers such an activity, so the same long press now starts it and nextStarted returns
        // its class name.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(photos.activityInfo.packageName), photos);
        assertFalse(click(thumbnail, true));
        assertEquals("Photos", nextStarted());
    }
}
