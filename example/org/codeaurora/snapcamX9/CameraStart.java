/*
 * Runs the camera screen on the JVM for a host that passes settings on the command line. main
 * hands its arguments to the Robolectric test through a system property. The test calls
 * startCameraScreen, which the other tests also use, to register cameras, store the settings and
 * build CameraActivity. Cameras and settings are in place before the activity is built, so they
 * are there from its first lifecycle call. The test then reports control visibility and renders
 * the window to a PNG.
 */
package org.codeaurora.snapcamX9;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Range;
import android.view.View;
import android.widget.Button;

import com.google.android.apps.camera.legacy.app.activity.main.CameraActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/**
 * Starts the camera screen under Robolectric and does the host's part around it: the device gets
 * four cameras, the first one in CameraManager, and the key=value settings given on the command
 * line are stored as the host's settings screen would store them. It prints which controls of the
 * camera screen are shown and writes a screenshot to target/camera-screen.png.
 *
 *   mvn -q test-compile exec:exec -Dstart.args="aux_key=3 pref_show_manual_button=1"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraStart {

    public static void main(String[] args) {
        // Joined by single spaces here and split again on whitespace in start, so no single
        // argument may contain spaces.
        System.setProperty("camera.settings", String.join(" ", args));
        Result result = JUnitCore.runClasses(CameraStart.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // Exit status is 0 only when the test passed and 1 otherwise, so a calling script can
        // check the start.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Four cameras; the first one, facing as given, is in CameraManager too. */
    public static void giveCameras(int facing) {
        // Ids 0 to 3 all get legacy Camera info: id 1 faces front and the rest face back, whatever
        // facing is. The facing argument applies only to the camera2 entry with id "0".
        for (int id = 0; id < 4; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id == 1 ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
            ShadowCamera.addCameraInfo(id, info);
        }
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(CameraManager.class))
                .addCamera("0", characteristics(facing));
    }

    /** A camera's characteristics: its facing, sensitivity range, maximum analog sensitivity and level. */
    public static CameraCharacteristics characteristics(int facing) {
        // The characteristics object has no setters, so the values go into the Robolectric shadow
        // that backs its getters.
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics characteristics = Shadow.extract(camera);
        characteristics.set(CameraCharacteristics.LENS_FACING, facing);
        // With these numbers FixBSGTest expects sGetMaxISO 8 and ISO 800 turned into 8, so
        // changing them changes those expectations.
        characteristics.set(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE, new Range<>(100, 3200));
        characteristics.set(CameraCharacteristics.SENSOR_MAX_ANALOG_SENSITIVITY, 800);
        characteristics.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL,
                CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        return camera;
    }

    /** Stores key=value settings in the default preferences. */
    public static void store(String... settings) {
        SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        for (String setting : settings) {
            // Splits at the first '=' only: "aux_key=3" stores "3" under aux_key, and "a=b=c"
            // stores "b=c" under a. "=3", "x" and the empty string that an empty property splits
            // into are skipped. Every value is stored as a String.
            int equals = setting.indexOf('=');
            if (equals > 0)
                editor.putString(setting.substring(0, equals), setting.substring(equals + 1));
        }
        // commit writes before it returns, so the values are readable when the activity is built
        // right after.
        editor.commit();
    }

    /** Gives the cameras, stores the settings and starts the camera screen. */
    public static ActivityController<CameraActivity> startCameraScreen(int facing, String... settings) {
        giveCameras(facing);
        store(settings);
        // setup takes the activity through create, start, resume and becoming visible, so its
        // views are laid out.
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        // Runs what startup posted to the main looper, so callers see the screen after those
        // tasks.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void start() throws IOException {
        // Without the property, "" splits into one empty string, which store skips.
        CameraActivity activity = startCameraScreen(CameraCharacteristics.LENS_FACING_BACK,
                System.getProperty("camera.settings", "").split("\\s+")).get();

        shown("thumbnail", activity.thumbnail);
        shown("manual/auto toggle", activity.toggle);
        shown("burst chip", activity.burstChip);
        for (int i = 0; i < activity.lensButtons.getChildCount(); i++) {
            Button button = (Button) activity.lensButtons.getChildAt(i);
            shown("lens button " + button.getText(), button);
        }

        View screen = activity.getWindow().getDecorView();
        // The decor view's size comes from the layout done in setup; with NATIVE graphics mode,
        // draw renders real pixels into the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target", "camera-screen.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png);
    }

    /**
     * isShown is true only when the view and every ancestor are VISIBLE and the view is attached
     * to a window, so a visible child of a hidden bar reports not shown.
     */
    private static void shown(String name, View view) {
        System.out.println(name + ": " + (view.isShown() ? "shown" : "not shown"));
    }
}
