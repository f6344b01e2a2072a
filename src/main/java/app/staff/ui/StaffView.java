/*
 * View contract that receives the staff list from StaffListCallback.
 */
package app.staff.ui;

import app.base.BaseView;

import au.com.dortelio.entity.UserEntity;

import java.util.List;

public interface StaffView extends BaseView {
    void showStaffList(List<UserEntity> staffList);
}
