/*
 * Receives the list built by FilterCallable and passes it to the presenter's view. It repeats the
 * test FilterCallable used, whether the filter equals the my-shift string, and sends that flag to
 * showRostersForFilter.
 */
package app.roster;

import android.content.Context;

import au.com.dortelio.entity.RosterEntity;
import au.com.dortelio.eu.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class FilterResultConsumer<T> implements Consumer<ArrayList<RosterEntity>> {

    public final RosterPresenter repository;

    public final String filter;

    public final Context context;

    public FilterResultConsumer(final RosterPresenter repository, final String filter, final Context context) {
        this.repository = repository;
        this.filter = filter;
        this.context = context;
    }

    @Override
    public final void accept(final ArrayList<RosterEntity> it) {
        final RosterView rosterView = repository.view;
        // With no view attached, nothing is shown and the list is dropped.
        if (rosterView != null) {
            Intrinsics.checkNotNullExpressionValue(it, "it");
            rosterView.showRostersForFilter(it, Intrinsics.areEqual(filter, context.getString(R.string.my_shift)));
        }
    }
}
