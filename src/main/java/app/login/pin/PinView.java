/*
 * Receives the PIN login outcome: a user, or null when the request fails.
 */
package app.login.pin;

import au.com.dortelio.entity.UserEntity;

import app.base.BaseView;

public interface PinView extends BaseView {
    void onUserLoaded(UserEntity userEntity);
}
