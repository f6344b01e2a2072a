/*
 * Deletes the media directory that MediaFileHelper returns for the context, along with everything
 * under it. It returns true if that directory was removed, false if not, and null when no
 * directory is returned.
 */
package app.splash;

import android.content.Context;

import app.session.MediaFileHelper;

import java.io.File;
import java.text.DecimalFormat;
import java.util.concurrent.Callable;

public final class CacheClearTask<V> implements Callable<Boolean> {

    public final Context context;

    public CacheClearTask(Context context) {
        this.context = context;
    }

    @Override
    public Boolean call() {
        new DecimalFormat("#.##");
        File fileDirectory = new MediaFileHelper().getMediaDirectory(false, context);
        if (fileDirectory != null) {

            boolean result = deleteRecursive(fileDirectory);
            return result;
        }
        return null;

    }

    /**
     * Children go first because a directory must be empty before it can be deleted. Their results
     * are ignored, so any child left behind makes the top-level delete return false.
     */
    private static boolean deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        return file.delete();
    }
}
