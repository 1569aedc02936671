package com.google.android.libraries.social.licenses;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import org.codeaurora.snapcamX9.R;

import unnamed.LicenseScroller;

/**
 * Stand-in for the host app's licence screen: it shows the licence text of its Intent and scrolls
 * to the line of the Intent's character offset.
 */
public class LicenseActivity extends Activity {
    public static final String EXTRA_TEXT = "license_text";
    public static final String EXTRA_OFFSET = "license_offset";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.license_activity);
        ((TextView) findViewById(R.id.license_activity_textview)).setText(getIntent().getStringExtra(EXTRA_TEXT));
        ScrollView scrollView = findViewById(R.id.license_activity_scrollview);
        scrollView.post(new LicenseScroller(this, getIntent().getIntExtra(EXTRA_OFFSET, 0), scrollView));
    }
}
