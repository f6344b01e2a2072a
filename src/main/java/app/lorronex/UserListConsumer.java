/*
 * An RxJava consumer for a list of users that copies each entity's child value into its name, then
 * passes that same list to the schedule view.
 */
package app.lorronex;

import au.com.dortelio.entity.UserEntity;

import java.util.List;

import io.reactivex.functions.Consumer;

public final class UserListConsumer<T> implements Consumer {

    public final SchedulePresenter presenter;

    @Override
    public void accept(Object o) {
        List value = (List) o;
        // The list is changed in place, and this happens even when no view is attached.
        for (UserEntity entity : (List<UserEntity>) value) {
            entity.setName(entity.getChild());
        }
        ScheduleView view = presenter.view;
        if (view != null) {
            view.showUsers(value);
        }
    }

    public UserListConsumer(SchedulePresenter presenter) {
        super();
        this.presenter = presenter;
    }
}
