package com.google.googlex.gcam;

/**
 * Stand-in for the host app's native image pipeline wrapper: it only keeps the cameras' static
 * metadata and tunings that it is handed.
 */
public class Gcam {
    public StaticMetadataVector staticMetadata;
    public TuningVector tunings;

    public Gcam(StaticMetadataVector staticMetadata, TuningVector tunings) {
        UpdateCameras(staticMetadata, tunings);
    }

    /** The tuning of camera i, or null where there is none. */
    public Tuning GetTuning(int i) {
        return i >= 0 && i < tunings.size() ? tunings.get(i) : null;
    }

    public void UpdateCameras(StaticMetadataVector staticMetadata, TuningVector tunings) {
        this.staticMetadata = staticMetadata;
        this.tunings = tunings;
    }
}
