/*
 * Shadows Toast.makeText so that both overloads go through the text one: the resource overload
 * reads its text from the context's resources and passes it on, and the text overload builds the
 * usual shadow toast, then sets the platform's text-toast view on it.
 */
package org.codeaurora.snapcamX9;

import android.content.Context;
import android.widget.Toast;
import android.widget.ToastPresenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Gives a text toast Android's own text-toast view, as a device targeting SDK 29 or lower does,
 * so that FixBSG.Toast can add its icon to it.
 */
@Implements(Toast.class)
public class ShadowTextToast extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        toast.setView(ToastPresenter.getTextToastView(context, text));
        return toast;
    }

    @Implementation
    protected static Toast makeText(Context context, int resId, int duration) {
        return makeText(context, context.getResources().getText(resId), duration);
    }
}
