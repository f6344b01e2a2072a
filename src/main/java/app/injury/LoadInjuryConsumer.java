package app.injury;

import au.com.dortelio.entity.InjuryEntity;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Shows only the first returned injury, or null when the list is null or empty. hideProgress is
 * called afterwards in every case.
 */
public final class LoadInjuryConsumer<T> implements Consumer {

    public final InjuryRequestBuilder presenter;

    public LoadInjuryConsumer(InjuryRequestBuilder presenter) {
        super();

        this.presenter = presenter;
    }

    @Override
    public void accept(Object o) {
        final List<InjuryEntity> t = (List<InjuryEntity>) o;

        if (t == null || t.isEmpty()) {
            final InjuryView view = presenter.view;
            if (view != null) {
                view.showInjury(null);
            }
        } else {
            final InjuryView view = presenter.view;
            if (view != null) {
                view.showInjury(t.get(0));
            }
        }

        InjuryView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }
}
