/*
 * Reads through CameraApp's app context. Returns null for a missing key and, as SharedPreferences
 * does, throws ClassCastException when the key holds a value that is not a String.
 */
package unnamed;

import android.preference.PreferenceManager;

import com.google.android.apps.camera.legacy.app.app.CameraApp;

public class gamma {

    /** The string setting stored under key in the app's default preferences, or null. */
    public static String getStringPreference(String key) {
        return PreferenceManager.getDefaultSharedPreferences(CameraApp.getAppContext()).getString(key, null);
    }
}
