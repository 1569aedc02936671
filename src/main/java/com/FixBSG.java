/*
 * Turns the app's default shared preferences, each stored as a string holding an integer, into
 * static fields and return values that camera and image-processing code reads. Constructing an
 * instance loads a fixed batch of these settings into the statics in one pass. Other static
 * methods refresh single settings, or work from the camera characteristics and capture results
 * passed to them. MenuValue is the shared reader most methods go through, and setMenuValue and
 * setValue write values back. Some results depend on call order: CamChar is set by GetLens before
 * getHardLev reads it, and the sGetDesired fields must be filled before MinISOParamDesired
 * rescales them.
 */
package com;

import android.app.AppGlobals;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Range;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.selralor.switch_;
import com.google.android.apps.camera.legacy.app.activity.main.CameraActivity;
import com.google.googlex.gcam.FrameMetadata;
import com.google.googlex.gcam.Gcam;
import com.google.googlex.gcam.StaticMetadata;
import com.google.googlex.gcam.StaticMetadataVector;
import com.google.googlex.gcam.Tuning;
import com.google.googlex.gcam.TuningVector;

import java.util.Locale;

import org.codeaurora.snapcamX9.R;

import unnamed.fyk;
import unnamed.kvg;
import unnamed.kyr;
import unnamed.mua;

/**
 * All state is static, so every instance and caller shares the same values; creating an instance
 * only refreshes them.
 */
public class FixBSG {

    /**
     * Most of these hold raw preference integers from MenuValue, where 0 also means the key is
     * absent; a few are derived, such as sResampling (0 or 2) and sJPGQuality (95 when unset).
     */
    public static int sMotionFocus, sNS, sAuxEnabled, sCam, sWithoutHDR, sFlashNS, sZoomP, sFixOldWb, sSDK_INT, sAHDRP, sJPGQuality, sBLFront,
            sAWB_MOD, sCountHDRFrame, sCountZSLFrame, sHdr_process, sResampling, sFrontLens, sNSMod, sNSFix,
            sMicroH, sMicroW, sMicro2H, sMicro2W, sMenuCameraAPI2, sMax_payload_frames,
            sEnableCT, sEnableDBL, sBright, sBLBack, sBLBackFix, sHardLevel;
    public static long sGetGCam;
    /**
     * The desired exposure time and gains are rewritten in place by MinISOParamDesired; sGetMaxISO
     * is the max analog sensitivity over the minimum sensitivity, and sSENSOR_SENSITIVITY is the
     * current sensitivity over the minimum.
     */
    public static float sGetDesired_exposure_time_ms, sGetDesired_analog_gain, sGetDesired_digital_gain,
            sGetMaxISO, sSENSOR_SENSITIVITY;
    public static String sGetMake, sGetDevice, sInExifModel;
    public static int sMIN_SENSOR_SENSITIVITY;
    public static int sFrontCameraNum, sDisableSwitch, sDisableSwitch2, sDisableSwitch3;
    public static kvg CamChar;
    public static StaticMetadata sAuxMux, sFront;
    public static Gcam sGCam;
    public static int sNewNS, sReInit;
    /**
     * CameraSwitch is flipped between -1 and 1 by getAuxCamera; the constructor resets it to -1
     * after CameraID has run.
     */
    public static int CameraSwitch, sFrontCameraid, sAuxBackCameraID, sAuxBackCamera;
    /**
     * Chosen by fixKey according to the SDK level, so callers use one field for distortion and OIS
     * data on any platform version.
     */
    public static CameraCharacteristics.Key fixDistCCKey;
    public static CaptureResult.Key fixDistCRKey;
    public static CaptureRequest.Key fixOISReqKey;
    public static CaptureResult.Key fixOISResKey;

    /**
     * Each new instance reloads these settings, so it picks up preference changes made since the
     * last one.
     */
    public FixBSG() {
        getBL();
        withoutHDR();
        fixKey();
        oldNewNS();
        FlashNS();
        getResampling();
        getMicroRes();
		getMicroRes2();
        maxbright();
		getAwbMod();
        getGCam();
		CameraID();
		CameraSwitch = -1;
		sFrontCameraid = 1;
    }

    /**
     * Stores the minimum sensitivity and the ratio of the result's sensitivity to it, then derives
     * sMax_payload_frames; for example, minimum 100 and result sensitivity 800 give a ratio of 8.
     */
    public static void CalculatePayloadFrames(kvg t, kyr result)
    {
        // Unboxes without a null check, so t must supply the sensitivity range and result must
        // supply SENSOR_SENSITIVITY.
        sMIN_SENSOR_SENSITIVITY = (Integer) ((Range) t.b(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE)).getLower();
        sSENSOR_SENSITIVITY = (float) ((Integer) result.a(CaptureResult.SENSOR_SENSITIVITY))/sMIN_SENSOR_SENSITIVITY;
        // This divides the base frame count, the larger of frames_max_key and frames_min_key, by
        // the whole-number sensitivity ratio. Ratios under 1 count as 1 so the divisor is never
        // zero. For example, 15 frames at ratio 8 gives 15 / 8 = 1.
        int max_payload_frames = (int) (Math.max(MenuValue("frames_max_key"), MenuValue("frames_min_key"))/
                (((int) sSENSOR_SENSITIVITY)<=0 ? 1 : (int) sSENSOR_SENSITIVITY));
        // A quotient below frames_min_key is raised to it: max 15 and min 3 at ratio 8 gives 1,
        // which becomes 3.
        sMax_payload_frames = max_payload_frames < MenuValue("frames_min_key")
                ? MenuValue("frames_min_key") : max_payload_frames;
    }

    public static int EnhHDRPlusNS() {
        return MenuValue("pref_e_hdrplus_ns_key");
    }

    public static void FixOldWb(){
        sFixOldWb = MenuValue("fix_old_wb_key");
    }

    public static void FlashNS() {
        sFlashNS = MenuValue("flash_ns_key");
    }

    /**
     * Records t in CamChar, refreshes the hardware level and the max ISO ratio, then returns
     * LENS_FACING, or 0 when it is missing.
     */
    public static int GetLens(kvg t) {
        int CamID = 0;
        CamChar = t;
        getHardLev();
        // sGetMaxISO keeps its previous value when the range, its lower bound or the max analog
        // sensitivity is missing.
        Range<Integer> b = (Range<Integer>) t.a(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE);
        if (b != null) {
            Integer lower = b.getLower();
            if (lower != null) {
                int min = lower;
                Integer max_ana = (Integer) t.a(CameraCharacteristics.SENSOR_MAX_ANALOG_SENSITIVITY);
                if (max_ana != null) {
                    // The division is done on integers before widening to float, so 800 over 100
                    // and 850 over 100 both give 8.
                    sGetMaxISO =  max_ana / min;
                }
            }
        }

        Integer facing = (Integer) t.a(CameraCharacteristics.LENS_FACING);
        if (facing != null) {
            CamID = facing;
            sCam = CamID;
        } else {
            sCam = CamID;
        }
        // sFrontLens gets the same facing value as sCam.
        sFrontLens = sCam;
        return CamID;
    }

    /**
     * Unlike CalculatePayloadFrames, this ignores sensor sensitivity.
     */
    public static int GetPayloadFrames() {
        int frames = Math.max(MenuValue("frames_max_key"), MenuValue("frames_min_key"));
        // 0 means neither setting is set, which gives a default of 7 frames.
        return frames == 0 ? 7 : frames;
    }

    public static int GetZoomP() {
        return MenuValue("pref_disable_zoom_key");
    }

    /**
     * Reads K from the default preferences of a package context for this app and parses the stored
     * string; an absent key gives 0, so an unset key and a stored 0 look the same. A stored string
     * that is not a decimal integer makes parseInt throw NumberFormatException.
     */
    public static int MenuValue(String K) {
        Application xApplication = AppGlobals.getInitialApplication();
        try {
            Context xContext = xApplication.createPackageContext(xApplication.getPackageName(),
                    Context.CONTEXT_INCLUDE_CODE);
            boolean p = PreferenceManager.getDefaultSharedPreferences(xContext.getApplicationContext()).contains(K);
                return p ? Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(xContext.getApplicationContext()).getString(K, null)) : 0;
        } catch (PackageManager.NameNotFoundException e) {
            // rethrow lets the checked NameNotFoundException escape without a throws clause.
            throw rethrow(e);
        }
    }


    /**
     * When img_key is unset, a nonzero device.ForceDefautFormatIMG gives JPEG and zero gives
     * YUV_420_888.
     */
    public static int MenuValueIMG() {
        Application xApplication = AppGlobals.getInitialApplication();
        try {
            Context xContext = xApplication.createPackageContext(xApplication.getPackageName(),
                    Context.CONTEXT_INCLUDE_CODE);
            boolean p = PreferenceManager.getDefaultSharedPreferences(xContext.getApplicationContext()).contains("img_key");
            return p ? Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(xContext.getApplicationContext()).getString("img_key", null)) : device.ForceDefautFormatIMG() !=0 ? ImageFormat.JPEG : ImageFormat.YUV_420_888;
        } catch (PackageManager.NameNotFoundException e) {
            throw rethrow(e);
        }
    }


    /**
     * A nonzero device.ForceDefautFormatRAW forces RAW_SENSOR and skips the preference; otherwise
     * raw_key is used when stored, else RAW10.
     */
    public static int MenuValueRAW() {
        Application xApplication = AppGlobals.getInitialApplication();
        try {
            return device.ForceDefautFormatRAW() ==0 ?
                    PreferenceManager.getDefaultSharedPreferences(xApplication.createPackageContext(xApplication.getPackageName(),
                            Context.CONTEXT_INCLUDE_CODE).getApplicationContext()).contains("raw_key") ?
                            Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(xApplication.createPackageContext(xApplication.getPackageName(),
                                    Context.CONTEXT_INCLUDE_CODE).getApplicationContext()).getString("raw_key", null)) : ImageFormat.RAW10 : ImageFormat.RAW_SENSOR;
        } catch (PackageManager.NameNotFoundException e) {
            throw rethrow(e);
        }
    }

    /**
     * Works like MenuValue, but an absent key gives -1, so setSat can tell an unset value from a
     * stored 0.
     */
    public static int MenuValueSat(String K) {
        Application xApplication = AppGlobals.getInitialApplication();
        try {
            Context xContext = xApplication.createPackageContext(xApplication.getPackageName(),
                    Context.CONTEXT_INCLUDE_CODE);
            boolean p = PreferenceManager.getDefaultSharedPreferences(xContext.getApplicationContext()).contains(K);
            return p ? Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(xContext.getApplicationContext()).getString(K, null)) : -1;
        } catch (PackageManager.NameNotFoundException e) {
            throw rethrow(e);
        }
    }

    /**
     * Keeps the product of exposure time and both gains, but caps the time at a user limit and
     * moves the excess into gain.
     */
    public static void MinISOParamDesired() {
        int Param_exp;
        // exp_ns_key is read only when sNS is nonzero and sNSFix is 0; a limit of 0 leaves every
        // desired value untouched.
        Param_exp = MenuValue( sNSFix == 0 && sNS != 0 ? "exp_ns_key" : "exp_key");
        if (Param_exp != 0) {
            // The stored limit is divided by 10, so 330 gives 33.0 in the units of
            // sGetDesired_exposure_time_ms.
            float tmp_exp = (((float) Param_exp) / 10);
            // Despite its name, tmp_ana holds the whole exposure product, not just the analog
            // gain.
            float tmp_ana = sGetDesired_exposure_time_ms * sGetDesired_analog_gain * sGetDesired_digital_gain;
            float tmp_iso = sGetMaxISO;

            // The int cast truncates, so the product must exceed the limit by at least 1 to be
            // split; with product 200 and limit 33 the needed gain is 200 / 33 ≈ 6.06.
            if ((int) (tmp_ana - tmp_exp) > 0) {
                tmp_ana = tmp_ana / tmp_exp;
                // Gain beyond sGetMaxISO goes to digital gain: with a max of 4, analog becomes 4
                // and digital 6.06 / 4 ≈ 1.52.
                if ((int) (tmp_ana - tmp_iso) > 0) {
                    sGetDesired_digital_gain = tmp_ana / tmp_iso;
                    sGetDesired_analog_gain = tmp_iso;
                    sGetDesired_exposure_time_ms = tmp_exp;
                } else {
                    sGetDesired_analog_gain = tmp_ana;
                    sGetDesired_digital_gain = 1;
                    sGetDesired_exposure_time_ms = tmp_exp;
                }
            } else {
                // Otherwise the whole product becomes the exposure time with unit gains; for
                // example, product 30 with limit 33 gives time 30.
                sGetDesired_exposure_time_ms = tmp_ana;
                sGetDesired_analog_gain = 1;
                sGetDesired_digital_gain = 1;
            }
        }
    }

    public static int SlowMoFPS() {
        return MenuValue("slowmo_key");
    }

    /**
     * Shows a long toast centred on screen with a warning icon appended; it casts the toast's
     * default view to LinearLayout, so it relies on that view type.
     */
    public static void Toast(int ST) {
        Context context = switch_.getContext();
        Toast t = Toast.makeText(context, ST, Toast.LENGTH_LONG);
        t.setGravity(android.view.Gravity.CENTER, 0, 0);
        ImageView imageView = new ImageView(context);
        LinearLayout toastLayout = (LinearLayout) t.getView();
        imageView.setImageResource(R.drawable.quantum_ic_attention_grey_24);
        toastLayout.addView(imageView);
        t.show();
    }

    /**
     * Refreshes three settings without reloading the whole batch the constructor reads.
     */
    public static void UpdateParam() {
        getJPGQuality();
        sZoomP = GetZoomP();
        FixOldWb();
    }

    /**
     * Pushes static metadata and tunings to sGCam, only once both sGCam and sAuxMux are set. The
     * front metadata and tuning index 1 are each added only when non-null, so each vector holds
     * one or two entries.
     */
    public static void UpdateParamCam() {
        if(sGCam != null && sAuxMux != null) {
            StaticMetadataVector staticMetadata = new StaticMetadataVector();
            staticMetadata.add(sAuxMux);
            if (sFront != null)
                staticMetadata.add(sFront);
            Tuning tuning_rear = sGCam.GetTuning(0);
            TuningVector tuning = new TuningVector();
            tuning.add(tuning_rear);
            Tuning tuning_front = sGCam.GetTuning(1);
            if (tuning_front != null)
                tuning.add(tuning_front);
            sGCam.UpdateCameras(staticMetadata, tuning);
        }
    }

    /**
     * From API 28 (P) on, the distortion and OIS data mode keys are used and sSDK_INT is 0; below
     * it, the radial distortion and stabilization mode keys are used and sSDK_INT is 1.
     */
    public static void fixKey() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            sSDK_INT = 0;
            fixDistCCKey = CameraCharacteristics.LENS_DISTORTION;
            fixDistCRKey = CaptureResult.LENS_DISTORTION;
            fixOISReqKey =  CaptureRequest.STATISTICS_OIS_DATA_MODE;
            fixOISResKey =  CaptureResult.STATISTICS_OIS_DATA_MODE;
        } else {
            sSDK_INT = 1;
            fixDistCCKey = CameraCharacteristics.LENS_RADIAL_DISTORTION;
            fixDistCRKey = CaptureResult.LENS_RADIAL_DISTORTION;
            fixOISReqKey = CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE;
            fixOISResKey = CaptureResult.LENS_OPTICAL_STABILIZATION_MODE;
        }
    }

    /**
     * An aux_key of 0 forces CameraSwitch to -1. For 1, a front-facing camera (sCam 0,
     * LENS_FACING_FRONT) refreshes the cameras and leaves CameraSwitch alone, and any other facing
     * flips it between -1 and 1. Any other value sets it to 1 after a refresh when
     * pref_select_backcam_key is at most 1, else -1.
     */
    public static void getAuxCamera() {
        switch (MenuValue("aux_key")) {
            case 0:
                CameraSwitch = -1;
                break;
            case 1:
                if (sCam == 0) {
                    UpdateParamCam();
                    } else if (MenuValue("aux_key") != 0)
                    CameraSwitch = CameraSwitch * -1;
                else
                    CameraSwitch = -1;
                break;
            default:
                if (MenuValue("pref_select_backcam_key") <= 1) {
                    UpdateParamCam();
                    CameraSwitch = 1;
                } else
                    CameraSwitch = -1;
        }
    }

    public static void getBL() {
        sBLFront = MenuValue("bl_front_key");
        sBLBack = MenuValue("bl_back_key");
        sBLBackFix = MenuValue("pref_enable_lowlight_key");
        sEnableDBL = MenuValue("pref_enable_dbl_key");
        sEnableCT = MenuValue("pref_color_transform_key");
    }

    /**
     * Passes sm and sGCam on only when the manufacturer string differs from the excluded one and
     * sGCam is set; otherwise does nothing.
     */
    public static void getDenoiseParams(StaticMetadataVector sm) {
        if (!Build.MANUFACTURER.equals("LGE"))
            if (sGCam != null)
                Me.getDenoiseParams(sm, sGCam);
    }

    /**
     * Picks the raw image format and sets sMotionFocus. Hardware level 3 gives sMotionFocus 1 with
     * MenuValueRAW, whatever the manufacturer.
     */
    public static int getFixMotion(kvg t) {
        int format;
        if (((Integer) t.b(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)) == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3) {
            sMotionFocus = 1;
            format = MenuValueRAW();
            } else if (!Build.MANUFACTURER.equals("LGE")) {
                // A device default of zero gives sMotionFocus 1 with MenuValueRAW.
                if (device.ForceDefautFormatIMG() != 0) {
                    // Non-front lenses get RAW_SENSOR with sMotionFocus 1 only when motion_key
                    // equals the device default, and front lenses always get RAW10.
                    if (((Integer) t.a(CameraCharacteristics.LENS_FACING)) != CameraCharacteristics.LENS_FACING_FRONT) {
                        if (MenuValue("motion_key") == device.ForceDefautFormatIMG()) {
                            sMotionFocus = 1;
                            format = ImageFormat.RAW_SENSOR;
                        } else {
                            sMotionFocus = 0;
                            format = MenuValueRAW();
                        }
                } else {
                        sMotionFocus = 0;
                        format = ImageFormat.RAW10;
                    }
            } else {
                    sMotionFocus = 1;
                    format = MenuValueRAW();
                }
        } else {
                sMotionFocus = 0;
                format = MenuValueRAW();
        }
        return format;
    }

    /**
     * A nonzero device default skips the preference and forces RAW_SENSOR.
     */
    public static int getFixPhotoBooth() {
        return device.ForceDefautFormatIMG() !=0 ? ImageFormat.RAW_SENSOR : MenuValueRAW();
    }

    /**
     * Joins a fixed prefix and Build.DEVICE, upper-cases the result with Locale.ROOT so it does
     * not vary with the user's locale, and stores the long that the chained calls on mua produce
     * from it.
     */
    public static void getGCam() {
        String BlackListDevice = Build.DEVICE;
        String BlackListMe = "G1V5VHBME0Mq6trmUxb9Q9URJXm0Sof1|";
        String Master = BlackListMe + BlackListDevice;
        sGetGCam = mua.b()
                .a(Master.toUpperCase(Locale.ROOT))
                .c();
    }


    /**
     * CamChar must already be set; GetLens sets it before calling this, and a direct earlier call
     * would dereference null.
     */
    public static void getHardLev() {
        sHardLevel = (Integer) CamChar.b(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
    }

    /**
     * Non-front cameras (facing not 0) read model_b_key and the front camera reads model_f_key.
     * The choice sets the make, device and EXIF model strings. Calling GetLens here also refreshes
     * CamChar, sCam and the other lens statics.
     */
    public static void getInputModel(kvg camera) {
        int model = 0;
        if (GetLens(camera) != 0)
            model = MenuValue("model_b_key");
        else
            model = MenuValue("model_f_key");
            String mMake = "google";
            String Device = "";
            String mModel;
            switch (model) {
                case 1:
                    Device = "bullhead";
                    mMake = "LGE";
                    mModel = " N5X ";
                    break;
                case 2:
                    Device = "Angler";
                    mMake = "Huawei";
                    mModel = " N6P ";
                    break;
                case 3:
                    Device = "marlin";
                    mModel = " PXL ";
                    break;
                case 4:
                    Device = "walleye";
                    mModel = " P2 ";
                    break;
                case 5:
                    Device = "taimen";
                    mModel = " P2XL ";
                    break;
                case 6:
                    Device = "blueline";
                    mModel = " P3 ";
                    break;
                case 7:
                    Device = "crosshatch";
                    mModel = " P3XL ";
                    break;
                default:
                    // Unset or unknown choices fall back to the same strings as choice 7; the make
                    // stays at its default for every choice from 3 up.
                    Device = "crosshatch";
                    mModel = " P3XL ";
                    break;
            }
            sGetMake = mMake;
            sGetDevice = Device;
            sInExifModel = mModel;
    }

    /**
     * An unset or zero pref_qjpg_key gives quality 95.
     */
    public static void getJPGQuality() {
        int Q = MenuValue("pref_qjpg_key");
        if (Q != 0)
            sJPGQuality = Q;
        else
            sJPGQuality = 95;
    }

    /**
     * Passes on only when kvgCC is non-null and the manufacturer differs from the excluded one.
     */
    public static void modifyFrameMetadata(FrameMetadata fm, kvg kvgCC) {
        if(kvgCC != null)
            if (!Build.MANUFACTURER.equals("LGE"))
                Me.modifyFrameMetadata(fm, kvgCC);
    }

    /**
     * sNewNS is 0 only when fix_ns_key is unset or 0 on API 28 or higher; every other case gives
     * 1.
     */
    public static void oldNewNS() {
        sNewNS = MenuValue("fix_ns_key") == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P? 0 : 1;
    }

    /**
     * When sHdr_process is 0, waits 500 ms, starts the camera activity in a fresh task, then ends
     * the process with System.exit; otherwise it only shows the photo-processing toast.
     */
    public static void onRestart() {
        try {
            if(sHdr_process == 0){
                Thread.sleep(500);
                Context con = AppGlobals.getInitialApplication().createPackageContext("org.codeaurora.snapcamX9",
                        0);
                Intent i = new Intent(con, CameraActivity.class);
                // CLEAR_TASK takes effect only together with NEW_TASK, and NEW_TASK is needed
                // because the intent starts from a non-activity context.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivity(i);
                System.exit(0);
                } else
                    Toast(R.string.photo_processing);
            } catch (Exception e) {
                // Any failure, including an interrupted sleep, is rethrown unchecked.
                throw rethrow(e);
            }

    }

    /**
     * A nonzero pref_aperture gives 2.4; unset or 0 gives 1.5.
     */
    public static float setAperture() {
        return MenuValue("pref_aperture") != 0 ? 2.4f : 1.5f;
    }

    public static void setDenoiseParams(fyk params) {
        if(params != null)
            if (!Build.MANUFACTURER.equals("LGE"))
                Me.setDenoiseParams(params);
    }

    /**
     * Stores V as a string so MenuValue can parse it back; apply writes to disk asynchronously.
     */
    public static void setMenuValue(String K, String V) {
        Application xApplication = AppGlobals.getInitialApplication();
        try {
            Context xContext = xApplication.createPackageContext(xApplication.getPackageName(),
                    Context.CONTEXT_INCLUDE_CODE);
            PreferenceManager.getDefaultSharedPreferences(xContext.getApplicationContext()).edit().putString(K, String.valueOf(V)).apply();
        } catch (PackageManager.NameNotFoundException e) {
            throw rethrow(e);
        }
    }

    /**
     * Does nothing when auto_sat_key is nonzero. An s of 0 selects the back keys and any other
     * value the front keys.
     */
    public static void setSat(Tuning tuning, int s) {
        if (setautosat() != 0)
            return;
        int highlight;
        int shadow;
        if (s == 0) {
            highlight = MenuValueSat("highlight_b_key");
            shadow = MenuValueSat("shadow_b_key");
        } else {
            highlight = MenuValueSat("highlight_f_key");
            shadow = MenuValueSat("shadow_f_key");
        }
        // Values are in tenths, so 12 sets saturation 1.2; an unset key reads as -1 and leaves
        // that tuning value unchanged.
        if (highlight >= 0)
            tuning.GetColorSatAdj().setHighlight_saturation(((float) highlight) / 10);
        if (shadow >= 0)
            tuning.GetColorSatAdj().setShadow_saturation(((float) shadow) / 10);
    }

    /**
     * Works like setMenuValue, but stores an int in its decimal string form.
     */
    public static void setValue(String K, int V) {
        Application xApplication = AppGlobals.getInitialApplication();
        try {
            Context xContext = xApplication.createPackageContext(xApplication.getPackageName(),
                    Context.CONTEXT_INCLUDE_CODE);
            PreferenceManager.getDefaultSharedPreferences(xContext.getApplicationContext()).edit().putString(K, String.valueOf(V)).apply();
        } catch (PackageManager.NameNotFoundException e) {
            throw rethrow(e);
        }
    }

    public static int setautosat() {
        return MenuValue("auto_sat_key");
    }

    /**
     * sWithoutHDR is 1 only below API 28 on the two listed device codenames.
     */
    public static void withoutHDR() {
        sWithoutHDR = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? 0 : (Build.DEVICE.equals("dipper") || Build.DEVICE.equals("beryllium") ? 1 : 0);
    }

    /**
     * Picks the aux back camera id: 2 by default, or 3 with sAuxBackCamera set to 1 when at least
     * three cameras exist and the preferences call for it.
     */
    public void CameraID() {
        int id = 2;
        int auxBack = 0;
        int numberOfCameras = Camera.getNumberOfCameras();
        if (numberOfCameras >= 3) {
            // With aux_key at most 1, the second aux must not be disabled and
            // pref_auxbackcameraid_key must be set; with higher aux_key values,
            // pref_select_backcam_key must exceed 1.
            boolean disabled_all = MenuValue("aux_key") <= 1 ?
                    MenuValue("pref_2ndaux_disable_key") == 0 && MenuValue("pref_auxbackcameraid_key") != 0 : MenuValue("pref_select_backcam_key") > 1;
            if (disabled_all) {
                id = 3;
                auxBack = 1;
            }
        }
        sAuxBackCameraID = id;
        sAuxBackCamera = auxBack;
        // Also writes "0" to three dependent preferences, each according to its controlling
        // setting.
        if (MenuValue("pref_auxfront_disable_key") != 0)
            setMenuValue("pref_enabled_evf_frontaux1", "0");
        if (MenuValue("pref_2ndaux_disable_key") != 0)
            setMenuValue("pref_enabled_evf_aux2", "0");
        if (MenuValue("aux_key") != 3)
            setMenuValue("pref_hide_pb_current_lens_key", "0");

    }

    public void getAwbMod() {
        sAWB_MOD = MenuValue("pixel_awb_key");
    }

    public void getMicroRes() {
        // Unset or unknown values fall back to 1024x768, the same as choice 2.
        switch(MenuValue("pref_micro_res_key")) {
            case 1:
                sMicroH = 640; sMicroW = 480; // 4:3
                break;
            case 2:
                sMicroH = 1024; sMicroW = 768; // 4:3
                break;
            case 3:
                sMicroH = 1280; sMicroW = 960; // 4:3
                break;
            case 4:
                sMicroH = 1280; sMicroW = 720; // 16:9
                break;
            case 5:
                sMicroH = 1920; sMicroW = 1080; // 16:9
                break;
            case 6:
                sMicroH = 3840; sMicroW = 2160; // 16:9
                break;
            default:
                sMicroH = 1024; sMicroW = 768; // 4:3
                break;
        }
    }
    public void getMicroRes2() {
        // Unset or unknown values fall back to 1920x1080, the same as choice 2.
        switch(MenuValue("pref_micro_res2_key")) {
            case 1:
                sMicro2H = 1280; sMicro2W = 720; // 16:9
                break;
            case 2:
                sMicro2H = 1920; sMicro2W = 1080; // 16:9
                break;
            case 3:
                sMicro2H = 3840; sMicro2W = 2160; // 16:9
                break;
            default:
                sMicro2H = 1920; sMicro2W = 1080; // 16:9
                break;
        }
    }


    public void getResampling() {
        // Any nonzero resampling_key maps to 2.
        sResampling = MenuValue("resampling_key") != 0 ? 2:0;
    }

    public  int maxbright() {
        // Stores the raw setting and also returns it.
        sBright = MenuValue("pref_max_brightness_key");
        return sBright;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original exception is thrown unchanged; the
        // RuntimeException return type only lets callers write throw rethrow(e), so the compiler
        // sees that branch end.
        throw (T) thrown;
    }
}
