package com.google.android.apps.camera.legacy.app.app;

import android.app.Application;
import android.content.Context;

/** Stand-in for the host app's application class: it gives the app's context to the patches. */
public class CameraApp extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
