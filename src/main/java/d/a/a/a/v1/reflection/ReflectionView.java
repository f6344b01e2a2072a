/*
 * View contract for the reflection screen: a saved flag with an optional entity, and the staff
 * list, which may be null.
 */
package d.a.a.a.v1.reflection;

import au.com.dortelio.entity.ReflectionEntity;
import au.com.dortelio.entity.UserEntity;

import app.base.BaseView;

import java.util.List;

public interface ReflectionView extends BaseView {
    void onReflectionSaved(boolean z, ReflectionEntity reflectionEntity);

    void showMembers(List<UserEntity> list);
}
