/*
 * A Retrofit callback for a waitlist request. When the server answers "added_to_waitlist", it
 * shows an OK dialog with a localized notice through UiHelper and then hides the schedule view's
 * progress. Any other result, a null body or a failed call only hides progress.
 */
package app.lorronex;

import android.content.Context;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.eu.R;

import app.network.BaseCallback;
import app.session.UiHelper;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

public final class WaitlistCallback extends BaseCallback<BaseEntity> {

    public final SchedulePresenter presenter;
    /**
     * Used both to load the notice string and to host the dialog.
     */
    public final Context context;

    @Override
    public void onFailure(Call<BaseEntity> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        ScheduleView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        BaseEntity body = response.body();
        // areEqual accepts null, so a missing body or result counts as not equal instead of
        // throwing.
        if (Intrinsics.areEqual(body != null ? body.getResult() : null, "added_to_waitlist")) {
            UiHelper helper = UiHelper.INSTANCE;
            Context ctx = context;
            String string = ctx.getString(R.string.you_will_be_notice_if_spot_made_avai);
            Intrinsics.checkNotNullExpressionValue(string, "ctx.getString(R.string.y…notice_if_spot_made_avai)");
            // The dialog does not depend on an attached view; only hiding progress does.
            helper.showOkDialog(ctx, string);
        }
        ScheduleView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }

    public WaitlistCallback(SchedulePresenter presenter, Context context) {
        super();
        this.presenter = presenter;
        this.context = context;
    }
}
