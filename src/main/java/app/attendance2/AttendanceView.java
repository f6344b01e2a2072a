/*
 * Display callbacks that attendance screens implement on top of BaseView: a progress toggle, lists
 * of notes, reports, users, settings and visitors, and single messages, entities or visitors. The
 * interface declares only these methods and has no state.
 */
package app.attendance2;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.entity.UserEntity;

import app.base.BaseView;

import java.util.List;

public interface AttendanceView extends BaseView {
    void setProgressVisible(boolean visible);

    void showChildNotes(List<? extends BaseEntity> notes);

    void showReports(List<ReportEntity> reports, String firstValue, String secondValue);

    void showUsers(List<UserEntity> users);

    void showSettings(List<? extends SettingEntity> settings);

    void showMessage2(String message);

    void showEntity(BaseEntity entity);

    void showVisitors(List<UserEntity> visitors);

    void showVisitor(UserEntity visitor);

}
