/*
 * Process-wide static list of UserEntity objects, starting empty; setUsers stores the caller's
 * list reference itself, not a copy.
 */
package app.session;

import au.com.dortelio.entity.UserEntity;

import java.util.ArrayList;

public final class UserCache {
    public static final UserCache INSTANCE = null;
    public static ArrayList<UserEntity> users = new ArrayList<>();

    public static final void setUsers(ArrayList<UserEntity> arrayList) {
        UserCache.users = arrayList;
    }
}
