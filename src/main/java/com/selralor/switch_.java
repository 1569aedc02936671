/*
 * Provides an application context and the long-press behaviour of a camera button. The static
 * initializer fetches the current Application once, at class load, through a reflective call to
 * ActivityThread.currentApplication. setLongClickListener installs a handler with three outcomes,
 * chosen by the "aux_key" mode and several FixBSG preferences: toggle an auxiliary back camera and
 * restart or reinitialise, open the settings screen, or launch the app named by packname.
 * onRestart relaunches CameraActivity in a new task and exits the process, unless processing is
 * busy or the aux mode is below 1.
 */
package com.selralor;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.View;

import com.FixBSG;
import com.google.android.apps.camera.legacy.app.activity.main.CameraActivity;
import com.google.android.apps.camera.legacy.app.settings.CameraSettingsActivity;
import com.lorvaza.LensButtonsLayout;

import org.codeaurora.snapcamX9.R;

import java.lang.reflect.Method;

public class switch_ {

    static Context app_context = null;
    static final Application INSTANCE;

    static {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method method = activityThreadClass.getDeclaredMethod("currentApplication");
            INSTANCE = (Application) method.invoke(null);
        } catch (Throwable e) {
            // Any failure becomes an AssertionError, which fails class initialisation; later uses
            // of this class then get NoClassDefFoundError.
            throw new AssertionError(e);
        }
    }

    /**
     * Returns app_context when it is set, otherwise the application context of the Application
     * captured at class load.
     */
    public static Context getContext() {
        if (app_context == null) {
            return INSTANCE.getApplicationContext();
        }

        return app_context;
    }

    public static void setLongClickListener(final View btn) {
        btn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                int mode = FixBSG.MenuValue("aux_key");
                boolean selectAux;
                int value = 0;
                Context ctx = switch_.getContext();

                // With fewer than four cameras the mode is never checked and the handler goes
                // straight to launching the external app.
                if (Camera.getNumberOfCameras() >= 4) {

                    switch (mode) {

                        // Modes 0 and 3 do nothing here and fall through to the app launch below.
                        case 0:
                        case 3:
                            break;

                        case 1:
                            // Toggles the stored value: a read of 0 writes "1", and any other read
                            // writes "0".
                            selectAux = FixBSG.MenuValue("pref_auxbackcameraid_key") == 0;

                            if (selectAux) {
                                value = 1;
                            } else {
                                value = 0;
                            }
                            FixBSG.setMenuValue("pref_auxbackcameraid_key", value+"");

                            // Value 1 maps to camera id 3 and value 0 to id 2; when both
                            // pref_auxfront_disable_key and pref_2ndaux_id4_key are nonzero, value
                            // 1 maps to 4 instead.
                            int auxcamid = value == 1 ? 3 : 2;
                            if(FixBSG.MenuValue("pref_auxfront_disable_key") != 0 && FixBSG.MenuValue("pref_2ndaux_id4_key") != 0) auxcamid = value == 1 ? 4: 2;

                            FixBSG.sAuxBackCameraID = auxcamid;
                            FixBSG.sAuxBackCamera = value;
                            // onRestart may return early without restarting; the long press is
                            // consumed either way.
                            onRestart();
                            return true;

                        default:
                            // Any mode other than 0, 1 and 3 lands here; pref_2ndaux_disable_key
                            // decides between switching cameras and the settings shortcut.
                            int dis = FixBSG.MenuValue("pref_2ndaux_disable_key");
                            if (dis == 0) {

                                // When switching is disabled or sFrontLens is 0, the press is
                                // consumed and nothing changes.
                                if (FixBSG.sDisableSwitch2 != 0 || FixBSG.sFrontLens == 0) {
                                    return true;
                                }

                                int back = FixBSG.MenuValue("pref_select_backcam_key");
                                // A read of 2 writes "0" and sets CameraSwitch to -1; any other
                                // read writes "2" and sets CameraSwitch to 1. sAuxBackCamera
                                // becomes 1 only in the switch to 2.
                                selectAux = back != 2;
                                if (selectAux) {
                                    value = 2;
                                    FixBSG.CameraSwitch = 1;
                                } else {
                                    value = 0;
                                    FixBSG.CameraSwitch = -1;
                                }
                                FixBSG.setMenuValue("pref_select_backcam_key", value+"");
                                auxcamid = value == 2 ? 3 : 2;
                                if(FixBSG.MenuValue("pref_auxfront_disable_key") != 0 && FixBSG.MenuValue("pref_2ndaux_id4_key") != 0) auxcamid = value == 2 ? 4: 2;

                                FixBSG.sAuxBackCameraID = auxcamid;
                                FixBSG.sAuxBackCamera = selectAux ? 1 : 0;

                                // A zero pref_disable_restart_key means a full process restart;
                                // otherwise the activity is reinitialised in place and the camera
                                // parameters are updated, in that order.
                                int reinit = FixBSG.MenuValue("pref_disable_restart_key");

                                if (reinit == 0) {
                                    onRestart();

                                } else {
                                    CameraActivity.ReInit();
                                    FixBSG.UpdateParamCam();
                                }

                                return true;
                            } else {

                                int lp = FixBSG.MenuValue("pref_longpress_thumbnail_key");
                                // With a zero pref_longpress_thumbnail_key, control breaks out of
                                // the switch and reaches the app launch below.
                                if (lp != 0) {
                                    Intent intent = new Intent(ctx, CameraSettingsActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    ctx.startActivity(intent);
                                    return true;
                                }
                            }
                            break;
                    }
                }

                final String packname = "com.google.android.apps.photos";

                final PackageManager packageManager = ctx.getPackageManager();
                // getLaunchIntentForPackage returns null when the package has no launchable
                // activity, in which case nothing starts but the press is still consumed.
                Intent intent = packageManager.getLaunchIntentForPackage(packname);
                if (intent != null) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ctx.startActivity(intent);
                }
                return true;
            }

            public void onRestart() {

                try {
                    // The flag is set before the busy check and cleared only after that check
                    // passes, so it stays true when the restart is refused.
                    LensButtonsLayout.AuxBackground = true;
                    if (FixBSG.sHdr_process != 0) {
                        FixBSG.Toast(R.string.photo_processing);
                        return;
                    }
                    LensButtonsLayout.AuxBackground = false;
                    // Modes below 1 skip the restart, though AuxBackground has already been reset.
                    if (FixBSG.MenuValue("aux_key") < 1) return;
                    // Blocks the thread handling the long press for 500 ms before relaunching.
                    Thread.sleep(500);
                    Context ctx = switch_.getContext();
                    Intent i = new Intent(ctx, CameraActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(i);
                    // The new task is requested first and the current process is then ended.
                    System.exit(0);
                } catch (Throwable e) {
                    // The sleep's InterruptedException, or any other throwable, leaves onRestart
                    // unchanged and unwrapped; the throw in front of the call is never reached
                    // because rethrow always throws.
                    throw rethrow(e);
                }
            }

            // Rethrows any throwable as it is, without wrapping it
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });

    }
}
