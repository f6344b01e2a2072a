/*
 * Loads every staff member for the current session and hands the list to the reflection view,
 * showing progress while the Retrofit call runs.
 */
package d.a.a.a.v1.reflection;

import au.com.dortelio.entity.UserEntity;

import app.base.BaseViewModel;
import app.network.BaseCallback;
import app.network.UserService;
import app.session.SessionPrefs;

import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

public final class ReflectionPresenter extends BaseViewModel<ReflectionView> {
    public final void loadTeamMembers() {
        ReflectionView reflectionView = this.view;
        if (reflectionView != null) {
            reflectionView.showProgress();
        }
        // Centre id, user id and token come from session prefs at call time. The call is queued
        // asynchronously with an anonymous callback that reads the presenter's view again at each
        // step.
        new UserService().userApi.getAllStaff(SessionPrefs.getCentreId(), SessionPrefs.getUserId(), SessionPrefs.getUserToken()).enqueue(new BaseCallback<List<UserEntity>>() {
            @Override
            public void onFailure(Call<List<UserEntity>> call, Throwable th) {
                super.onFailure(call, th);
                ReflectionView membersView = ReflectionPresenter.this.view;
                if (membersView != null) {
                    // On failure the view still gets showMembers, with null, before progress is
                    // hidden, so showMembers must accept null.
                    membersView.showMembers(null);
                }
                ReflectionView loadingView = ReflectionPresenter.this.view;
                if (loadingView != null) {
                    loadingView.hideProgress();
                }
            }

            @Override
            public void onResponse(Call<List<UserEntity>> call, Response<List<UserEntity>> response) {
                ReflectionView loadingView = ReflectionPresenter.this.view;
                if (loadingView != null) {
                    loadingView.hideProgress();
                }
                ReflectionView membersView = ReflectionPresenter.this.view;
                if (membersView != null) {
                    // Here progress is hidden first. response.body() is null for an unsuccessful
                    // HTTP response, so null can reach showMembers on this path too.
                    membersView.showMembers(response.body());
                }
            }
        });
    }
}
