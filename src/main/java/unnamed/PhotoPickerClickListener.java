/*
 * Handles the two choices of a photo source dialog. The target is the Dialog, dismissed first in
 * both cases, and the argument is the BaseFragment that starts the activity and gets its result.
 * Id 0 starts a camera capture into image.jpg in the media directory under request code 101, and
 * id 1 opens the gallery picker under request code 102. Any other id throws NullPointerException.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import app.base.adapter.BaseFragment;
import app.session.MediaFileHelper;

import java.io.File;
import java.text.DecimalFormat;

public final class PhotoPickerClickListener implements View.OnClickListener {
    public final int id;
    public final Object target;
    public final Object argument;

    public PhotoPickerClickListener(int i, Object obj, Object obj2) {
        this.id = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void onClick(View view) {
        Uri fromFile;
        int i = this.id;
        Object obj = this.target;
        Object obj2 = this.argument;
        switch (i) {
            case 0:
                ((Dialog) obj).dismiss();
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                new DecimalFormat("#.##");
                Context context = ((BaseFragment) obj2).requireContext();
                String absolutePath;
                MediaFileHelper mediaFileHelper = new MediaFileHelper();
                File mediaDirectory = mediaFileHelper.getMediaDirectory(false, context);
                // With no media directory the parent is null, and new File(null, name) is then
                // just the relative image.jpg.
                if (mediaDirectory != null) {
                    absolutePath = mediaDirectory.getPath();
                } else {
                    absolutePath = null;
                }
                // Any previous capture at this path is deleted first, and a failure to delete is
                // ignored.
                try {
                    new File(absolutePath, "image.jpg").delete();
                } catch (Exception exception) {
                    exception.getMessage();
                }
                fromFile = Uri.fromFile(new File(absolutePath, "image.jpg"));
                // output is the camera's target-file extra, so the photo is written to this file
                // rather than returned in the result.
                intent.putExtra("output", fromFile);
                ((BaseFragment) obj2).startActivityForResult(intent, 101);
                return;
            case 1:
                ((Dialog) obj).dismiss();
                ((BaseFragment) obj2).startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 102);
                return;
            default:
                throw null;
        }
    }
}
