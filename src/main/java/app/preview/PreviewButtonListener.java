/*
 * Routes clicks from the preview screen's buttons to the PreviewFragment it holds. Mode 1 opens
 * the fragment's url in a custom tab. Mode 0 saves the media if storage-write access is already
 * held, and otherwise asks the fragment to request it with code 0, whose result callback calls
 * saveMedia.
 */
package app.preview;

import android.view.View;

import app.session.NavigationHolder;

import au.com.dortelio.mvvm.base.BaseActivity;

// Mode 0 saves the media, mode 1 opens the PDF
public final class PreviewButtonListener implements View.OnClickListener {
    public final int mode;
    public final Object fragment;

    @Override
    public final void onClick(View view) {
        int currentMode = mode;
        boolean granted = true;
        // Any mode other than 0 and 1 ends in a NullPointerException from throw null; the fragment
        // must be a PreviewFragment or the casts fail.
        if (currentMode != 0) {
            if (currentMode != 1) {
                throw null;
            }
            // open pdf
            NavigationHolder.NavigationHelper.openInCustomTab(((PreviewFragment) fragment).requireBaseActivity(), ((PreviewFragment) fragment).url);
            return;
        }
        // save file
        String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        BaseActivity activity = ((PreviewFragment) fragment).requireBaseActivity();
        for (String permission : permissions) {
            // A nonzero result for any listed permission clears granted and stops the loop.
            if (v.i.f.a.a(activity, permission) != 0) {
                granted = false;
                break;
            }
        }
        if (!granted) {
            ((PreviewFragment) fragment).requestPermissions(permissions, 0);
        } else {
            // Permission Granted
            ((PreviewFragment) fragment).saveMedia();
        }
    }

    public PreviewButtonListener(int mode, Object fragment) {
        this.mode = mode;
        this.fragment = fragment;
    }
}
