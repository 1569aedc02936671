/*
 * Checks the suffix only and is case-sensitive: first.xml passes, while notes.txt and FIRST.XML do
 * not.
 */
package com.google.android.apps.camera.bottombar;

import java.io.File;
import java.io.FilenameFilter;

/** Accepts the saved settings files: preference XML files. */
public class FileFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(".xml");
    }
}
