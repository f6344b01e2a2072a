/*
 * Retrofit callback for creating a reflection. It reports a saved flag to the view and passes null
 * as the entity, on success and on failure alike.
 */
package d.a.a.a.v1.reflection;

import au.com.dortelio.entity.BaseEntity;

import app.network.BaseCallback;

import retrofit2.Call;
import retrofit2.Response;

import v.t.o;

public final class ReflectionCreateCallback extends BaseCallback<BaseEntity> {
    public final ReflectionPresenter presenter;

    public ReflectionCreateCallback(ReflectionPresenter reflectionPresenter) {
        this.presenter = reflectionPresenter;
    }

    @Override
    public void onFailure(Call<BaseEntity> call, Throwable th) {
        // The base handler runs first; the view then gets false with no entity.
        super.onFailure(call, th);
        ReflectionView reflectionView = this.presenter.view;
        if (reflectionView != null) {
            reflectionView.onReflectionSaved(false, null);
        }
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        ReflectionView reflectionView = this.presenter.view;
        if (reflectionView != null) {
            BaseEntity baseEntity = response.body();
            // A null body, which Retrofit gives for an unsuccessful response, sends a null result
            // into z.s.f.e together with "reflection_added".
            reflectionView.onReflectionSaved(z.s.f.e(baseEntity != null ? baseEntity.getResult() : null, "reflection_added", false, 2), null);
        }
    }
}
