/*
 * Holds the UploadView that both upload consumers report their result to.
 */
package app.childdocument.upload;

import app.base.BaseViewModel;

public final class UploadPresenter extends BaseViewModel<UploadView>{

}
