package belvelix.upload;

import app.base.BaseView;

/**
 * Receives whether the belvelix record post succeeded, as one boolean.
 */
public interface BelvelixUploadView extends BaseView {

    void showUploadResult(boolean success);
}
