/*
 * Turns two taps close together on the bottom bar into a dialog for restoring or deleting saved
 * configuration files. onDown times each tap using fields held by the BottomBar (lastTouchUpTime,
 * isDoubleClick), so the tap state lives in the bar and not in this listener. On a double tap it
 * lists the bar's config directory in a spinner. Restore copies the chosen file to the path from
 * BottomBar.getShpXML(), relaunches CameraActivity in a fresh task and exits the process. The
 * neutral "Del" button is handled by a separate listener class that receives the same directory,
 * names and spinner. Restore is refused while FixBSG.sHdr_process is nonzero.
 */
package com.google.android.apps.camera.bottombar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.FixBSG;
import com.google.android.apps.camera.legacy.app.activity.main.CameraActivity;

import org.codeaurora.snapcamX9.R;

import java.io.File;

public class DLock$GestureListener extends GestureDetector.SimpleOnGestureListener {

    final BottomBar bottomBar;

    DLock$GestureListener(BottomBar bar) {
        super();
        bottomBar = bar;
    }

    private void showConfigDialog() {

        final File configDir = bottomBar.configDir;
        final String[] strFiles = configDir.list(new FileFilter());
        // File.list returns null for a missing or non-directory path, so the null test comes first
        // and guards the length check; an empty array also shows the toast instead of an empty
        // spinner.
        if (strFiles == null || 0 >= strFiles.length || !configDir.exists() || !configDir.isDirectory()) {

            String msg = getString(bottomBar.c, R.string.null_cfg);
            Toast.makeText(bottomBar.c, msg, Toast.LENGTH_LONG).show();

        } else {

            ArrayAdapter arrayAdapter = new ArrayAdapter(bottomBar.c, android.R.layout.simple_expandable_list_item_1, strFiles);
            final Spinner spinner = new Spinner(bottomBar.c);
            spinner.setAdapter(arrayAdapter);

            new AlertDialog.Builder(bottomBar.c).setTitle(getString(bottomBar.c, R.string.choose_cfg))
                    .setView(spinner)
                    .setPositiveButton(getString(bottomBar.c, R.string.restore_cfg), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A restore is refused while the processing flag is nonzero; only a
                            // toast is shown and no file is touched.
                            if (FixBSG.sHdr_process != 0) {
                                BottomBar.Toast(R.string.attention);
                                return;
                            }
                            onRestoreClicked(DLock$GestureListener.this, configDir, strFiles, spinner, dialog, which);
                        }
                    })
                    .setNegativeButton(getString(bottomBar.c, R.string.dialog_cancel), null)
                    .setNeutralButton("Del", new DLock$GestureListener$2(this, configDir, strFiles, spinner)).show()
                    .setCancelable(false);
        }
    }

    /**
     * Static bridge that lets the anonymous click listener reach the private restoreSelected.
     */
    public static void onRestoreClicked(DLock$GestureListener listener, File file, String[] list, Spinner spinner, DialogInterface dialog, int which) {
        listener.restoreSelected(file, list, spinner, dialog, which);
    }

    private void deleteSelected(File file, String[] list, Spinner spinner, DialogInterface dialog, int index) {
        try {
            // The path comes from the spinner's current selection, not from the index argument;
            // any failure, such as an empty selection, is swallowed.
            deleteFile(file + File.separator + list[spinner.getSelectedItemPosition()]);
        } catch (Exception e) {
        }
    }

    private void restoreFromFile(String path) {
        try {
            // If copyFile throws, neither the launch nor the exit happens. On success the new task
            // is requested first and System.exit then ends the current process.
            BottomBar.copyFile(path, BottomBar.getShpXML().getPath());
            Intent intent = new Intent(bottomBar.c, CameraActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            bottomBar.c.startActivity(intent);
            System.exit(0);
        } catch (SecurityException e) {
            // A SecurityException shows a short toast; any other exception is only printed.
            String message = "Permission is required to access the memory!";
            Toast.makeText(bottomBar.c, message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onDeleteClicked(DLock$GestureListener listener, File file, String[] list, Spinner spinner, DialogInterface dialog, int which) {
        listener.deleteSelected(file, list, spinner, dialog, which);
    }

    private void restoreSelected(File file, String[] list, Spinner spinner, DialogInterface dialog, int index) {
        try {
            restoreFromFile(file + File.separator + list[spinner.getSelectedItemPosition()]);
        } catch (Exception e) {
        }
    }

    private void deleteFile(String path) {
        File f = new File(path);
        if (f.exists()) {
            f.delete();
        }
    }

    public static String getString(Context context, int resId) {
        // Both branches return the same string resource; the branch only chooses the call by SDK
        // level.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? context.getString(resId) : context.getResources().getString(resId);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        boolean opened = true;
        long currentTime = System.currentTimeMillis();
        // Example: a tap at 1000 ms with lastTouchUpTime 0 is a first tap (gap 1000 ≥ 500) and
        // records 1000. A tap at 1300 (gap 300) opens the dialog and sets isDoubleClick. A third
        // tap at 1400 is again treated as a first tap because isDoubleClick is set, so rapid taps
        // cannot open two dialogs in a row.
        if (bottomBar.isDoubleClick || currentTime - bottomBar.lastTouchUpTime >= 500) {
            bottomBar.lastTouchUpTime = currentTime;
            bottomBar.isDoubleClick = false;
            opened = false;
        } else {
            bottomBar.isDoubleClick = true;
            bottomBar.lastTouchUpTime = currentTime;
            showConfigDialog();
        }
        // True is returned only for the tap that opened the dialog.
        return opened;
    }
}
