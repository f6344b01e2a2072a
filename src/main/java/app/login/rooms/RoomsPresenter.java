/*
 * Adds nothing to BaseViewModel; the room and report listeners read its RoomReportView through the
 * inherited view field.
 */
package app.login.rooms;

import app.base.BaseViewModel;

public final class RoomsPresenter extends BaseViewModel<RoomReportView> {
}
