/*
 * View contract that receives one employee to display; the consumers here pass null when there is
 * none.
 */
package app.employee.details;

import au.com.dortelio.entity.UserEntity;

import app.base.BaseView;

public interface EmployeeDetailsView extends BaseView {
  void showEmployee(UserEntity userEntity);
}
