/*
 * Retrofit callback for updating a reflection. On any response it copies the edited values into
 * the held entity, then reports a saved flag together with that entity; on failure it reports
 * false with no entity.
 */
package d.a.a.a.v1.reflection;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ReflectionEntity;

import app.network.BaseCallback;

import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

import v.t.o;

public final class ReflectionUpdateCallback extends BaseCallback<BaseEntity> {
    public final boolean isDraft;

    public final ReflectionPresenter presenter;

    public final ReflectionEntity reflection;

    public final List teamMembers;

    /**
     * The positions are 0 title, 1 reflection type, 2 reflection text, 3 notes and 4 media urls;
     * the array needs at least five entries or onResponse throws.
     */
    public final String[] values;

    public ReflectionUpdateCallback(ReflectionPresenter reflectionPresenter, ReflectionEntity reflectionEntity, String[] strArr, List list, boolean z) {
        this.presenter = reflectionPresenter;
        this.reflection = reflectionEntity;
        this.values = strArr;
        this.teamMembers = list;
        this.isDraft = z;
    }

    @Override
    public void onFailure(Call<BaseEntity> call, Throwable th) {
        super.onFailure(call, th);
        ReflectionView reflectionView = this.presenter.view;
        if (reflectionView != null) {
            reflectionView.onReflectionSaved(false, null);
        }
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        // These setters run for every response, whatever the result string, so the entity changes
        // in place even when the flag turns out false.
        this.reflection.setTitle(this.values[0]);
        this.reflection.setReflection(this.values[2]);
        this.reflection.setReflectionType(this.values[1]);
        this.reflection.setNotes(this.values[3]);
        this.reflection.setMediaUrls(this.values[4]);
        this.reflection.setTeamMembers(this.teamMembers);
        this.reflection.setDraft(this.isDraft);
        ReflectionView reflectionView = this.presenter.view;
        if (reflectionView != null) {
            BaseEntity baseEntity = response.body();
            // A null body sends null into z.s.f.e together with "reflection_updated".
            reflectionView.onReflectionSaved(z.s.f.e(baseEntity != null ? baseEntity.getResult() : null, "reflection_updated", false, 2), this.reflection);
        }
    }
}
