/*
 * Turns the server's reply to a private-note save into calls on the presenter's current NoteView.
 * Each call is skipped when the view is null.
 */
package d.a.a.a.r1.notes;

import app.network.BaseCallback;

import au.com.dortelio.entity.BaseEntity;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

public final class NoteSaveCallback extends BaseCallback<BaseEntity> {
    public final NotePresenter presenter;

    @Override
    public void onFailure(Call<BaseEntity> call, Throwable th) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(th, "t");
        // The base class's failure handling runs before the progress indicator is hidden.
        super.onFailure(call, th);
        // A failure never calls onNoteSaved. The view only gets hideProgress.
        NoteView noteView = this.presenter.view;
        if (noteView != null) {
            noteView.hideProgress();
        }
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        boolean z;
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        NoteView noteView = this.presenter.view;
        if (noteView != null) {
            noteView.hideProgress();
        }
        // The view is read again before reporting. The note counts as saved only when the body is
        // non-null and its result is exactly "recorded"; a null body, as with an HTTP error
        // response, reports false.
        noteView = this.presenter.view;
        if (noteView != null) {
            Object obj = response.body();
            if (obj != null) {
                Intrinsics.checkNotNull(obj);
                if (Intrinsics.areEqual(((BaseEntity) obj).getResult(), "recorded")) {
                    z = true;
                } else {
                    z = false;
                }
            } else {
                z = false;
            }
            noteView.onNoteSaved(z);
        }
    }

    public NoteSaveCallback(NotePresenter notePresenter) {
        this.presenter = notePresenter;
    }
}
