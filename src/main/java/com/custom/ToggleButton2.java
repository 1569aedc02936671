/*
 * Shows a toggle button that tracks a two-valued setting stored under "rec_awb_key" through
 * FixBSG, switching its background between two drawables looked up by name. Every constructor
 * calls init, which loads the stored value into the static SelState, hides the button when
 * "pref_show_manual_button" reads 0, paints the matching background and then attaches the change
 * listener. On each check change the listener advances SelState, writes it back and repaints.
 * SelState is static, so every instance reads and writes the same value.
 */
package com.custom;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.FixBSG;

public class ToggleButton2 extends ToggleButton {

    public static int SelState = 0;

    public CompoundButton.OnCheckedChangeListener myChangeListner = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {

            // Each click flips between the two states
            int newState = (SelState + 1) % 2;
            // The isChecked argument is ignored and the next state comes only from SelState: 0
            // becomes 1, 1 becomes 0, and any other loaded value v becomes (v + 1) % 2, so a
            // stored 5 turns into 0.
            SelState = newState;
            FixBSG.setValue("rec_awb_key", newState);

            Context ctx = button.getContext();
            UpdateUi(ctx);

        }

    };

    public ToggleButton2(Context context) {
        super(context);
        init(context);
    }

    public ToggleButton2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ToggleButton2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ToggleButton2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void UpdateUi(Context ctx) {

        Resources res = getResources();

        // Values other than 0 and 1 match no case, so the background stays as it was, but the view
        // is still invalidated.
        switch (SelState) {
            case 0:
                setBackgroundResource(res.getIdentifier("pro_mode_button", "drawable", ctx.getPackageName()));
                break;

            case 1:
                setBackgroundResource(res.getIdentifier("auto_mode_button", "drawable", ctx.getPackageName()));
                break;

        }

        invalidate();
    }


    public void getVisibility_2() {
        int mode = FixBSG.MenuValue("pref_show_manual_button");
        // Only hides: a nonzero preference leaves visibility untouched and never sets the button
        // back to VISIBLE.
        if (mode == 0) setVisibility(GONE);
    }

    public void init(Context context) {


        // SelState must be read before UpdateUi, because UpdateUi picks the drawable from it; the
        // listener is attached only after this first paint.
        SelState = FixBSG.MenuValue("rec_awb_key");
        getVisibility_2();
        UpdateUi(context);
        setOnCheckedChangeListener(myChangeListner);

    }
}
