/*
 * An RxJava consumer that receives each search string and shows it as message text on the
 * presenter's view, doing nothing while no view is attached.
 */
package app.roster;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class SearchTextConsumer<T> implements Consumer {
    public final RosterPresenter presenter;

    public SearchTextConsumer(RosterPresenter rosterPresenter) {
        this.presenter = rosterPresenter;
    }

    @Override
    public void accept(Object o) {
        String s = (String) o;
        RosterView rosterView = this.presenter.view;
        if (rosterView != null) {
            // A null value throws here, but only when a view is attached.
            Intrinsics.checkNotNullExpressionValue(s, "it");
            rosterView.showMessageText(s);
        }
    }
}
