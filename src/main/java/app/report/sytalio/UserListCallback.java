package app.report.sytalio;

import android.content.SharedPreferences;

import au.com.dortelio.entity.UserEntity;

import app.network.BaseCallback;
import app.session.Prefs;
import app.session.UserRequests;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Loads the user list for the sytalio screen. filter holds the value the request was made with.
 */
public final class UserListCallback extends BaseCallback<List<UserEntity>> {
    public final SytalioPresenter presenter;
    public final String filter;

    public UserListCallback(SytalioPresenter sytalioPresenter, String str) {
        this.presenter = sytalioPresenter;
        this.filter = str;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        super.onFailure(call, t);
        SytalioReportView sytalioReportView = this.presenter.view;
        if (sytalioReportView != null) {
            // On failure the view gets null rather than an empty list.
            sytalioReportView.showUsers(null);
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        SharedPreferences preferences = Prefs.preferences;
        boolean groupingEnabled = false;
        if (preferences != null) {
            groupingEnabled = preferences.getBoolean("PREF_CONFIG_SYTALIO_GROUPING", false);
        }
        // Grouping happens only when PREF_CONFIG_SYTALIO_GROUPING is on and the filter is "-".
        // Missing preferences count as off, and any other filter passes the list through
        // ungrouped.
        if (groupingEnabled && Intrinsics.areEqual(this.filter, "-")) {
            List<UserEntity> users = UserRequests.groupUsersByRoom((ArrayList) response.body());
            SytalioReportView sytalioReportView = this.presenter.view;
            if (sytalioReportView != null) {
                sytalioReportView.showUsers(users);
            }
            return;
        }
        SytalioReportView reportView = this.presenter.view;
        if (reportView != null) {
            // A null body reaches the view as null.
            reportView.showUsers((List) response.body());
        }
    }
}
