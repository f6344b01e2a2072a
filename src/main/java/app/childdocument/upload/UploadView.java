/*
 * Receives whether the child document was added; true only on success.
 */
package app.childdocument.upload;

import app.base.BaseView;

public interface UploadView extends BaseView {
    void showUploadResult(boolean isSuccess);
}
