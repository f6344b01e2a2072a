/*
 * RxJava success consumer for listing saves that turns the server's result string into a boolean
 * for ListingSavePresenter's view.
 */
package app.listing.save;

import au.com.dortelio.entity.BaseEntity;

import kotlin.jvm.internal.Intrinsics;

public final class ListingSaveSuccessCallback<T> implements io.reactivex.functions.Consumer {
    public final int mode;
    public final Object presenter;

    public ListingSaveSuccessCallback(int mode, Object presenter) {
        this.mode = mode;
        this.presenter = presenter;
    }

    // Mode 0 handles an added listing, mode 1 an updated one.
    @Override
    public final void accept(Object o) {
        // Each mode expects its own result word: an add succeeds only on "recorded" and an update
        // only on "updated". A response of "added" to an add therefore reports false, and areEqual
        // treats a null result as unequal.
        switch (mode) {
            case 0: {
                BaseEntity b = (BaseEntity) o;
                ListingSaveView view = ((ListingSavePresenter) presenter).view;
                if (view != null) {
                    view.showSaveResult(Intrinsics.areEqual(b.getResult(), "recorded"), false);
                }
                return;
            }
            case 1: {
                BaseEntity baseEntity1 = (BaseEntity) o;
                ListingSaveView view1 = ((ListingSavePresenter) presenter).view;
                if (view1 != null) {
                    view1.showSaveResult(Intrinsics.areEqual(baseEntity1.getResult(), "updated"), true);
                }
                return;
            }
        }
        throw null;
    }
}
