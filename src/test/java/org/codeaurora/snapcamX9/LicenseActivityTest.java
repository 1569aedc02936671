/*
 * Starts LicenseActivity with a long text and a character offset in its intent, and checks that
 * its scroll view ends at the top of the line holding that offset. show builds the activity
 * through Robolectric and idles the main looper, so scrolling posted after layout has run before
 * getScrollY is read.
 */
package org.codeaurora.snapcamX9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Layout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.libraries.social.licenses.LicenseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LicenseActivityTest {

    private static LicenseActivity show(String text, int offset) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LicenseActivity.class)
                .putExtra(LicenseActivity.EXTRA_TEXT, text).putExtra(LicenseActivity.EXTRA_OFFSET, offset);
        LicenseActivity activity = Robolectric.buildActivity(LicenseActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void scrollsToTheLineOfTheOffset() {
        StringBuilder text = new StringBuilder();
        for (int line = 0; line < 200; line++)
            text.append("Licence line ").append(line).append('\n');
        int offset = text.indexOf("Licence line 120");
        LicenseActivity activity = show(text.toString(), offset);
        Layout layout = ((TextView) activity.findViewById(R.id.license_activity_textview)).getLayout();
        // The expected scroll is the layout's top for the line containing the offset.
        int top = layout.getLineTop(layout.getLineForOffset(offset));
        assertTrue(top > 0);
        assertEquals(top, ((ScrollView) activity.findViewById(R.id.license_activity_scrollview)).getScrollY());

        // Offset 0 is on the first line, whose top is 0, so the view stays unscrolled.
        assertEquals(0, ((ScrollView) show(text.toString(), 0).findViewById(R.id.license_activity_scrollview))
                .getScrollY());
    }
}
