/*
 * Handles the add-diary response on the main thread, turning the server's result string into the
 * boolean passed to showSuccess.
 */
package app.dalvelix.add;

import au.com.dortelio.entity.BaseEntity;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class AddDiarySuccessConsumer<T> implements Consumer<T> {
    public final AddDiaryPresenter presenter;

    public AddDiarySuccessConsumer(AddDiaryPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void accept(T value) {
        // The response must be a BaseEntity, or this cast throws.
        BaseEntity result = (BaseEntity) value;
        AddDiaryView view = presenter.view;
        if (view != null) {
            // Success only when the result equals "dalvelix_added". Any other result, including
            // null, reports failure.
            view.showSuccess(Intrinsics.areEqual(result.getResult(), "dalvelix_added"));
        }

    }
}
