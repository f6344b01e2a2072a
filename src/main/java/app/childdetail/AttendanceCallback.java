/*
 * Turns the server's reply to an attendance request into a message on the child-detail view. Every
 * path hides the progress indicator. A result of "recorded" or "already_attending" picks a
 * localized string filled with the child's name. Any other result, including null, still reaches
 * showMessage, as an empty string. A missing body and a transport error both go through onFailure,
 * which runs the shared base handling first.
 */
package app.childdetail;

import android.content.Context;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.eu.R;

import retrofit2.Call;
import retrofit2.Response;

import app.base.BaseView;
import app.network.BaseCallback;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.Locale;

public final class AttendanceCallback extends BaseCallback<BaseEntity> {
    public final Context context;
    public final ChildDetailPresenter presenter;
    public final UserEntity user;

    public AttendanceCallback(ChildDetailPresenter presenter, Context ctx, UserEntity user) {
        super();
        this.presenter = presenter;
        this.context = ctx;
        this.user = user;
    }

    @Override
    public void onFailure(Call<BaseEntity> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // The base callback handles the error first; progress is hidden afterwards, and only while
        // the presenter still has a view attached.
        super.onFailure(call, t);
        BaseView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        // Starts empty, so an unrecognised result shows a blank message instead of skipping
        // showMessage.
        String message = "";
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        BaseView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
        Object body = response.body();
        // A reply without a body is passed on as a failure.
        if (body == null) {
            // Routing through onFailure means the base failure handling also runs for a reply with
            // no body.
            onFailure(call, new IllegalStateException("Response has no body: " + response.code()));
            return;
        }
        String result = ((BaseEntity) body).getResult();
        if (result != null) {
            // The hash comparison is only a quick pre-check and equals decides, so a different
            // string with a colliding hash falls through to the empty message.
            int hashCode = result.hashCode();
            if (hashCode != -799233872) {
                if (hashCode == 761264097 && result.equals("already_attending")) {
                    Locale locale = Locale.US;
                    String string = context.getString(R.string.err_child_already_attending);
                    Intrinsics.checkNotNullExpressionValue(string, "ctx.getString(R.string.e…_child_already_attending)");
                    // Formats with Locale.US and exactly one argument, the user's name, so the
                    // resource string is expected to hold a single placeholder.
                    message = String.format(locale, string, Arrays.copyOf(new Object[]{user.getName()}, 1));
                    Intrinsics.checkNotNullExpressionValue(message, "java.lang.String.format(locale, format, *args)");
                }
            } else if (result.equals("recorded")) {
                Locale locale = Locale.US;
                String string = context.getString(R.string.msg_added_to_attendance_list);
                Intrinsics.checkNotNullExpressionValue(string, "ctx.getString(R.string.m…added_to_attendance_list)");
                message = String.format(locale, string, Arrays.copyOf(new Object[]{user.getName()}, 1));
                Intrinsics.checkNotNullExpressionValue(message, "java.lang.String.format(locale, format, *args)");
            }
        }
        BaseView view2 = presenter.view;
        if (view2 != null) {
            view2.showMessage(message);
        }
    }
}
