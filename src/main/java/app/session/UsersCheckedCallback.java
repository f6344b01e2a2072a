/*
 * Passes a fetched user list to a UserListCallback, with the users the caller already holds marked
 * as checked. Entries are matched by id. A null body or a failed request delivers null instead.
 */
package app.session;

import app.network.BaseCallback;
import app.privitix.UserListCallback;

import au.com.dortelio.entity.UserEntity;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class UsersCheckedCallback extends BaseCallback {
    public final UserListCallback callback;
    public final List users;

    @Override
    public void onResponse(final Call call, final Response response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");

        final List mUsers = (List) response.body();

        if (mUsers == null) {
            callback.onUsersLoaded(null);
        }
        else {

            // A null list of known users skips the marking, and the response list is delivered
            // unchanged.
            final List users = this.users;
            if (null != users) {
                // Each known user marks only its first id match in the response and then stops, so
                // a duplicate id further on stays unchecked. The work grows with the product of
                // the two list sizes.
                for (final UserEntity user : (List<UserEntity>) users) {
                    for (final UserEntity mUser : (List<UserEntity>) mUsers) {
                        if (Intrinsics.areEqual(user.getId(), mUser.getId())) {
                            mUser.setChecked(true);
                            break;
                        }
                    }
                }

            }
            callback.onUsersLoaded(mUsers);
        }
    }

    public UsersCheckedCallback(final UserListCallback callback, final List users) {
        this.callback = callback;
        this.users = users;
    }

    @Override
    public void onFailure(final Call call, final Throwable throwable) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(throwable, "t");
        // A failure goes straight to the listener as null, and BaseCallback.onFailure is not
        // invoked.
        callback.onUsersLoaded(null);
    }
}
