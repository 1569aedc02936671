/*
 * Scrolls a ScrollView so that the line holding a given character offset of the license text view
 * is at the top. run reads the text's layout, so it only works once that text view has been laid
 * out.
 */
package unnamed;

import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.libraries.social.licenses.LicenseActivity;

import org.codeaurora.snapcamX9.R;

public final class LicenseScroller implements Runnable {
    private final int offset;
    private final ScrollView scrollView;
    private final LicenseActivity licenseActivity;

    public LicenseScroller(LicenseActivity activity, int offset, ScrollView view) {
        this.licenseActivity = activity;
        this.offset = offset;
        this.scrollView = view;
    }

    @Override
    public final void run() {
        TextView textView = licenseActivity.findViewById(R.id.license_activity_textview);
        // getLayout is null until the text view has been laid out; the offset is turned into a
        // line, and that line's top pixel becomes the scroll position.
        int lineForOffset = textView.getLayout().getLineForOffset(this.offset);
        int lineTop = textView.getLayout().getLineTop(lineForOffset);
        this.scrollView.scrollTo(0, lineTop);
    }
}
