/*
 * Fetches the documents of one child from the server and hands them to the attached
 * ChildDocumentView. loadDocuments shows progress, then sends an asynchronous request carrying the
 * session's centre id, user id and token. On a failure or a response, progress is hidden; on a
 * response, the body is passed on first. Each use of the view checks for null, because no view may
 * be attached when the callback runs.
 */
package app.childdocument;

import app.base.BaseViewModel;
import app.network.BaseCallback;
import app.network.DataService;
import app.session.SessionPrefsKt;
import au.com.dortelio.entity.InfoEntity;
import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class ChildDocumentPresenter extends BaseViewModel<ChildDocumentView> {
    public final void loadDocuments(@NotNull final String childId) {
        Intrinsics.checkNotNullParameter(childId, "childId");
        ChildDocumentView currentView = this.view;
        if (currentView != null) {
            currentView.showProgress();
        }

        // A new DataService is built for each call; enqueue returns at once and the callback runs
        // later.
        new DataService().dataApi
                .getChildDocuments(SessionPrefsKt.getCentreId(), childId, SessionPrefsKt.getUserId(), SessionPrefsKt.getUserToken())
                .enqueue(new BaseCallback<List<InfoEntity>>() {

                    @Override
                    public void onFailure(@NotNull final Call<List<InfoEntity>> call,
                                  @NotNull final Throwable t) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        Intrinsics.checkNotNullParameter(t, "t");
                        // The base failure handling runs before progress is hidden.
                        super.onFailure(call, t);
                        // The view is read again here because it may have changed since the
                        // request was sent.
                        ChildDocumentView currentView = view;
                        if (currentView != null) {
                            currentView.hideProgress();
                        }
                    }

                    @Override
                    public void onResponse(@NotNull final Call<List<InfoEntity>> call,
                                  @NotNull final Response<List<InfoEntity>> response) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        Intrinsics.checkNotNullParameter(response, "response");
                        ChildDocumentView currentView = view;
                        if (currentView != null) {
                            // Retrofit gives a null body for unsuccessful responses, which is why
                            // showDocuments accepts null.
                            currentView.showDocuments(response.body());
                        }

                        currentView = view;
                        if (currentView != null) {
                            currentView.hideProgress();
                        }
                    }
                });
    }
}
