/*
 * Writes info and error lines under the tag AdDebug only when AdDispatcher's log, debug or
 * test-mode flag is set, or when a named marker directory exists in public external storage.
 */
package unnamed;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class AdLog {
    /**
     * Caches the directory check; null means it has not run yet.
     */
    private static Boolean debugFolderExists = null;

    private static boolean isEnable() {
        AdDispatcher dispatcher = AdDispatcher.getInstance();
        return dispatcher.isLogEnable() || dispatcher.isDebug() || dispatcher.isTestMode() || isDebugFolderPresent();
    }

    private static boolean isDebugFolderPresent() {
        // Checked once per process, so creating or removing the directory takes effect only after
        // a restart, and a failed check counts as absent.
        if (debugFolderExists == null) {
            try {
                File dir = Environment.getExternalStoragePublicDirectory("fotoadlog");
                debugFolderExists = dir.exists();
            } catch (Throwable th) {
                th.printStackTrace();

                //getExternalStoragePublicDirectory有可能扔异常
                debugFolderExists = false;
            }
        }

        return debugFolderExists;
    }

    public static void info(String txt) {
        if (isEnable()) {
            Log.i("AdDebug", txt);
        }
    }

    public static void error(String txt) {
        if (isEnable()) {
            Log.e("AdDebug", txt);
        }
    }
}
