/*
 * Screen contract for uploads: progress updates and a final post result whose message may be null.
 */
package app.upload;

import app.base.BaseView;

import org.jetbrains.annotations.Nullable;

public interface UploadView extends BaseView {


    void onUploadProgress(int progress);

    void onPostResult(boolean success, @Nullable String result);
}
