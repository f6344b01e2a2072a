package app.lorronex;

import au.com.dortelio.entity.DayAvailabilityEntity;
import au.com.dortelio.entity.UserEntity;

import app.base.BaseView;

import java.util.List;

/**
 * View fed by the lorronex callbacks with day availability, users and server result strings.
 */
public interface ScheduleView extends BaseView {

    void showDayAvailability(List<DayAvailabilityEntity> items);

    void showUsers(List<UserEntity> items);

    void showResult(String result);
}
