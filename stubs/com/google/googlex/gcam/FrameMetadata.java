package com.google.googlex.gcam;

/** Stand-in for the native pipeline's metadata of one frame: its black level. */
public class FrameMetadata {
    private float blackLevel;

    public float getBlack_level() {
        return blackLevel;
    }

    public void setBlack_level(float level) {
        blackLevel = level;
    }
}
