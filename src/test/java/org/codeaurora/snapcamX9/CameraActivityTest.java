/*
 * Starts the screen with a back-facing first camera and pref_show_manual_button stored, then
 * checks the view tree. The thumbnail and toggle must sit in the bottom bar and be shown, the lens
 * buttons shown, and the burst chip under the window's decor view. It also checks FixBSG's static
 * state after startup: two tunings in sGCam and sFrontLens equal to LENS_FACING_BACK.
 */
package org.codeaurora.snapcamX9;

import static android.hardware.camera2.CameraCharacteristics.LENS_FACING_BACK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.FixBSG;
import com.google.android.apps.camera.legacy.app.activity.main.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @Test
    public void startShowsTheCameraScreenOnTheFirstCamera() {
        CameraActivity activity = CameraStart.startCameraScreen(LENS_FACING_BACK, "pref_show_manual_button=1").get();
        assertSame(activity.bottomBar, activity.thumbnail.getParent());
        assertSame(activity.bottomBar, activity.toggle.getParent());
        assertTrue(activity.thumbnail.isShown() && activity.toggle.isShown());
        assertTrue(activity.thumbnail.isLongClickable());
        assertTrue(activity.lensButtons.isShown());
        assertTrue(activity.findViewById(R.id.buttonMain) instanceof Button);
        assertSame(activity.getWindow().getDecorView(), activity.burstChip.getRootView());
        assertEquals(2, FixBSG.sGCam.tunings.size());
        assertEquals(LENS_FACING_BACK, FixBSG.sFrontLens);
    }
}
