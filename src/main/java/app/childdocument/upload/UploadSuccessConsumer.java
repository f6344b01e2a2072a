/*
 * Handles the server's reply to the document-add request. The presenter's current view, if
 * attached, is told the upload succeeded only when the reply's result equals "document_added". Any
 * other result, including null, counts as failure.
 */
package app.childdocument.upload;

import au.com.dortelio.entity.BaseEntity;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;

public final class UploadSuccessConsumer<T> implements Consumer {

    public final UploadPresenter presenter;

    public UploadSuccessConsumer(UploadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object o) {
        BaseEntity t = (BaseEntity) o;
        UploadPresenter p = this.presenter;
        UploadView uploadView = p.view;

        if (uploadView != null) {
            uploadView.showUploadResult(Intrinsics
                    .areEqual(t.getResult(), "document_added"));
        }
    }
}
