/*
 * Binds BaseViewModel to MeetingDetailView; the attendance update consumers read its view field.
 */
package app.meeting.detail;

import app.base.BaseViewModel;

public final class MeetingDetailPresenter extends BaseViewModel<MeetingDetailView> {
}
