package com.google.android.apps.camera.legacy.app.settings;

import android.app.Activity;

/** Stand-in for the host app's settings screen, a plain activity. */
public class CameraSettingsActivity extends Activity {
}
