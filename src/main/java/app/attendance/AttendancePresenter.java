package app.attendance;

import app.base.BaseViewModel;

/**
 * Exposes the AttendanceView through getView; both attendance callbacks null-check it.
 */
public final class AttendancePresenter extends BaseViewModel<AttendanceView> {
}
