package com.google.android.apps.camera.bottombar;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.FixBSG;
import com.google.android.apps.camera.legacy.app.app.CameraApp;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the host app's bottom bar: a view of the camera screen that hands its touches to
 * the double-tap listener, with the saved settings folder and file helpers that the listener uses.
 */
public class BottomBar extends FrameLayout {
    final Context c;
    /** The folder of saved settings files, on the app's external storage. */
    public final File configDir;
    boolean isDoubleClick;
    long lastTouchUpTime;
    private final GestureDetector detector;

    public BottomBar(Context context) {
        super(context);
        c = context;
        configDir = context.getExternalFilesDir("configs");
        detector = new GestureDetector(context, new DLock$GestureListener(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        return true;
    }

    public static void copyFile(String from, String to) throws IOException {
        Files.copy(new File(from).toPath(), new File(to).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** The XML file of the app's default SharedPreferences. */
    public static File getShpXML() {
        Context app = CameraApp.getAppContext();
        return new File(app.getDataDir(), "shared_prefs/" + app.getPackageName() + "_preferences.xml");
    }

    public static void Toast(int resId) {
        FixBSG.Toast(resId);
    }
}
