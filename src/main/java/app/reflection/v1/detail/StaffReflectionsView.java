/*
 * View contract through which the presenter hands the loaded reflections to the screen.
 */
package app.reflection.v1.detail;

import au.com.dortelio.entity.ReflectionEntity;

import java.util.List;

import app.base.BaseView;

public interface StaffReflectionsView extends BaseView {
    void showReflections(List<ReflectionEntity> reflections);
}
