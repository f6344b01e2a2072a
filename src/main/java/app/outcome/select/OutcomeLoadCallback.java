/*
 * Receives the outcome list and marks as selected each entry whose tag matches a tag from the
 * outcomes given at construction. It then hides progress and shows the list, in that order.
 */
package app.outcome.select;

import app.network.BaseCallback;
import au.com.dortelio.entity.OutcomeEntity;

import retrofit2.Call;
import retrofit2.Response;

import java.util.List;
import java.util.Objects;

public final class OutcomeLoadCallback extends BaseCallback<List<OutcomeEntity>> {
    public final OutcomePresenter presenter;
    public final List<OutcomeEntity> outcomes;

    public OutcomeLoadCallback(OutcomePresenter presenter, List<OutcomeEntity> outcomes) {
        this.presenter = presenter;
        this.outcomes = outcomes;
    }

    @Override
    public void onResponse(Call<List<OutcomeEntity>> call, Response<List<OutcomeEntity>> response) {
        if (outcomes != null && response.body() != null) {
            for (OutcomeEntity it : outcomes) {
                List<OutcomeEntity> responseOutcome = response.body();
                // For each given outcome, only the first response entry with a matching tag is
                // marked. For example, given one outcome tagged "x" and two response entries
                // tagged "x", only the first is selected. Objects.equals also pairs null tags.
                for (OutcomeEntity res : responseOutcome) {
                    if (Objects.equals(it.getTag(), res.getTag())) {
                        res.setSelected(true);
                        break;
                    }
                }
            }
        }
        OutcomeView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
        OutcomeView outcomeView = presenter.view;
        if (outcomeView != null) {
            outcomeView.showOutcomes(response.body());
        }
    }
}
