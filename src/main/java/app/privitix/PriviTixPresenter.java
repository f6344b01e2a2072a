/*
 * Loads the data for the PriviTix screen and filters its users. loadUsers and loadRooms send
 * network calls whose callbacks pass the results to the attached view. loadRooms puts an "all"
 * entry first and, when asked, a focus group entry last. loadFocusGroup parses a saved JSON list
 * from shared preferences. loadFilterUsers works synchronously: it narrows the children either to
 * the focus group or to the checked rooms and weekdays. Each callback checks for a null view, so
 * results that arrive after the view is gone are dropped.
 */
package app.privitix;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.eu.R;

import com.google.gson.Gson;

import app.base.BaseViewModel;
import app.network.DataService;
import app.session.Prefs;
import app.session.RoomListCallback;
import app.session.RoomsResponseCallback;
import app.session.SessionPrefs;
import app.session.UsersCheckedCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class PriviTixPresenter extends BaseViewModel<PriviTixView> {

  /**
   * The passed users go to UsersCheckedCallback together with the listener, and the loaded list
   * reaches showUsers only while a view is attached.
   */
  public void loadUsers(final List<UserEntity> users) {
    final UserListCallback callBack = new UserListCallback() {
      @Override
      public void onUsersLoaded(final List<UserEntity> users) {
        final PriviTixView view = PriviTixPresenter.this.view;
        if (null != view) {
          view.showUsers(users);
        }
      }
    };
    new DataService().dataApi
        .getChildren(SessionPrefs.getCentreId(), SessionPrefs.getUserId(),
            SessionPrefs.getUserToken())
        .enqueue(new UsersCheckedCallback(callBack, users));
  }

  /**
   * The saved value is read under "pref_user_focus_group" and defaults to an empty string. Gson
   * returns null for empty JSON, so showFocusGroup can receive null.
   */
  public void loadFocusGroup() {
    String focusGroup = "";
    // Reopens the shared preferences with the current context before reading them
    final Context context = Prefs.context;
    if (null != context) {
      final SharedPreferences sharedPreferences =
          context.getSharedPreferences(Prefs.CUSTOM_SHARED_PREFERENCES, 0);
      Prefs.preferences = sharedPreferences;
      Prefs.editor = sharedPreferences.edit();
    } else {
      Prefs.editor = null;
      Prefs.preferences = null;
    }
    final SharedPreferences preferences = Prefs.preferences;
    if (null != preferences) {
      final String saved = preferences.getString("pref_user_focus_group", "");
      if (null != saved) {
        focusGroup = saved;
      }
    }
    final Type type = new FocusGroupTypeToken().getType();
    final List<UserEntity> users = new Gson().fromJson(focusGroup, type);
    final PriviTixView view = this.view;
    if (null != view) {
      view.showFocusGroup(users);
    }
  }

  /**
   * isShowFocus decides whether a focus group entry is added to the room list.
   */
  public void loadRooms(final Activity activity, final boolean isShowFocus) {
    final RoomListCallback callBack = new RoomListCallback() {
      @Override
      public void onRoomsLoaded(final List<RoomEntity> response) {
        // The response must be an ArrayList, or this cast throws.
        final ArrayList<RoomEntity> rooms = (ArrayList<RoomEntity>) response;
        RoomEntity newEntity = new RoomEntity();
        newEntity.setRoomName(activity.getString(R.string.all));
        newEntity.setRoomId(activity.getString(R.string.all));
        // Index 0 holds "all" and the end of the list holds the focus group. FilterClickListener's
        // label loop relies on this order.
        rooms.add(0, newEntity);
        if (isShowFocus) {
          newEntity = new RoomEntity();
          newEntity.setRoomName(activity.getString(R.string.focus_group));
          newEntity.setRoomId(activity.getString(R.string.focus_group));
          rooms.add(rooms.size(), newEntity);
        }
        final PriviTixView view = PriviTixPresenter.this.view;
        if (null != view) {
          view.showRooms(rooms);
        }
      }

      @Override
      public void onRoomsError(final Throwable throwable) {
        final PriviTixView view = PriviTixPresenter.this.view;
        if (null != view) {
          view.hideProgress();
        }
      }
    };
    new DataService().dataApi
        .getCentreRooms(SessionPrefs.getCentreId(), SessionPrefs.getUserId(),
            SessionPrefs.getUserToken())
        .enqueue(new RoomsResponseCallback(activity, callBack));
  }

  /**
   * Returns a new list and never changes its inputs. If people is null or empty, the result is
   * empty. daysAttendance is read by index 0 to 4, Monday to Friday.
   */
  public List<UserEntity> loadFilterUsers(final Activity ctx, final List<RoomEntity> rooms,
      final List<UserEntity> people, final List<UserEntity> users,
      final boolean[] daysAttendance) {
    final List<UserEntity> users2 = new ArrayList<>();
    if (null != people && !people.isEmpty()) {
      final List<String> roomIds = new ArrayList<>();
      boolean isConstains = false;
      // A checked focus group stops the scan, and the room ids collected so far are then ignored.
      for (final RoomEntity data : rooms) {
        if (data.isChecked()) {
          if (Objects.equals(data.getRoomId(), ctx.getString(R.string.focus_group))) {
            isConstains = true;
            break;
          }else {
            roomIds.add(data.getId());
          }
        }
      }
      if (isConstains) {
        // In focus group mode each entry in users is matched to the person whose id equals its
        // child id. The result follows the order of users, and entries with no match are skipped.
        if (null != users && !users.isEmpty()) {
          for (final UserEntity user : users) {
            UserEntity entity = null;
            for (final UserEntity person : people) {
              if (Objects.equals(person.getId(), user.getChildId())) {
                entity = person;
                break;
              }
            }
            if (null != entity) {
              users2.add(entity);
            }
          }
        }
      }else {
        // The room ids come from each room's getId, and they are compared with each child's
        // getRoomId.
        for (final UserEntity user : people) {
          if (roomIds.contains(user.getRoomId())) {
            // maxPosition only tells whether any day is checked. When it stays -1, every child in
            // the chosen rooms passes.
            int maxPosition = -1;
            for (int i = 0; i < daysAttendance.length; i++) {
              if (daysAttendance[i]) {
                maxPosition = i;
              }
            }
            // A child passes if any checked day has one of its four flags set. For example, with
            // Monday and Wednesday checked, a child who only has isWednesdayAlt set passes.
            if(-1 == maxPosition || (daysAttendance[0] && (user.isMonday() || user.isMondayAlt() || user.isMonday2() || user.isMonday2Alt()))
                || (daysAttendance[1] && (user.isTuesday() || user.isTuesdayAlt() || user.isTuesday2() || user.isTuesday2Alt()))
                || (daysAttendance[2] && (user.isWednesday() || user.isWednesdayAlt() || user.isWednesday2() || user.isWednesday2Alt()))
                || (daysAttendance[3] && (user.isThursday() || user.isThursdayAlt() || user.isThursday2() || user.isThursday2Alt()))
                || (daysAttendance[4] && (user.isFriday() || user.isFridayAlt() || user.isFriday2() || user.isFriday2Alt()))){
              users2.add(user);
            }
          }
        }
      }
    }
    return users2;
  }
}
