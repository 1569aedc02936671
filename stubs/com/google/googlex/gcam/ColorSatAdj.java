package com.google.googlex.gcam;

/** Stand-in for the native pipeline's colour saturation adjustment of a tuning. */
public class ColorSatAdj {
    private float highlightSaturation = 1f;
    private float shadowSaturation = 1f;

    public float getHighlight_saturation() {
        return highlightSaturation;
    }

    public void setHighlight_saturation(float saturation) {
        highlightSaturation = saturation;
    }

    public float getShadow_saturation() {
        return shadowSaturation;
    }

    public void setShadow_saturation(float saturation) {
        shadowSaturation = saturation;
    }
}
