/*
 * Owns one Retrofit callback for feedback requests that reports through the presenter's view.
 * Progress is hidden first on both paths. On a response, success is true only if the body's result
 * is "updated" or "feedback_recorded"; a failure hides progress but sends no result to the view.
 */
package app.feedback;

import au.com.dortelio.entity.BaseEntity;

import app.base.BaseViewModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Objects;

@SuppressWarnings("WeakerAccess")
public final class FeedbackPresenter extends BaseViewModel<FeedbackView> {

    public final Callback<BaseEntity> callback = new Callback<BaseEntity>() {
        @Override
        public void onFailure(Call<BaseEntity> call, Throwable t) {
            if (view != null)
                view.hideProgress();
        }

        @Override
        public void onResponse(Call<BaseEntity> call,
                               Response<BaseEntity> response) {
            if (view != null)
                view.hideProgress();
            // Stays false for a null body, so a response with no body is reported as a failed
            // submission.
            boolean result = false;
            if (response.body() != null) {
                result = Objects.equals(response.body().getResult(), "updated") ||
                        Objects.equals(response.body().getResult(), "feedback_recorded");
            }
            if (view != null)
                view.showFeedbackResult(result);
        }
    };
}
