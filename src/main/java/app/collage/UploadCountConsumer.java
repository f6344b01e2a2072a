/*
 * Counts saved items in a shared IntRef and tells the view of success once the count reaches the
 * list size.
 */
package app.collage;

import java.util.List;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Intrinsics;

public final class UploadCountConsumer<T> implements Consumer {

    public final CollagePresenter presenter;

    public final IntRef counter;

    public final List uploadList;

    @Override
    public void accept(Object result) {
        IntRef intRef = counter;
        intRef.element++;
        int i = intRef.element;
        List uploadList = this.uploadList;
        Intrinsics.checkNotNull(uploadList);
        // With three items, only the third result gives i == 3 and reports; an empty list emits
        // nothing, so no success is ever reported.
        if (i == uploadList.size()) {
            CollageView view = presenter.view;
            if (view != null) {
                view.onUploadResult(true, "");
            }
        }
    }

    public UploadCountConsumer(CollagePresenter collagePresenter, IntRef intRef, List list) {
        this.presenter = collagePresenter;
        this.counter = intRef;
        this.uploadList = list;
    }
}
