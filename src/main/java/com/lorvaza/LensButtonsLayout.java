/*
 * Shows and wires a row of lens buttons for the camera screen: four back buttons (main, aux1,
 * aux2, aux3) and two front buttons. On every layout pass, onLayout loads the default shared
 * preferences and calls initButtons. On the first pass initButtons attaches click listeners and
 * highlights the lens saved in the menu settings. On every pass it recomputes each button's
 * visibility from FixBSG menu values, the camera count and getMF. A click stores the chosen lens
 * in FixBSG static fields and menu settings, then either restarts CameraActivity or reinitializes
 * it in place; sCamSWicon and AuxBackground are public static state any caller can read or set.
 */
package com.lorvaza;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Camera;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.FixBSG;
import com.selralor.switch_;
import com.google.android.apps.camera.legacy.app.activity.main.CameraActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.codeaurora.snapcamX9.R;

public class LensButtonsLayout extends RelativeLayout {

    /**
     * Set true when a click asks for a restart, and cleared only when the restart goes ahead, so
     * it stays true while FixBSG.sHdr_process blocks the restart.
     */
    public static boolean AuxBackground;

    public LensButtonsLayout(final Context context) {
        super(context);
    }

    public LensButtonsLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Sets the right coordinate to 30 before any layout pass; the next layout assigns the real
        // bounds.
        setRight(30);
    }

    public LensButtonsLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With this constructor, initialized starts true, so initButtons skips listener wiring and
        // the initial highlight and only refreshes visibility.
        isButtonsInitialized = true;
        initialized = true;
    }

    @Override
    public void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        super.onLayout(changed, l, t, r, b);

        // Runs on every layout pass; initialized is set only after initButtons returns, so later
        // passes only recompute visibility.
        initSettingsStorage();
        initButtons();

        initialized = true;
    }
    protected HashMap<Integer, Float> backcameraMap = null;

    /**
     * Back buttons in the order main, aux1, aux2, aux3; an entry is null when its id is not found
     * among this layout's views.
     */
    public List<Button> buttons = new ArrayList<Button>();
    public List<Button> buttons1 = new ArrayList<Button>();

    /**
     * Compared with the clicked view's id; any back button that matches neither main, aux1 nor
     * aux2 is handled as aux3.
     */
    public int idButtonMain = R.id.buttonMain;
    public int idButtonAux3 = R.id.buttonAux3;
    public int idButtonAux1 = R.id.buttonAux1;
    public int idButtonAux2 = R.id.buttonAux2;
    public int idButtonFrontMain = R.id.buttonFrontMain;
    public int idButtonFrontAux1 = R.id.buttonFrontAux1;


    protected boolean isButtonsInitialized = false;

    /**
     * Used to recognize already created element
     */
    private boolean initialized = false;
    private SharedPreferences preferences;

    /**
     * Attaches the back lens switching behavior to a single button.
     * @param button button which should be inited
     */
    private void initButton(Button button) {
        // Missing views are skipped so the list can hold nulls safely.
        if (button == null) {
            return;
        }

        // Set on click behavior
        button.setOnClickListener(new View.OnClickListener() {
            // When FixBSG.sHdr_process is 0 it waits 500 ms, starts CameraActivity and exits the
            // process; otherwise it only shows the photo_processing message and leaves the camera
            // running.
            public static void onRestart(){
                AuxBackground=true;
                if (FixBSG.sHdr_process==0) {
                    AuxBackground=false;
                    try { Thread.sleep(500); } catch (InterruptedException e) {}
                    Context context = switch_.getContext();
                    Intent mStartActivity = new Intent(context, CameraActivity.class);
                    // CLEAR_TASK together with NEW_TASK starts the activity in a fresh task, and
                    // System.exit then ends the current process.
                    mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mStartActivity);
                    System.exit(0);
                } else {
                    FixBSG.Toast(R.string.photo_processing);
                }


            }
            @Override
            public void onClick(View view) {
                // Walks all back buttons: the clicked one is highlighted and every other one is
                // dimmed. Nothing happens at all unless sCamSWicon is 0 and aux_key is 3.
                buttons.forEach(button -> {
                    if (button == null) {
                        return;
                    }
                    if (sCamSWicon ==0 && FixBSG.MenuValue("aux_key")==3){
                        int i = button.getId();
                        if (i == view.getId()) {
                            activateButton(button);
                            // Value is saved as pref_select_backcam_key and read back in
                            // initButtons to restore the highlight after a restart.
                            int Value = 0;//idButtonMain = 0/idButtonAux1 = 1/idButtonAux2 = 2/idButtonAux3 = 3
                            if (idButtonMain == i) {
                                FixBSG.CameraSwitch = -1;
                                FixBSG.sAuxBackCamera=0;
                                FixBSG.sAuxBackCameraID = 2;
                                Value = 0;
                            } else if (idButtonAux1 == i) {
                                FixBSG.CameraSwitch = 1;
                                FixBSG.sAuxBackCamera=0;
                                FixBSG.sAuxBackCameraID = 2;
                                Value = 1;
                            } else if (idButtonAux2 == i) {
                                FixBSG.CameraSwitch = 1;
                                FixBSG.sAuxBackCamera=1;
                                // Example: if pref_auxfront_disable_key and pref_2ndaux_id4_key
                                // are both nonzero the ID is 4; if either is 0 it is 3.
                                FixBSG.sAuxBackCameraID = (FixBSG.MenuValue("pref_auxfront_disable_key")!=0 && FixBSG.MenuValue("pref_2ndaux_id4_key")!=0) ? 4:3;
                                Value = 2;
                            } else {
                                FixBSG.CameraSwitch = 1;
                                FixBSG.sAuxBackCamera=1;
                                FixBSG.sAuxBackCameraID = (FixBSG.MenuValue("pref_auxfront_disable_key")!=0 && FixBSG.MenuValue("pref_2ndaux_id4_key")!=0) ? 4:3;
                                Value = 3;
                            }
                            FixBSG.setMenuValue("pref_select_backcam_key", String.valueOf(Value));

                            // A nonzero pref_disable_restart_key switches lenses in place through
                            // ReInit and UpdateParamCam instead of restarting the activity.
                            boolean disable_hot = FixBSG.MenuValue("pref_disable_restart_key") != 0;
                            if (!disable_hot) {
                                onRestart();
                            }
                            else {
                                CameraActivity.ReInit();
                                FixBSG.UpdateParamCam();
                            }
                        } else {
                            disactivateButton(button);
                        }
                    }
                });
            }
        });
    }

private void initButtons() {
    final Button buttonMain = findViewById(idButtonMain);
    final Button buttonAux1 = findViewById(idButtonAux1);
    final Button buttonAux2 = findViewById(idButtonAux2);
    final Button buttonAux3 = findViewById(idButtonAux3);
    final Button buttonFront = findViewById(idButtonFrontMain);
    final Button buttonFrontAux1 = findViewById(idButtonFrontAux1);
    // Listeners and the saved highlight are set up only once; later passes fall through to the
    // visibility code below.
    if (!initialized) {
        buttons.add(buttonMain);
        buttons.add(buttonAux1);
        buttons.add(buttonAux2);
        buttons.add(buttonAux3);
        buttons1.add(buttonFront);
        buttons1.add(buttonFrontAux1);
        buttons.forEach(this::initButton);
        buttons1.forEach(button -> {
            if (button == null) {
                return;
            }
            button.setOnClickListener(new View.OnClickListener() {
                public static void onRestart() {
                    AuxBackground = true;
                    if (FixBSG.sHdr_process == 0) {
                        AuxBackground = false;
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                        }
                        Context context = switch_.getContext();
                        Intent mStartActivity = new Intent(context, CameraActivity.class);
                        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mStartActivity);
                        System.exit(0);
                    } else {
                        FixBSG.Toast(R.string.photo_processing);
                    }
                }

                @Override
                public void onClick(View view) {
                    buttons1.forEach(button -> {
                        if (button == null) {
                            return;
                        }
                        if (sCamSWicon==0 && FixBSG.MenuValue("aux_key")==3){
                            final int i = button.getId();
                            if (i == view.getId()) {
                                activateButton(button);
                                // The front main button selects camera id 1 (value 0); any other
                                // front button selects id 4 (value 1).
                                int Value = 0;//idButtonFrontMain = 0/idButtonFrontAux1 = 1
                                if (idButtonFrontMain == i) {
                                    FixBSG.sFrontCameraid = 1;
                                    Value = 0;
                                } else {
                                    FixBSG.sFrontCameraid = 4;
                                    Value = 1;
                                }

                                FixBSG.setMenuValue("pref_select_frontcam_key", String.valueOf(Value));

                                boolean disable_hot = FixBSG.MenuValue("pref_disable_restart_key") != 0;
                                if (!disable_hot) {
                                    onRestart();
                                }
                                else {
                                    CameraActivity.ReInit();
                                    FixBSG.UpdateParamCam();
                                }
                            } else {
                                disactivateButton(button);
                            }
                        }
                    });
                }
            });
        });

        // Restores the highlight from the saved value: 0 is main, 1 is aux1, 2 is aux2, and any
        // other nonzero value (for example 5) is aux3.
        Button lastActiveButton = buttonMain;
        int last_set = FixBSG.MenuValue("pref_select_backcam_key");
        if (last_set != 0) {
            if (last_set == 1) {
                lastActiveButton = buttonAux1;
            } else if (last_set == 2) {
                lastActiveButton = buttonAux2;
            } else {
                lastActiveButton = buttonAux3;
            }
        }

        // When aux_key is 2 the saved lens is dimmed instead of highlighted.
        if (FixBSG.MenuValue("aux_key") != 2) {
            activateButton(lastActiveButton);
        } else {
            disactivateButton(lastActiveButton);
        }

        Button lastActiveFrontButton = buttonFront;
        // Any nonzero saved front value selects the front aux button.
        last_set = FixBSG.MenuValue("pref_select_frontcam_key");
        if (last_set != 0) {
            lastActiveFrontButton = buttonFrontAux1;
        }

        if (FixBSG.MenuValue("aux_key") != 2) {
            activateButton(lastActiveFrontButton);
        } else {
            disactivateButton(lastActiveFrontButton);
        }
    }

    // Starts from pref_enabled_evf_aux1 unless switching is disabled or sFrontLens is 0. It is
    // forced to 1 when there are at least 3 cameras and either aux_key is 3 or aux1 is the saved
    // lens, then reduced to 0 or 1 and zeroed when getMF is nonzero. Example: sDisableSwitch 0,
    // sFrontLens 1, 3 cameras, aux_key 3 and getMF 0 give 1.
    int showAux1
            = FixBSG.sDisableSwitch != 0 || FixBSG.sFrontLens == 0 ? 0 : FixBSG.MenuValue("pref_enabled_evf_aux1");
    if (FixBSG.sDisableSwitch == 0 && FixBSG.sFrontLens != 0
            && Camera.getNumberOfCameras() >= 3 && (FixBSG.MenuValue("aux_key") == 3 || FixBSG.MenuValue("pref_select_backcam_key") ==1)) {
        showAux1 = 1;
    }
    showAux1 = showAux1 != 0 && getMF() == 0 ? 1 : 0;
    // Same pattern as aux1 but with sDisableSwitch2 and no camera-count override: the pref only
    // counts when aux_key is 3 or aux2 is the saved lens.
    int showAux2
            = FixBSG.sDisableSwitch2 != 0 || FixBSG.sFrontLens == 0 ? 0
            : (FixBSG.MenuValue("aux_key") == 3 || FixBSG.MenuValue("pref_select_backcam_key") ==2) ? FixBSG.MenuValue("pref_enabled_evf_aux2") : 0;
    showAux2 = showAux2 != 0 && getMF() == 0 ? 1 : 0;
    boolean showAux3
            = FixBSG.MenuValue("pref_enabled_evf_aux3") != 0;
    showAux3 = showAux3 && getMF() == 0;
    // With pref_hide_pb_current_lens_key set, the button for the lens that is already selected is
    // hidden.
    buttonAux1.setVisibility((showAux1 != 0)
            && !(FixBSG.MenuValue("pref_hide_pb_current_lens_key") != 0 && FixBSG.MenuValue("pref_select_backcam_key") == 1)
            ? View.VISIBLE
            : View.GONE);
    buttonAux2.setVisibility(showAux2 != 0 && !(FixBSG.MenuValue("pref_hide_pb_current_lens_key") != 0 && FixBSG.MenuValue("pref_select_backcam_key")==2) ? View.VISIBLE : View.GONE);
    buttonAux3.setVisibility(showAux3 ? View.VISIBLE : View.GONE);
    // Back main is hidden in front mode (sFrontLens 0) or when getMF is nonzero. Outside aux_key 3
    // it shows only while main is the saved lens. With aux_key 3 it hides when it is the current
    // lens under the hide pref, or when no aux button is visible.
    if (FixBSG.sFrontLens == 0 || getMF() != 0) {
        buttonMain.setVisibility(View.GONE);
    } else {
        if (FixBSG.MenuValue("aux_key") != 3) {
            int pref_select_backcam = FixBSG.MenuValue("pref_select_backcam_key");
            if (pref_select_backcam == 0) {
                buttonMain.setVisibility(View.VISIBLE);
            } else {
                buttonMain.setVisibility(View.GONE);
            }
        } else if (FixBSG.MenuValue("pref_hide_pb_current_lens_key") != 0 && FixBSG.MenuValue("pref_select_backcam_key") == 0 || showAux1 == 0 && showAux2 == 0 && !showAux3) {
            buttonMain.setVisibility(View.GONE);
        } else {
            buttonMain.setVisibility(View.VISIBLE);
        }
    }

    // Front aux shows only if pref_disable_restart_key is nonzero, aux_key is 3 or front aux is
    // saved, sDisableSwitch3 is 0, sFrontLens is 0, pref_enabled_evf_frontaux1 is nonzero and
    // getMF is 0.
    boolean frontA1Visibility = ((FixBSG.MenuValue("pref_disable_restart_key") != 0 &&(FixBSG.MenuValue("aux_key") == 3 || FixBSG.MenuValue("pref_select_frontcam_key")==1) && FixBSG.sDisableSwitch3 == 0 && FixBSG.sFrontLens == 0
            ? FixBSG.MenuValue("pref_enabled_evf_frontaux1") : 0))
            != 0 && getMF() == 0;
    buttonFrontAux1.setVisibility(frontA1Visibility && (FixBSG.MenuValue("pref_hide_pb_current_lens_key") == 0 || FixBSG.MenuValue("pref_select_frontcam_key") != 1) ? View.VISIBLE : View.GONE);
    // Mirrors the back main rule: front main is hidden in back mode, and with aux_key 3 it also
    // hides whenever front aux is hidden.
    if (FixBSG.sFrontLens != 0 || getMF() != 0) {
        buttonFront.setVisibility(View.GONE);
    } else {
        if (FixBSG.MenuValue("aux_key") != 3) {
            int pref_select_front = FixBSG.MenuValue("pref_select_frontcam_key");
            if (pref_select_front == 0) {
                buttonFront.setVisibility(View.VISIBLE);
            } else {
                buttonFront.setVisibility(View.GONE);
            }
        } else if (FixBSG.MenuValue("pref_hide_pb_current_lens_key") != 0 && FixBSG.MenuValue("pref_select_frontcam_key")==0 || !frontA1Visibility) {
            buttonFront.setVisibility(View.GONE);
        } else {
            buttonFront.setVisibility(View.VISIBLE);
        }
    }
}
    /**
     * Create settings storage
     * Initialize related to view data
     */
    private void initSettingsStorage() {
        // Reloaded on every layout pass from the context's default preferences.
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    /**
     * Change button style to active style
     *
     * @param button button which should be changed
     */
    protected void activateButton(Button button) {
        button.setBackgroundColor(Color.WHITE);
        button.setTextColor(Color.BLACK);
    }

    /**
     * Change button style to disactive style
     *
     * @param button button which should be changed
     */
    protected void disactivateButton(Button button) {
        // 0x22FFFFFF is white with alpha 0x22 (34 of 255), a faint translucent background.
        button.setBackgroundColor(0x22FFFFFF);
        button.setTextColor(Color.WHITE);
    }

    /**
     * Returns 1 (hiding all lens buttons) unless there are at least 3 cameras and aux_key is above
     * 1; in that case it returns sCamSWicon. Example: 2 cameras give 1; 3 cameras, aux_key 3 and
     * sCamSWicon 0 give 0.
     */
    public int getMF(){
        return (Camera.getNumberOfCameras()>=3 && FixBSG.MenuValue("aux_key")>1) ? sCamSWicon:1;
    }
    /**
     * Must be 0 for clicks to switch lenses and, through getMF, for the buttons to show.
     */
    public static int sCamSWicon=0;
}
