/*
 * View contract that receives the grouped user list and whether the evacuation was recorded.
 */
package app.evacuation;

import au.com.dortelio.entity.UserEntity;

import app.base.BaseView;

import java.util.List;

@SuppressWarnings("ALL")
public interface EvacuationView extends BaseView {

    void showUsers(List<UserEntity> users);

    void showRecordedState(boolean isRecorded);
}
