/*
 * Captures the listener, folder, file names and spinner of one dialog. On a click it hands them,
 * with the dialog and the pressed button, to the static DLock$GestureListener.onDeleteClicked, so
 * the names stay those listed when the dialog opened.
 */
package com.google.android.apps.camera.bottombar;

import android.content.DialogInterface;
import android.widget.Spinner;

import java.io.File;

/** The Del button of the saved settings dialog: deletes the file chosen in the spinner. */
class DLock$GestureListener$2 implements DialogInterface.OnClickListener {
    private final DLock$GestureListener listener;
    private final File folder;
    private final String[] files;
    private final Spinner spinner;

    DLock$GestureListener$2(DLock$GestureListener listener, File folder, String[] files, Spinner spinner) {
        this.listener = listener;
        this.folder = folder;
        this.files = files;
        this.spinner = spinner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DLock$GestureListener.onDeleteClicked(listener, folder, files, spinner, dialog, which);
    }
}
