package app.childdocument;

import app.base.BaseViewModel;
import app.network.BaseCallback;
import app.network.DataService;
import app.session.SessionPrefsKt;
import au.com.dortelio.entity.InfoEntity;
import e0.a0_2;
import e0.d_2;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

/**
 * Loads one child's documents for the session's centre and user and passes them to the attached
 * ChildDocumentView.
 */
public final class ChildDocumentPresenter extends BaseViewModel<ChildDocumentView> {
    /**
     * childId must be non-null. Centre id, user id and token come from the session prefs.
     */
    public final void loadDocuments(@NotNull final String childId) {
        Intrinsics.checkNotNullParameter(childId, "childId");
        // The view may be detached, so every view call is guarded; a detached view gets no
        // updates.
        ChildDocumentView currentView = (ChildDocumentView) this.view;
        if (currentView != null) {
            currentView.hideProgress();
        }

        new DataService().dataApi
                .getChildDocuments(SessionPrefsKt.getCentreId(), childId, SessionPrefsKt.getUserId(), SessionPrefsKt.getUserToken())
                .x(new BaseCallback<List<InfoEntity>>() {

                    @Override
                    public void a(@NotNull final d_2<List<InfoEntity>> call,
                                  @NotNull final Throwable t) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        Intrinsics.checkNotNullParameter(t, "t");
                        // The base handling runs before the view is touched.
                        super.a(call, t);
                        ChildDocumentView currentView = view;
                        if (currentView != null) {
                            currentView.showProgress();
                        }
                    }

                    @Override
                    public void b(@NotNull final d_2<List<InfoEntity>> call,
                                  @NotNull final a0_2<List<InfoEntity>> response) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        Intrinsics.checkNotNullParameter(response, "response");
                        ChildDocumentView currentView = view;
                        if (currentView != null) {
                            currentView.showDocuments((List<InfoEntity>) response.b);
                        }

                        currentView = (ChildDocumentView) view;
                        if (currentView != null) {
                            currentView.showProgress();
                        }
                    }
                });
    }
}
