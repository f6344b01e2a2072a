/*
 * Receives a listing save outcome; isEdit is true for updates and false for adds.
 */
package app.listing.save;

import app.base.BaseView;

public interface ListingSaveView extends BaseView {
    void showSaveResult(boolean result, boolean isEdit);
}
