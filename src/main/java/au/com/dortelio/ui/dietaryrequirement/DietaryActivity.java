/*
 * Shows a list of users with dietary requirements and lets a room spinner filter it. initViews
 * sets up the list and requests the users for the session's centre. showUsers stores those users
 * and only then requests the centre's rooms. showRooms stores the rooms and wires up the spinner.
 * Each spinner selection rebuilds the list adapter from the two stored lists, so both need to be
 * set before a selection arrives.
 */
package au.com.dortelio.ui.dietaryrequirement;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;

import app.core.ViewIds;
import app.base.BaseView;
import app.network.DataService;
import app.session.RoomsResponseCallback;
import app.session.SessionPrefs;
import app.session.UiHelper;
import app.dietary.DietaryAdapter;
import app.dietary.DietaryPresenter;
import app.dietary.DietaryView;
import app.dietary.RoomsCallback;
import app.dietary.UsersCallback;
import app.notifications.decoration.DividerItemDecoration;
import app.recycler.RowActionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DietaryActivity extends BaseViewModelActivity<DietaryView, DietaryPresenter> implements DietaryView, RowActionListener {
    public DietaryActivity() {
    }

    /**
     * Filled by showRooms. A spinner position n is used directly as the index into this list, and
     * position 0 is never looked up here because it selects all users.
     */
    public List<RoomEntity> rooms;
    /**
     * Users from the allergies request, set by showUsers. The spinner listener reads them as the
     * unfiltered list.
     */
    public List<UserEntity> allergies;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_dietary;
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        ImageButton button = (ImageButton) this.findCachedView(ViewIds.toolbar_btn_right);
        // View.INVISIBLE, so the right toolbar button still takes up its space.
        button.setVisibility(View.INVISIBLE);
        button = (ImageButton) this.findCachedView(ViewIds.toolbar_btn_left);
        button.setImageResource(R.drawable.ic_action_back);
        CustomTextView titleTV = (CustomTextView) this.findCachedView(ViewIds.toolbar_txt_title);
        titleTV.setText(R.string.title_allergies);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        this.attachView(this);
        LinearLayout filterLayout = (LinearLayout) this.findCachedView(ViewIds.report_list_ll_filter);
        filterLayout.setVisibility(View.VISIBLE);
        RecyclerView rv = (RecyclerView) this.findCachedView(ViewIds.dietary_recycler_view);
        LinearLayoutManagerWrapper llm = new LinearLayoutManagerWrapper(this, 1, false);
        if (rv != null) {
            rv.setHasFixedSize(false);
            rv.setLayoutManager(llm);
            DividerItemDecoration divider = new DividerItemDecoration(this, R.drawable.divider_line_primary);
            rv.addItemDecoration(divider);
        }
        // Progress is shown only when the presenter holds a view. The users response is handled by
        // UsersCallback, which is built around the presenter rather than this activity.
        DietaryPresenter presenter = this.getViewModel();
        BaseView baseView = presenter.view;
        if (baseView != null) {
            baseView.showProgress();
        }
        DataService service = new DataService();
        service.dataApi.getAllergiesUsers(SessionPrefs.getCentreId(), SessionPrefs.getUserId(), SessionPrefs.getUserToken())
                .enqueue(new UsersCallback(presenter));
    }

    @Override
    public void showUsers(List<UserEntity> users) {
        // A null list is ignored, so the rooms request below is skipped as well.
        if (users == null) return;
        this.allergies = users;
        DietaryPresenter presenter = this.getViewModel();
        DietaryActivity act = this;
        RoomsCallback callBack = new RoomsCallback(presenter);
        DataService service = new DataService();
        // Rooms are loaded once the users are known, so the spinner can filter them.
        service.dataApi.getCentreRooms(SessionPrefs.getCentreId(), SessionPrefs.getUserId(), SessionPrefs.getUserToken())
                .enqueue(new RoomsResponseCallback(act, callBack));
    }

    @Override
    public Class<DietaryPresenter> getViewModelClass() {
        return DietaryPresenter.class;
    }

    public static final int DEFAULT_ROOM_POSITION = 0;

    @Override
    public void showRooms(List<RoomEntity> rooms) {
        this.rooms = rooms;
        UiHelper.INSTANCE.setupRoomSpinner(this, (Spinner) this.findCachedView(ViewIds.report_list_spn_room), rooms, -1, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 shows every user; any other position n filters by the name of
                // rooms.get(n). For example, choosing position 2 keeps only users whose
                // getRoomName() equals that of rooms.get(2). Intrinsics.areEqual does the
                // comparison, so two null names also count as a match.
                int selectedRoom = ((Spinner) findCachedView(ViewIds.report_list_spn_room)).getSelectedItemPosition();
                ArrayList<UserEntity> usersFilter = new ArrayList<>();
                if (selectedRoom != 0) {
                    List<RoomEntity> roomList = DietaryActivity.this.rooms;
                    // Throws UninitializedPropertyAccessException naming the property when rooms
                    // is unset; the throw null after it is never reached.
                    if (roomList == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mRooms");
                        throw null;
                    }
                    RoomEntity room = roomList.get(selectedRoom);
                    List<UserEntity> allUsers = DietaryActivity.this.allergies;
                    // If allergies is still unset, a room selection yields an empty list rather
                    // than an error, unlike the position 0 branch.
                    if (allUsers != null) {
                        for (UserEntity user : allUsers) {
                            if (Intrinsics.areEqual(user.getRoomName(), room.getRoomName())) usersFilter.add(user);
                        }
                    }
                } else {
                    List<UserEntity> allUsers = DietaryActivity.this.allergies;
                    if (allUsers == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAllergies");
                        throw null;
                    }
                    // Position 0 uses the stored list itself, cast to ArrayList, rather than
                    // building a new one.
                    usersFilter = (ArrayList<UserEntity>) allUsers;
                }

                RecyclerView rv = (RecyclerView) findCachedView(ViewIds.dietary_recycler_view);
                // A fresh adapter replaces the old one on each selection instead of updating it.
                DietaryAdapter adapter = new DietaryAdapter(DietaryActivity.this, usersFilter);
                rv.setAdapter(adapter);
            }

        });
    }

    @Override
    public void onRowAction(Object entity, View v, int position) {
    }

    public HashMap viewCache;

    @Override
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }
}
