/*
 * Meeting save screen contract, told whether an add or update succeeded.
 */
package app.meeting.save;

import app.base.BaseView;

public interface MeetingSaveView extends BaseView {
    void onSaveResult(boolean success);
}
