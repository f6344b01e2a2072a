/*
 * Staff screen contract: it receives the loaded staff list and the name of a newly added member.
 */
package d.a.a.a.k.staff;

import au.com.dortelio.entity.UserEntity;

import app.base.BaseView;

import java.util.List;

public interface StaffView extends BaseView {

    void showStaff(List<UserEntity> list);

    void showStaffAdded(String str);
}
