/*
 * Turns an evacuation response into one flat list for the view: children sorted and grouped under
 * room header entries, then a "Staff" header with the staff, then a "Visitors" header with the
 * visitors. Header entries are new UserEntity objects flagged with setRoomObject(true) and given
 * the same user type as their group, and each incoming entity has its user type overwritten. The
 * callback keeps the presenter and reads its view at call time, skipping UI calls whenever that
 * view is null. Progress is hidden on failure, on a null body, and after the list is shown.
 */
package app.evacuation;

import au.com.dortelio.entity.EvacuationEntity;
import au.com.dortelio.entity.UserEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class EvacuationCallback implements Callback<EvacuationEntity> {

    public final EvacuationPresenter presenter;

    public EvacuationCallback(EvacuationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call<EvacuationEntity> call, Throwable t) {
        if (presenter.view != null)
            presenter.view.hideProgress();
    }

    @Override
    public void onResponse(Call<EvacuationEntity> call, Response<EvacuationEntity> response) {
        // A null body ends like onFailure, with hideProgress only and no list shown.
        if (response.body() == null) {
            if (presenter.view != null)
                presenter.view.hideProgress();
        } else {
            List<UserEntity> userList = new ArrayList<>();
            if (!response.body().getChildren().isEmpty()) {
                List<UserEntity> users = new ArrayList<>();
                for (UserEntity child : Objects.requireNonNull(response.body().getChildren())) {
                    // Every child is retagged here, so later code can tell children from staff and
                    // visitors by user type alone.
                    child.setUserType("children");
                    users.add(child);
                }
                List<UserEntity> childrenList = new ArrayList<>();
                if (!users.isEmpty()) {
                    String roomName = "";
                    // Sorting by room and then by child must come before the loop, because a
                    // header is added only when the room name differs from the previous user's;
                    // unsorted rooms A, B, A would give room A two headers.
                    Collections.sort(users, RoomComparator.INSTANCE);
                    // Each new room gets a header entry before its children
                    for (UserEntity user : users) {
                        // Example: sorted children in rooms A, A, B produce header A, child,
                        // child, header B, child.
                        if (!Objects.equals(user.getRoomName(), roomName)) {
                            UserEntity room = new UserEntity();
                            room.setRoomObject(true);
                            room.setName(user.getRoomName());
                            room.setUserType("children");
                            // A child without a room name throws here, though the sort above would
                            // already have failed on it.
                            roomName = Objects.requireNonNull(user.getRoomName());
                            childrenList.add(room);
                            childrenList.add(user);
                        } else
                            childrenList.add(user);
                    }
                }
                if (childrenList.size() > 0)
                    userList.addAll(childrenList);
            }
            if (!response.body().getStaff().isEmpty()) {
                // Staff keep the order the response gives them; only children are sorted.
                UserEntity staffObject = new UserEntity();
                staffObject.setName("Staff");
                staffObject.setRoomObject(true);
                staffObject.setUserType("staff");
                userList.add(staffObject);
                for (UserEntity staff : Objects.requireNonNull(response.body().getStaff())) {
                    staff.setUserType("staff");
                    userList.add(staff);
                }
            }
            if (!response.body().getVisitors().isEmpty()) {
                UserEntity visitorObject = new UserEntity();
                visitorObject.setName("Visitors");
                visitorObject.setRoomObject(true);
                visitorObject.setUserType("visitor");
                userList.add(visitorObject);
                for (UserEntity visitor : Objects.requireNonNull(response.body().getVisitors())) {
                    visitor.setUserType("visitor");
                    userList.add(visitor);
                }
            }
            // showUsers runs before hideProgress, even when the list is empty.
            if (presenter.view != null)
                presenter.view.showUsers(userList);
            if (presenter.view != null)
                presenter.view.hideProgress();
        }
    }
}
