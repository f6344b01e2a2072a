/*
 * Loads a child's details from a raw response body and shows them on the view. The body goes
 * through UserRequests.handleTokenResponse with a StringResultCallback that fills the shared
 * result holder. That string is then parsed with Gson using ChildDetailDeserializer. Progress is
 * hidden on every path, including a parse error, which only skips showChildDetail.
 */
package app.childdetail;

import okhttp3.ResponseBody;

import android.app.Activity;

import au.com.dortelio.entity.ChildDetailEntity;

import com.google.gson.GsonBuilder;

import retrofit2.Call;
import retrofit2.Response;

import app.base.BaseView;
import app.network.BaseCallback;
import app.session.UserRequests;
import app.report.json.ChildDetailDeserializer;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class ChildDetailCallback extends BaseCallback<ResponseBody> {
    public final Activity activity;
    public final ChildDetailPresenter presenter;

    public ChildDetailCallback(ChildDetailPresenter presenter, Activity activity) {
        super();
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        super.onFailure(call, t);
        BaseView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        ObjectRef<String> result = new ObjectRef<>();
        // Starts empty, so parsing has a defined input if the callback never reports success.
        result.element = "";
        UserRequests.handleTokenResponse(activity, response.body(), new StringResultCallback(result));
        try {
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(ChildDetailEntity.class, new ChildDetailDeserializer());
            // Reads result after handleTokenResponse returns, so it sees only a value set before
            // then.
            ChildDetailEntity entity = builder.create().fromJson(result.element, ChildDetailEntity.class);
            ChildDetailView view = presenter.view;
            if (view != null) {
                view.showChildDetail(entity);
            }
        } catch (Exception e) {
        }
        // Runs whether or not parsing threw, so a bad body still clears the progress indicator.
        BaseView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }
}
