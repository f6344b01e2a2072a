package app.employee.details2;

import app.base.BaseView;
import au.com.dortelio.entity.UserEntity;
import io.reactivex.functions.Consumer;
import java.util.List;

/**
 * Passes only the first user of a non-empty list to the view, then calls hideProgress on every
 * emission, empty or not.
 */
public final class UserListConsumer<T> implements Consumer<List<UserEntity>> {

    public final UserPresenter presenter;

    public UserListConsumer(UserPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(List lists) {
        List it = lists;
        // A null list and an empty list are treated alike: onUserLoaded is skipped.
        boolean isNullOrEmpty =
                it != null && !it.isEmpty() ? false : true;

        if (!isNullOrEmpty) {
            UserView v = presenter.view;
            if (v != null)
                v.onUserLoaded((UserEntity) it.get(0));
        }

        BaseView v2 = presenter.view;
        if (v2 != null) {
            v2.hideProgress();
        }
    }
}
