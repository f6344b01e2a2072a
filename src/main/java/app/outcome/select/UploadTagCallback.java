/*
 * Handles the upload-tag response. It gives the returned entity a copy of the group names and may
 * add a fixed list of options, then shows the entity and hides progress. The options are added
 * only when the PREF_CONFIG_UPLOAD_TAG_ABORIGINAL_WAY preference is true. They are eight
 * OutcomeEntity objects built from string resources, and any that match the outcomes passed in are
 * already selected.
 */
package app.outcome.select;

import android.content.Context;

import app.network.BaseCallback;
import app.session.Prefs;
import au.com.dortelio.entity.OutcomeEntity;
import au.com.dortelio.entity.UploadTagEntity;
import au.com.dortelio.eu.R;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public final class UploadTagCallback extends BaseCallback<UploadTagEntity> {
    public final OutcomePresenter presenter;
    public final String[] groupNames;
    public final Context context;
    public final List<OutcomeEntity> selectedOutcomes;

    public UploadTagCallback(OutcomePresenter presenter, String[] groupNames, Context context,
                             List<OutcomeEntity> selectedOutcomes) {
        this.presenter = presenter;
        this.groupNames = groupNames;
        this.context = context;
        this.selectedOutcomes = selectedOutcomes;
    }

    @Override
    public void onResponse(Call<UploadTagEntity> call, Response<UploadTagEntity> response) {
        if (response.body() != null) {
            // Arrays.copyOf gives the entity its own array, so later changes to the caller's
            // groupNames array do not reach it.
            response.body().groupData(Arrays.copyOf(groupNames, groupNames.length));
            UploadTagEntity uploadTag = response.body();
            if (Prefs.INSTANCE.getBoolean("PREF_CONFIG_UPLOAD_TAG_ABORIGINAL_WAY")) {

                ArrayList<OutcomeEntity> aboriginalWays = new ArrayList<>();

                aboriginalWays.add(new OutcomeEntity(context.getString(R.string.boomerang_story_sharing)));
                aboriginalWays.add(new OutcomeEntity(context.getString(R.string.boomerang_learning_map)));
                aboriginalWays.add(new OutcomeEntity(context.getString(R.string.boomerang_non_verbal)));
                aboriginalWays.add(new OutcomeEntity(context.getString(R.string.boomerang_sym_and_image)));
                aboriginalWays.add(new OutcomeEntity(context.getString(R.string.boomerang_land_links)));
                aboriginalWays.add(new OutcomeEntity(context.getString(R.string.boomerang_non_linear)));
                aboriginalWays.add(new OutcomeEntity(context.getString(R.string.boomerang_deconstruct)));
                aboriginalWays.add(new OutcomeEntity(context.getString(R.string.boomerang_community)));

                // Each option is matched by comparing getOutcome on both entities, so a selection
                // carries over only on an exact match. For example, a selected outcome whose
                // outcome equals the text of R.string.boomerang_land_links preselects that option.
                // A null or empty selection leaves all eight options as they were constructed.
                if (selectedOutcomes != null && !selectedOutcomes.isEmpty()) {
                    for (OutcomeEntity it : selectedOutcomes) {
                        for (OutcomeEntity way : aboriginalWays) {
                            if (Objects.equals(it.getOutcome(), way.getOutcome())) {
                                way.setSelected(true);
                                break;
                            }
                        }
                    }
                }

                if (uploadTag != null) {
                    uploadTag.setAboriginalWays(aboriginalWays);
                }
            }

            OutcomeView view = presenter.view;
            if (view != null) {
                // The view receives the same body object that was just given the group names and
                // options.
                view.showUploadTag(response.body());
            }

        }
        // This runs whether or not the body was null, and onFailure makes the same call. The view
        // therefore gets hideProgress however the request ends.
        OutcomeView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void onFailure(Call<UploadTagEntity> call, Throwable t) {
        // super.onFailure runs before progress is hidden, so the base class's failure handling is
        // kept.
        super.onFailure(call, t);
        OutcomeView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }
}
