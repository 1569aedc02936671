package com.google.googlex.gcam;

/** Stand-in for the native pipeline's tuning of one camera: its colour saturation and denoise. */
public class Tuning {
    private final ColorSatAdj colorSatAdj = new ColorSatAdj();
    private float denoiseStrength;

    public ColorSatAdj GetColorSatAdj() {
        return colorSatAdj;
    }

    public float getDenoise_strength() {
        return denoiseStrength;
    }

    public void setDenoise_strength(float strength) {
        denoiseStrength = strength;
    }
}
