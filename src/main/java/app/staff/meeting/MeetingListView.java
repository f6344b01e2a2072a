/*
 * View contract that receives the loaded staff meetings for display.
 */
package app.staff.meeting;

import au.com.dortelio.entity.MeetingEntity;

import app.base.BaseView;

import java.util.List;

public interface MeetingListView extends BaseView {

    void showMeetings(List<MeetingEntity> items);
}
