/*
 * Creates a folder under external storage. The result of mkdirs is dropped, so an existing folder
 * needs no check.
 */
package unnamed;

import android.os.Environment;

import java.io.File;

public class FolderUtil {

    /** Makes the folder dir, with its parents, under external storage. */
    public static void CrtFolder(String dir) {
        new File(Environment.getExternalStorageDirectory(), dir).mkdirs();
    }
}
