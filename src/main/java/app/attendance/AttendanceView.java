/*
 * Screen contract for the attendance presenter: showStaff receives the loaded list, and showSaved
 * follows each save response.
 */
package app.attendance;

import app.base.BaseView;

import au.com.dortelio.entity.UserEntity;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public interface AttendanceView extends BaseView {
    void showStaff(@Nullable List<UserEntity> userEntities);

    void showSaved();
}
