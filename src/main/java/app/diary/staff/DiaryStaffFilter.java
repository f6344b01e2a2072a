/*
 * Filters diaries down to those the current user may see: diaries with no assigned staff always
 * pass, and assigned ones pass only when the stored user id is in their staff list. The single
 * shared instance is built in the static block.
 */
package app.diary.staff;

import android.content.Context;
import android.content.SharedPreferences;

import au.com.dortelio.entity.DiaryEntity;

import app.session.Prefs;

import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Collection;

public final class DiaryStaffFilter<T> implements Predicate {
    public static final DiaryStaffFilter INSTANCE;

    @Override
    public final boolean test(Object it) {
        DiaryEntity diary = (DiaryEntity) it;
        Collection staffIds = diary.getStaffId();
        boolean visible = true;
        // Diaries assigned to staff only pass when the current user is one of them.
        if (staffIds != null && !staffIds.isEmpty()) {
            ArrayList<String> assignedStaff = diary.getStaffId();
            String userId = "";
            // Each test reloads the shared Prefs.preferences and Prefs.editor from Prefs.context
            // as a side effect; with no context both become null and the user id stays empty.
            Context context = Prefs.context;
            if (context != null) {
                SharedPreferences sharedPreferences = context.getSharedPreferences(Prefs.CUSTOM_SHARED_PREFERENCES, 0);
                Prefs.preferences = sharedPreferences;
                Prefs.editor = sharedPreferences.edit();
            } else {
                Prefs.editor = null;
                Prefs.preferences = null;
            }
            SharedPreferences preferences = Prefs.preferences;
            if (preferences != null) {
                String storedId = preferences.getString("pref_user_id", "");
                if (storedId != null) {
                    userId = storedId;
                }
            }
            // For example, staff ids [u1, u2] with stored id u2 pass; with stored id u3 the diary
            // is hidden.
            if (!assignedStaff.contains(userId)) {
                visible = false;
            }
        }
        return visible;
    }

    static {
        DiaryStaffFilter filter = new DiaryStaffFilter();
        INSTANCE = filter;
    }
}
