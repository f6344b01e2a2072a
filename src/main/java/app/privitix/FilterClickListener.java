/*
 * Applies the filter popup's choices when it is clicked. It copies the Monday to Friday checkbox
 * states and the room list into the activity, closes the popup and writes a room label into the
 * room text view. It then passes those same activity fields to the view model's loadFilterUsers
 * and hands the result to the adapter. The activity fields must be set before that call, because
 * the filter reads them back from the activity.
 */
package app.privitix;

import android.view.View;
import android.widget.CheckBox;

import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.privitix.PriviTixActivity;
import au.com.dortelio.ui.view.CustomTextView;

import app.core.ViewIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class FilterClickListener implements View.OnClickListener {

  public final PriviTixActivity activity;

  public final View popupView;

  public final ArrayList<RoomEntity> rooms;

  /**
   * Keeps the popup and room list so the click can read the checkboxes and each room's checked
   * flag.
   */
  public FilterClickListener(final PriviTixActivity activity, final View popupView,
      final ArrayList<RoomEntity> rooms) {
    this.activity = activity;
    this.popupView = popupView;
    this.rooms = rooms;
  }

  @Override
  public void onClick(final View v) {
    activity.isCheckedMon =
        ((CheckBox) popupView.findViewById(ViewIds.child_filter_pop_cb_mon)).isChecked();
    activity.isCheckedTue =
        ((CheckBox) popupView.findViewById(ViewIds.child_filter_pop_cb_tue)).isChecked();
    activity.isCheckedWed =
        ((CheckBox) popupView.findViewById(ViewIds.child_filter_pop_cb_wed)).isChecked();
    activity.isCheckedThu =
        ((CheckBox) popupView.findViewById(ViewIds.child_filter_pop_cb_thu)).isChecked();
    activity.isCheckedFri =
        ((CheckBox) popupView.findViewById(ViewIds.child_filter_pop_cb_fri)).isChecked();
    activity.mRooms = rooms;
    // The popup is dismissed before filtering, so a slow filter does not keep it on screen.
    activity.mFilterPopup
        .dismiss();
    // Room label: "all" or the focus group win outright, otherwise the checked room names joined
    String name = "";
    String comma = "";
    // The rooms are walked in list order, and a break on "all" or the focus group replaces any
    // names already joined. For example, with rooms A, B and the focus group checked, the label
    // goes "A", then "A, B", then just the focus group name.
    for (final RoomEntity data : activity.mRooms) {
      if (!data.isChecked()) {
        continue;
      }
      if (Objects.equals(data.getRoomId(), activity.getString(R.string.all))) {
        name = activity.getString(R.string.all);
        break;
      }
      if (Objects.equals(data.getRoomId(), activity.getString(R.string.focus_group))) {
        name = activity.getString(R.string.focus_group);
        break;
      }
      name = name + comma + data.getRoomName();
      comma = ", ";
    }
    ((CustomTextView) activity.findCachedView(ViewIds.tag_people_tv_room)).setText(name);
    // The five flags are packed Monday first, and loadFilterUsers reads them by index 0 to 4.
    final List<UserEntity> users = activity.getViewModel()
        .loadFilterUsers(activity, activity.mRooms, activity.people, activity.users,
            new boolean[] {activity.isCheckedMon, activity.isCheckedTue,
                activity.isCheckedWed, activity.isCheckedThu, activity.isCheckedFri});
    activity.mAdapter
        .setUsers(users);
  }
}
