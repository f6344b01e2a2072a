/*
 * Handles a successful diary update reply: hides the progress indicator, then tells the
 * presenter's view whether the server confirmed the update, for the row position captured when
 * submit was called.
 */
package app.diary.staff;

import au.com.dortelio.entity.BaseEntity;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class DiarySaveCallback<T> implements Consumer<BaseEntity> {
    public final DiaryPresenter presenter;
    public final int position;

    @Override
    public final void accept(BaseEntity it) {
        BaseEntity base = it;
        DiaryListView listView = this.presenter.view;
        if (listView != null) {
            listView.hideProgress();
        }

        // The view is read again and null-checked before the second call, so a view detached in
        // between simply skips the report.
        listView = this.presenter.view;
        if (listView != null) {
            // Only the exact result "dalvelix_updated" counts as success. Any other value,
            // including null, reports false.
            boolean updated = Intrinsics.areEqual(base.getResult(), "dalvelix_updated");
            listView.showUpdateResult(updated, this.position);
        }

    }

    public DiarySaveCallback(DiaryPresenter presenter, int position) {
        this.presenter = presenter;
        this.position = position;
    }
}
