/*
 * Tests FixBSG's static settings logic one method at a time. Settings go in through
 * CameraStart.store, the inputs a method reads are assigned to FixBSG's static fields, and the
 * fields it writes are compared afterwards. back and front wrap CameraStart characteristics, a
 * FULL-level camera with ISO 100 to 3200 and a maximum analog sensitivity of 800, and differ only
 * in facing. Fields such as sHdr_process are reset in finally, because FixBSG's state outlives a
 * call.
 */
package org.codeaurora.snapcamX9;

import static android.hardware.camera2.CameraCharacteristics.LENS_FACING_BACK;
import static android.hardware.camera2.CameraCharacteristics.LENS_FACING_FRONT;
import static org.codeaurora.snapcamX9.CameraStart.characteristics;
import static org.codeaurora.snapcamX9.CameraStart.giveCameras;
import static org.codeaurora.snapcamX9.CameraStart.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureResult;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.FixBSG;
import com.google.android.apps.camera.legacy.app.activity.main.CameraActivity;
import com.google.googlex.gcam.FrameMetadata;
import com.google.googlex.gcam.Gcam;
import com.google.googlex.gcam.StaticMetadata;
import com.google.googlex.gcam.StaticMetadataVector;
import com.google.googlex.gcam.Tuning;
import com.google.googlex.gcam.TuningVector;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCaptureResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.fyk;
import unnamed.kvg;
import unnamed.kyr;

@RunWith(RobolectricTestRunner.class)
public class FixBSGTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final kvg back = new kvg(characteristics(LENS_FACING_BACK));
    private final kvg front = new kvg(characteristics(LENS_FACING_FRONT));

    @Test
    public void constructorLoadsTheSettings() {
        store("bl_front_key=3", "bl_back_key=5", "pref_micro_res_key=4", "resampling_key=1", "pixel_awb_key=2",
                "pref_max_brightness_key=7", "pref_2ndaux_disable_key=1");
        // Set to 1 first so that the -1 checked below shows the constructor resetting it.
        FixBSG.CameraSwitch = 1;
        new FixBSG();
        // Read in pairs with the list below: black levels 3 and 5 as stored, and micro resolution
        // 4 as 1280, 720 and 1920. Then resampling 1 as 2, AWB 2, brightness 7, CameraSwitch -1,
        // front camera id 1 and aux back id 2.
        assertEquals(Arrays.asList(3, 5, 1280, 720, 1920, 2, 2, 7, -1, 1, 2), Arrays.asList(FixBSG.sBLFront,
                FixBSG.sBLBack, FixBSG.sMicroH, FixBSG.sMicroW, FixBSG.sMicro2H, FixBSG.sResampling, FixBSG.sAWB_MOD,
                FixBSG.sBright, FixBSG.CameraSwitch, FixBSG.sFrontCameraid, FixBSG.sAuxBackCameraID));
        // The constructor also writes settings, leaving pref_enabled_evf_aux2 at "0".
        assertEquals("0", PreferenceManager.getDefaultSharedPreferences(app).getString("pref_enabled_evf_aux2", null));
    }

    @Test
    public void payloadFramesFollowIsoAndTheMinimum() {
        // With no frames setting stored, the base is 7.
        assertEquals(7, FixBSG.GetPayloadFrames());
        store("frames_min_key=15");
        assertEquals(15, FixBSG.GetPayloadFrames());
        CaptureResult result = ShadowCaptureResult.newCaptureResult();
        ((ShadowCaptureResult) Shadow.extract(result)).set(CaptureResult.SENSOR_SENSITIVITY, 800);
        FixBSG.CalculatePayloadFrames(back, new kyr(result));
        assertEquals(8f, FixBSG.sSENSOR_SENSITIVITY, 0);
        // 15 frames over a ratio of 8 gives 1, raised to the minimum.
        assertEquals(15, FixBSG.sMax_payload_frames);
        // The maximum is the base: 30 frames at ratio 2 give 15, above the minimum of 5.
        store("frames_min_key=5", "frames_max_key=30");
        // A stored maximum becomes the base, so 30 is returned instead of the minimum.
        assertEquals(30, FixBSG.GetPayloadFrames());
        ((ShadowCaptureResult) Shadow.extract(result)).set(CaptureResult.SENSOR_SENSITIVITY, 200);
        FixBSG.CalculatePayloadFrames(back, new kyr(result));
        assertEquals(15, FixBSG.sMax_payload_frames);
    }

    @Test
    public void minIsoSplitsTheExposureBudget() {
        store("exp_key=330");
        FixBSG.sNS = 0;
        FixBSG.sGetMaxISO = 4;
        // The product time × analog × digital stays at 200 throughout. Exposure rises to 33,
        // analog is capped at the maximum ISO of 4, and digital takes the rest: 200 / 33 / 4 ≈
        // 1.52.
        assertDesiredAfter(10, 10, 2, 33f, 4f, 200f / 33f / 4f);
        FixBSG.sGetMaxISO = 8;
        // With the cap at 8, an analog gain of 200 / 33 ≈ 6.06 fits, so digital drops to 1.
        assertDesiredAfter(10, 10, 2, 33f, 200f / 33f, 1f);
        // A product of 6 fits in the exposure alone, under 33, so time becomes 6 and both gains 1.
        assertDesiredAfter(2, 3, 1, 6f, 1f, 1f);
        store("exp_key=0");
        // With exp_key at 0 the values stay as they were.
        assertDesiredAfter(2, 3, 1, 2f, 3f, 1f);
    }

    /**
     * expected holds time, analog gain and digital gain in that order; the 1e-4 tolerance absorbs
     * float division.
     */
    private static void assertDesiredAfter(float time, float analog, float digital, float... expected) {
        FixBSG.sGetDesired_exposure_time_ms = time;
        FixBSG.sGetDesired_analog_gain = analog;
        FixBSG.sGetDesired_digital_gain = digital;
        FixBSG.MinISOParamDesired();
        assertEquals(expected[0], FixBSG.sGetDesired_exposure_time_ms, 1e-4);
        assertEquals(expected[1], FixBSG.sGetDesired_analog_gain, 1e-4);
        assertEquals(expected[2], FixBSG.sGetDesired_digital_gain, 1e-4);
    }

    @Test
    public void inputModelFollowsTheCamerasFacingAndModelSetting() {
        store("model_b_key=1", "model_f_key=2");
        // The back camera reads model_b_key=1. sCam and sFrontLens become 1, the value of
        // LENS_FACING_BACK, and sHardLevel becomes the FULL level of the characteristics.
        FixBSG.getInputModel(back);
        assertModel("LGE", "bullhead", " N5X ");
        assertEquals(Arrays.asList(1, 1, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL),
                Arrays.asList(FixBSG.sCam, FixBSG.sFrontLens, FixBSG.sHardLevel));
        assertEquals(8f, FixBSG.sGetMaxISO, 0);
        // The front camera reads model_f_key=2 and sets sFrontLens to 0.
        FixBSG.getInputModel(front);
        assertModel("Huawei", "Angler", " N6P ");
        assertEquals(0, FixBSG.sFrontLens);
        store("model_f_key=9");
        // Changing model_f_key to 9 gives a different model, so values other than 1 and 2 are
        // mapped as well.
        FixBSG.getInputModel(front);
        assertModel("google", "crosshatch", " P3XL ");
    }

    private static void assertModel(String make, String device, String exifModel) {
        assertEquals(Arrays.asList(make, device, exifModel),
                Arrays.asList(FixBSG.sGetMake, FixBSG.sGetDevice, FixBSG.sInExifModel));
    }

    @Test
    public void formatsFollowTheForcedFormats() {
        // With nothing stored, the image format is 35, and 37 is used for raw, photo booth and
        // motion alike.
        assertEquals(Arrays.asList(35, 37, 37, 37), formats());
        assertEquals(1, FixBSG.sMotionFocus);
        store("img_key=256", "raw_key=16");
        // Stored img and raw values are returned as given, and the raw value carries on to photo
        // booth and motion.
        assertEquals(Arrays.asList(256, 16, 16, 16), formats());
        store("force_img_key=35", "motion_key=35", "force_raw_key=1");
        // Forcing wins over the stored values: force_img_key 35 turns images into 256, and
        // force_raw_key 1 turns raw into 32. motion_key 35 does not change the back camera's
        // motion format.
        assertEquals(Arrays.asList(256, 32, 32, 32), formats());
        assertEquals(1, FixBSG.sMotionFocus);
        // For the front camera, motion_key 35 gives 37 and clears sMotionFocus.
        assertEquals(37, FixBSG.getFixMotion(front));
        assertEquals(0, FixBSG.sMotionFocus);
        store("motion_key=0", "force_raw_key=0");
        // With motion_key 0 and no forced raw, the back camera falls back to raw 16, and
        // sMotionFocus stays 0.
        assertEquals(16, FixBSG.getFixMotion(back));
        assertEquals(0, FixBSG.sMotionFocus);
        CameraCharacteristics level3 = characteristics(LENS_FACING_FRONT);
        ((ShadowCameraCharacteristics) Shadow.extract(level3)).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, 3);
        // Hardware level 3 sets sMotionFocus back to 1, while the format is still raw 16.
        assertEquals(16, FixBSG.getFixMotion(new kvg(level3)));
        assertEquals(1, FixBSG.sMotionFocus);
    }

    /** MenuValueIMG, MenuValueRAW, getFixPhotoBooth and getFixMotion of the back camera. */
    private List<Integer> formats() {
        return Arrays.asList(FixBSG.MenuValueIMG(), FixBSG.MenuValueRAW(), FixBSG.getFixPhotoBooth(),
                FixBSG.getFixMotion(back));
    }

    @Test
    public void auxCameraFollowsTheAuxSettings() {
        // Four camera ids exist before the constructor reads the aux settings.
        giveCameras(LENS_FACING_BACK);
        store("aux_key=2", "pref_select_backcam_key=2");
        new FixBSG();
        // aux_key 2 with back camera 2 gives aux back id 3 and sAuxBackCamera 1, and getAuxCamera
        // then sets CameraSwitch to -1.
        assertEquals(Arrays.asList(3, 1), Arrays.asList(FixBSG.sAuxBackCameraID, FixBSG.sAuxBackCamera));
        FixBSG.getAuxCamera();
        assertEquals(-1, FixBSG.CameraSwitch);
        store("pref_select_backcam_key=1");
        new FixBSG();
        // Back camera 1 gives id 2 and index 0, and CameraSwitch becomes 1.
        assertEquals(Arrays.asList(2, 0), Arrays.asList(FixBSG.sAuxBackCameraID, FixBSG.sAuxBackCamera));
        FixBSG.getAuxCamera();
        assertEquals(1, FixBSG.CameraSwitch);
        store("aux_key=1", "pref_auxbackcameraid_key=1");
        new FixBSG();
        assertEquals(3, FixBSG.sAuxBackCameraID);
        // With aux_key 1 and sCam 1, successive calls alternate CameraSwitch between 1 and -1.
        FixBSG.sCam = 1;
        FixBSG.getAuxCamera();
        assertEquals(1, FixBSG.CameraSwitch);
        FixBSG.getAuxCamera();
        assertEquals(-1, FixBSG.CameraSwitch);
    }

    @Test
    public void saturationChangesTheRearAndFrontTunings() {
        // The stored values are tenths. On the rear tuning (second argument 0), 12 gives 1.2 and 8
        // gives 0.8; on the front (1), 5 gives 0.5. The front shadow, with no key stored, keeps 1.
        store("highlight_b_key=12", "shadow_b_key=8", "highlight_f_key=5");
        Tuning rear = new Tuning();
        Tuning front = new Tuning();
        FixBSG.setSat(rear, 0);
        FixBSG.setSat(front, 1);
        assertEquals(1.2f, rear.GetColorSatAdj().getHighlight_saturation(), 1e-6);
        assertEquals(0.8f, rear.GetColorSatAdj().getShadow_saturation(), 1e-6);
        assertEquals(0.5f, front.GetColorSatAdj().getHighlight_saturation(), 1e-6);
        assertEquals(1f, front.GetColorSatAdj().getShadow_saturation(), 0);
        store("auto_sat_key=1");
        Tuning untouched = new Tuning();
        // With auto_sat_key at 1, setSat leaves the saturation at its default of 1.
        FixBSG.setSat(untouched, 0);
        assertEquals(1f, untouched.GetColorSatAdj().getHighlight_saturation(), 0);
    }

    @Test
    public void updateParamCamHandsTheRearAndFrontCamerasToGcam() {
        Tuning rear = new Tuning();
        Tuning front = new Tuning();
        FixBSG.sGCam = new Gcam(new StaticMetadataVector(), tunings(rear, front));
        FixBSG.sAuxMux = new StaticMetadata();
        FixBSG.sFront = new StaticMetadata();
        // sAuxMux and sFront are appended in that order, and the tunings keep rear at index 0 and
        // front at 1, the order Me's setDenoiseParams relies on.
        FixBSG.UpdateParamCam();
        assertEquals(Arrays.asList(FixBSG.sAuxMux, FixBSG.sFront), FixBSG.sGCam.staticMetadata);
        assertEquals(Arrays.asList(rear, front), FixBSG.sGCam.tunings);
        FixBSG.sGCam = new Gcam(new StaticMetadataVector(), tunings(rear));
        FixBSG.sFront = null;
        // With sFront null, only sAuxMux goes in, alongside the single rear tuning.
        FixBSG.UpdateParamCam();
        assertEquals(Arrays.asList(FixBSG.sAuxMux), FixBSG.sGCam.staticMetadata);
        assertEquals(Arrays.asList(rear), FixBSG.sGCam.tunings);
    }

    private static TuningVector tunings(Tuning... tunings) {
        TuningVector vector = new TuningVector();
        vector.addAll(Arrays.asList(tunings));
        return vector;
    }

    @Test
    public void pipelineHooksSetTheBlackLevelAndTheDenoise() {
        store("bl_back_key=64");
        new FixBSG();
        FrameMetadata frame = new FrameMetadata();
        frame.setBlack_level(16);
        // No bl_front_key is stored, so the front level is 0 and the frame keeps 16; the back
        // level of 64 then replaces it.
        FixBSG.modifyFrameMetadata(frame, front);
        assertEquals(16f, frame.getBlack_level(), 0);
        FixBSG.modifyFrameMetadata(frame, back);
        assertEquals(64f, frame.getBlack_level(), 0);

        fyk params = new fyk();
        params.strength = 0.1f;
        // No strengths are kept yet, so 0.1 stays.
        FixBSG.setDenoiseParams(params);
        assertEquals(0.1f, params.strength, 0);
        Tuning rear = new Tuning();
        rear.setDenoise_strength(0.5f);
        Tuning frontTuning = new Tuning();
        frontTuning.setDenoise_strength(0.8f);
        StaticMetadataVector cameras = new StaticMetadataVector();
        cameras.add(new StaticMetadata());
        cameras.add(new StaticMetadata());
        FixBSG.sGCam = new Gcam(cameras, tunings(rear, frontTuning));
        // Keeps 0.5 and 0.8 by camera index. sCam LENS_FACING_BACK picks index 0 and
        // LENS_FACING_FRONT picks index 1.
        FixBSG.getDenoiseParams(cameras);
        FixBSG.sCam = LENS_FACING_BACK;
        FixBSG.setDenoiseParams(params);
        assertEquals(0.5f, params.strength, 0);
        FixBSG.sCam = LENS_FACING_FRONT;
        FixBSG.setDenoiseParams(params);
        assertEquals(0.8f, params.strength, 0);
    }

    @Test
    public void deviceHashChangesWithTheDevice() {
        // Build.DEVICE is a final field, so ReflectionHelpers sets it for the test.
        ReflectionHelpers.setStaticField(Build.class, "DEVICE", "alpha");
        FixBSG.getGCam();
        long alpha = FixBSG.sGetGCam;
        ReflectionHelpers.setStaticField(Build.class, "DEVICE", "beta");
        FixBSG.getGCam();
        assertNotEquals(alpha, FixBSG.sGetGCam);
        // "ALPHA" gives the same value as "alpha", so the hash ignores case.
        ReflectionHelpers.setStaticField(Build.class, "DEVICE", "ALPHA");
        FixBSG.getGCam();
        assertEquals(alpha, FixBSG.sGetGCam);
    }

    @Test
    public void toastShowsTheTextWithTheIcon() {
        FixBSG.Toast(R.string.attention);
        Toast toast = ShadowToast.getLatestToast();
        LinearLayout layout = (LinearLayout) toast.getView();
        // The toast carries a custom LinearLayout whose last child is the icon image.
        assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof ImageView);
        assertEquals(app.getString(R.string.attention), ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.CENTER, toast.getGravity());
    }

    @Test
    public void restartStartsCameraActivityAndEndsTheProcess() {
        FixBSG.sHdr_process = 0;
        // onRestart starts CameraActivity and then calls System.exit, which Exits stops.
        assertTrue(Exits.exits(FixBSG::onRestart));
        assertEquals(CameraActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        FixBSG.sHdr_process = 1;
        try {
            // Called without Exits: with sHdr_process at 1 it only shows a toast, and an exit here
            // would end the whole test run.
            FixBSG.onRestart();
        } finally {
            FixBSG.sHdr_process = 0;
        }
        assertEquals(app.getString(R.string.photo_processing), ShadowToast.getTextOfLatestToast());
        // null shows that no activity was started.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
