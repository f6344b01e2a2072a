/*
 * Holds the optional RoomView that the room callbacks read and check for null.
 */
package app.room;

import app.base.BaseViewModel;

public final class RoomPresenter extends BaseViewModel<RoomView> {
}
