package com.google.android.apps.camera.legacy.app.activity.main;

import android.app.Activity;
import android.graphics.Color;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.FixBSG;
import com.custom.ToggleButton2;
import com.google.android.apps.camera.bottombar.BottomBar;
import com.google.android.apps.camera.burstchip.BurstChip;
import com.google.googlex.gcam.Gcam;
import com.google.googlex.gcam.StaticMetadata;
import com.google.googlex.gcam.StaticMetadataVector;
import com.google.googlex.gcam.Tuning;
import com.google.googlex.gcam.TuningVector;
import com.lorvaza.LensButtonsLayout;
import com.selralor.switch_;

import org.codeaurora.snapcamX9.R;

import unnamed.kvg;

/**
 * Stand-in for the host app's camera screen: it loads the patches' settings, hands them the
 * pipeline and the first camera, and shows the bottom bar with the thumbnail and the manual/auto
 * toggle, the lens buttons and the burst chip. There is no preview.
 */
public class CameraActivity extends Activity {
    private static CameraActivity running;

    public BottomBar bottomBar;
    public View thumbnail;
    public ToggleButton2 toggle;
    public LensButtonsLayout lensButtons;
    public BurstChip burstChip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        running = this;
        // The settings load once a start; a re-created screen keeps what the patches set since.
        if (savedInstanceState == null)
            new FixBSG();
        FixBSG.sAuxMux = new StaticMetadata();
        FixBSG.sFront = new StaticMetadata();
        StaticMetadataVector cameras = new StaticMetadataVector();
        cameras.add(FixBSG.sAuxMux);
        cameras.add(FixBSG.sFront);
        TuningVector tunings = new TuningVector();
        tunings.add(new Tuning());
        tunings.add(new Tuning());
        FixBSG.sGCam = new Gcam(cameras, tunings);
        CameraManager manager = getSystemService(CameraManager.class);
        try {
            String[] ids = manager.getCameraIdList();
            if (ids.length > 0)
                FixBSG.getInputModel(new kvg(manager.getCameraCharacteristics(ids[0])));
        } catch (CameraAccessException e) {
            throw new IllegalStateException(e);
        }
        setContentView(cameraScreen());
    }

    private View cameraScreen() {
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        float dp = getResources().getDisplayMetrics().density;
        FrameLayout screen = new FrameLayout(this);
        screen.setBackgroundColor(Color.DKGRAY);
        lensButtons = (LensButtonsLayout) getLayoutInflater().inflate(R.layout.lens_buttons, screen, false);
        screen.addView(lensButtons);
        burstChip = new BurstChip(this);
        screen.addView(burstChip, new FrameLayout.LayoutParams(wrap, wrap, Gravity.CENTER));

        bottomBar = new BottomBar(this);
        bottomBar.setBackgroundColor(Color.BLACK);
        thumbnail = new View(this);
        thumbnail.setBackgroundColor(Color.LTGRAY);
        switch_.setLongClickListener(thumbnail);
        bottomBar.addView(thumbnail, new FrameLayout.LayoutParams((int) (56 * dp), (int) (56 * dp),
                Gravity.START | Gravity.CENTER_VERTICAL));
        toggle = new ToggleButton2(this);
        bottomBar.addView(toggle, new FrameLayout.LayoutParams(wrap, wrap, Gravity.END | Gravity.CENTER_VERTICAL));
        screen.addView(bottomBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (96 * dp), Gravity.BOTTOM));
        return screen;
    }

    /** Re-creates the running camera screen in place. */
    public static void ReInit() {
        if (running != null)
            running.recreate();
    }
}
