package app.report.calvotor;

import app.base.BaseView;
import au.com.dortelio.entity.UserEntity;

import java.util.List;

/**
 * View contract for the sleep screen; showAttendances also receives null from the error consumer.
 */
public interface SleepView extends BaseView {

    void showAttendances(List<UserEntity> userList);

    void showRecordedMessage(String message);
}
