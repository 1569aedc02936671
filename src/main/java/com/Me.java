/*
 * Keeps two pipeline hooks on static state. modifyFrameMetadata overrides a frame's black level by
 * camera facing. getDenoiseParams records each camera's tuned denoise strength so that
 * setDenoiseParams can later copy one into the parameters; until it has run, setDenoiseParams
 * leaves them alone.
 */
package com;

import android.hardware.camera2.CameraCharacteristics;

import com.google.googlex.gcam.FrameMetadata;
import com.google.googlex.gcam.Gcam;
import com.google.googlex.gcam.StaticMetadataVector;
import com.google.googlex.gcam.Tuning;

import unnamed.fyk;
import unnamed.kvg;

/**
 * The pipeline hooks that FixBSG hands on to: the black level of each frame and the denoise
 * strength of each camera.
 */
public class Me {

    /** The denoise strength of each camera's tuning, by camera index; null until kept. */
    private static Float[] sDenoise;

    /** The black level that getBL loaded for the camera's facing replaces the frame's, where nonzero. */
    public static void modifyFrameMetadata(FrameMetadata fm, kvg cc) {
        Integer facing = (Integer) cc.a(CameraCharacteristics.LENS_FACING);
        // Any facing other than back, null included, takes the front level.
        int blackLevel = facing != null && facing == CameraCharacteristics.LENS_FACING_BACK
                ? FixBSG.sBLBack : FixBSG.sBLFront;
        if (blackLevel != 0)
            fm.setBlack_level(blackLevel);
    }

    /**
     * Fills one slot per entry of sm from gcam's tuning at the same index. A null tuning leaves
     * its slot null, and each call replaces the whole array.
     */
    public static void getDenoiseParams(StaticMetadataVector sm, Gcam gcam) {
        Float[] kept = new Float[sm.size()];
        for (int i = 0; i < kept.length; i++) {
            Tuning tuning = gcam.GetTuning(i);
            if (tuning != null)
                kept[i] = tuning.getDenoise_strength();
        }
        sDenoise = kept;
    }

    /** Back is camera index 0 and front index 1, the order UpdateParamCam gives them. */
    public static void setDenoiseParams(fyk params) {
        int index = FixBSG.sCam == CameraCharacteristics.LENS_FACING_FRONT ? 1 : 0;
        // Leaves params unchanged when nothing is kept, when front is chosen but only one camera
        // was listed, or when that camera had no tuning.
        if (sDenoise != null && index < sDenoise.length && sDenoise[index] != null)
            params.strength = sDenoise[index];
    }
}
