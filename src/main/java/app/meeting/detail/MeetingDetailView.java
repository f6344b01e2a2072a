/*
 * Meeting detail contract, told by the update consumers whether the attendance update succeeded.
 */
package app.meeting.detail;

import app.base.BaseView;

public interface MeetingDetailView extends BaseView {
    void onUpdateResult(boolean success);
}
