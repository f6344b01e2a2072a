/*
 * Compares two UserEntity objects by passing their names to g.q; a non-UserEntity argument throws
 * on the cast.
 */
package d.a.a.a.k.staff;

import au.com.dortelio.entity.UserEntity;

import java.util.Comparator;

import m.h.d.w.g;

public final class StaffNameComparator<T> implements Comparator<T> {

    @Override
    public final int compare(T t, T t2) {
        return g.q(((UserEntity) t).getName(), ((UserEntity) t2).getName());
    }
}
