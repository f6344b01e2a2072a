package app.room.report;

import app.base.BaseViewModel;

/**
 * Holds the RoomReportView that the room report callbacks read, which they treat as possibly null.
 */
public final class RoomReportPresenter extends BaseViewModel<RoomReportView> {

}
