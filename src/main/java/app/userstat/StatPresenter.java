/*
 * Loads the current user's staff statistics and passes them to the attached StatView. loadStats
 * shows progress, then sends an asynchronous request with the session's centre id, user id and
 * token. On failure or on a response, progress is hidden; a response that has a body then has its
 * StatEntity shown. The view is checked for null at each step, since it may have been detached.
 * loadStats returns Unit at once, before any result arrives.
 */
package app.userstat;

import app.base.BaseViewModel;
import app.network.BaseCallback;
import app.network.UserService;
import app.session.SessionPrefsKt;
import au.com.dortelio.entity.StatEntity;
import retrofit2.Response;
import retrofit2.Call;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class StatPresenter extends BaseViewModel<StatView> {
    @NotNull
    public final Unit loadStats() {
        StatView currentView = this.view;
        if (currentView != null) {
            currentView.showProgress();
        }

        // A new UserService is built for each call, and enqueue returns without waiting.
        new UserService().userApi.getStaffStats(SessionPrefsKt.getCentreId(),
                SessionPrefsKt.getUserId(),
                SessionPrefsKt.getUserToken())
                .enqueue(new BaseCallback<StatEntity>() {
                    @Override
                    public void onFailure(@NotNull Call<StatEntity> call, @NotNull Throwable t) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        Intrinsics.checkNotNullParameter(t, "t");
                        super.onFailure(call, t);
                        StatView currentView = view;
                        if (currentView != null) {
                            currentView.hideProgress();
                        }

                    }

                    @Override
                    public void onResponse(@NotNull Call<StatEntity> call,
                                  @NotNull Response<StatEntity> response) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        Intrinsics.checkNotNullParameter(response, "response");
                        StatView currentView = view;
                        if (currentView != null) {
                            // Here progress is hidden before the result is shown, and a null body
                            // is skipped, so showStat is never called with null.
                            currentView.hideProgress();
                        }

                        currentView = view;
                        StatEntity body = response.body();
                        if (currentView != null && body != null) {
                            currentView.showStat(body);
                        }

                    }
                });
        return Unit.INSTANCE;
    }
}
