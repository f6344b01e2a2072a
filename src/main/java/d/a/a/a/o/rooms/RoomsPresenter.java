package d.a.a.a.o.rooms;

import app.base.BaseViewModel;

/**
 * Presenter for the rooms screen whose view field RoomsCallback reads.
 */
public final class RoomsPresenter extends BaseViewModel<RoomsView> {
}
