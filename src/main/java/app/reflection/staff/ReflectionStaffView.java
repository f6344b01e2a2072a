/*
 * Staff screen contract that adds, on top of the base view, a method taking the fetched staff list
 * to show.
 */
package app.reflection.staff;

import au.com.dortelio.entity.UserEntity;

import java.util.List;

import app.base.BaseView;

public interface ReflectionStaffView extends BaseView {

    void showStaff(List<UserEntity> staffs);
}
