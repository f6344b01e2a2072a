/*
 * Receives the room-grouped user list that NotTaggedCallback builds.
 */
package app.notTagged;

import au.com.dortelio.entity.UserEntity;

import app.base.BaseView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface NotTaggedView extends BaseView {

    void showNotTagged(@NotNull List<UserEntity> list);
}
