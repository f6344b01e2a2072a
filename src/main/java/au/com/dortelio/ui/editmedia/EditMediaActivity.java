/*
 * Shows the user's chosen media in a four-column grid where items can be dragged to reorder, sends
 * them to CameraActivity under request code 108 to add more, and can tag users filtered by a room
 * spinner. initViews reads the media and the show flags from the launching intent. When there is
 * no media it opens the camera at once; otherwise it appends an empty placeholder below a 10 or 20
 * item cap. Tagging runs as a chain: updateTaggingState, then loadFocusGroup, then showFocusGroup,
 * which asks for rooms and users, and then showRooms and showUsers fill the shared user lists.
 * openReports returns the valid media as the result and finishes.
 */
package au.com.dortelio.ui.editmedia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.camera.CameraActivity;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.GridLayoutManagerWrapper;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;

import app.privitix.PriviTixView;
import app.privitix.PriviTixPresenter;
import app.privitix.PeopleAdapter;
import app.privitix.RoomSpinnerAdapter;
import app.recycler.RowActionListener;
import app.notifications.decoration.DividerItemDecoration;
import app.client.core.ui.shared.touch.DragStartListener;
import app.client.core.ui.shared.touch.ItemTouchCallback;
import d.a.a.a.editmedia.EditMediaAdapter;
import app.session.Prefs;
import app.session.UserCache;
import app.core.ViewIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;

import z.s.f;

public final class EditMediaActivity
    extends BaseViewModelActivity<PriviTixView, PriviTixPresenter>
    implements PriviTixView, RowActionListener, DragStartListener {
    /**
     * Current media list, possibly ending with an empty placeholder; it is replaced wholesale in
     * initViews, onActivityResult and onRowAction.
     */
    public ArrayList<MediaEntity> selectedMedia;
    public PeopleAdapter          tagAdapter;
    public EditMediaAdapter       mediaAdapter;
    public ItemTouchHelper        itemTouchHelper;
    /**
     * Copied from the launching intent and forwarded unchanged on every camera launch.
     */
    public boolean   showVideo;
    public boolean   showPdf;
    public boolean   showMp3;
    /**
     * Full user list from showUsers; each spinner selection filters from this list, so switching
     * rooms never narrows an already narrowed list.
     */
    public List<UserEntity> taggedUsers;
    /**
     * Focus group from showFocusGroup; its child ids are matched against the user ids in
     * taggedUsers.
     */
    public List<UserEntity> roomUsers;

    /**
     * View lookup cache keyed by resource id, created lazily in _$_findCachedViewById.
     */
    public HashMap _$_findViewCache;

    public final boolean isOpenedFromParentPush() {
        boolean open = getIntent().getBooleanExtra("intent_open_from_push",
                false);
        String userType = "";
        // Reload the shared preferences before reading the user type.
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
            String value = preferences.getString("pref_user_type", "");
            if (value != null) {
                userType = value;
            }
        }
        // A missing preferences object or a missing key leaves userType empty, which makes this
        // false whatever the push extra says.
        return userType.length() != 0 && !f.d(userType, "parent", true) && open;
    }

    @Override
    public void initViews(@Nullable Bundle bundle) {
        // attachView must run before getViewModel is used by the tagging chain.
        super.initViews(bundle);
        attachView(this);
        // The people list's layout manager, divider and visible tagging views are set up only in
        // this branch.
        if (isOpenedFromParentPush()) {
            RecyclerView recyclerView0 = (RecyclerView)_$_findCachedViewById(
                ViewIds.edit_media_recycler_view_people);
            LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(
                this, RecyclerView.VERTICAL, false);
            if (recyclerView0 != null) {
                recyclerView0.setHasFixedSize(true);
                recyclerView0.setLayoutManager(layoutManager);
                recyclerView0.addItemDecoration(new DividerItemDecoration(this,
                    R.drawable.divider_line_primary));
            }
            ((CustomTextView) _$_findCachedViewById(ViewIds.edit_media_lb_tagging)).setVisibility(View.VISIBLE);
            ((Spinner) _$_findCachedViewById(ViewIds.edit_media_spn_room)).setVisibility(View.VISIBLE);
            ((RecyclerView) _$_findCachedViewById(ViewIds.edit_media_recycler_view_people)).setVisibility(View.VISIBLE);
        }
        tagAdapter = new PeopleAdapter(false, this);
        RecyclerView recyclerView = (RecyclerView)_$_findCachedViewById(ViewIds.edit_media_recycler_view_people);
        recyclerView.setAdapter(tagAdapter);
        ((RecyclerView)_$_findCachedViewById(ViewIds.edit_media_recycler_view))
            .setLayoutManager(new GridLayoutManagerWrapper(this, 4));
        // Null when the extra is absent, which the empty check below treats the same as an empty
        // list.
        selectedMedia = (ArrayList<MediaEntity>) getIntent().getSerializableExtra(
            "intent_camera_media_selected");
        showVideo = getIntent().getBooleanExtra("intent_camera_show_video", false);
        showPdf = getIntent().getBooleanExtra("intent_camera_show_pdf", false);
        showMp3 = getIntent().getBooleanExtra("intent_camera_show_mp3", false);
        mediaAdapter = new EditMediaAdapter(this);
        RecyclerView recyclerView1 = (RecyclerView)_$_findCachedViewById(ViewIds.edit_media_recycler_view);
        recyclerView1.setAdapter(mediaAdapter);
        // onStartDrag hands view holders to this helper, so rows start dragging through
        // ItemTouchCallback wrapping mediaAdapter.
        itemTouchHelper = new ItemTouchHelper(new ItemTouchCallback(mediaAdapter));
        itemTouchHelper.attachToRecyclerView((RecyclerView)_$_findCachedViewById(ViewIds.edit_media_recycler_view));
        // The return skips the placeholder and updateTaggingState; both happen later in
        // onActivityResult once the camera returns RESULT_OK.
        if (selectedMedia == null || selectedMedia.isEmpty()) {
            selectedMedia = new ArrayList<>();
            // Nothing selected yet: go straight to the camera.
            Intent intent = new Intent(this, CameraActivity.class);
            intent.putExtra("intent_camera_show_video", showVideo);
            intent.putExtra("intent_camera_show_pdf", showPdf);
            intent.putExtra("intent_camera_show_mp3", showMp3);
            intent.putExtra("intent_camera_return_result", true);
            intent.putExtra("intent_is_from_injury", false);
            intent.putExtra("intent_camera_media_selected", selectedMedia);
            startActivityForResult(intent, 108);
            return;
        }
        boolean galleryLimit20 = false;
        SharedPreferences preferences = Prefs.preferences;
        if (preferences != null) {
            galleryLimit20 = preferences.getBoolean("PREF_CONFIG_FEATURE_GALLERY_20", false);
        }
        // An empty entry acts as the "add more" slot while below the limit.
        if ((selectedMedia.size()) < (galleryLimit20 ? 20 : 10)) {
            selectedMedia.add(new MediaEntity());
        }
        mediaAdapter.replaceMedia(selectedMedia);
        updateTaggingState();
    }

    /**
     * Returns Unit for Kotlin callers; progress shown here is hidden only in showUsers at the end
     * of the load chain.
     */
    public final Unit updateTaggingState() {
        if (!isOpenedFromParentPush()) {
            return Unit.INSTANCE;
        }
        showProgress();
        getViewModel().loadFocusGroup();
        return Unit.INSTANCE;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 @Nullable Intent data) {
        ArrayList<MediaEntity> list1;
        boolean b = false;
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result restarts tagging, even before the request code is checked.
        if (resultCode == Activity.RESULT_OK) {
            updateTaggingState();
            if (requestCode == 108) {
                ArrayList<MediaEntity> arrayList = data != null ?
                        (ArrayList<MediaEntity>) data
                                .getSerializableExtra("intent_injury_media") : null;
                // A list holding only one video is discarded rather than added to, so the returned
                // media replace it.
                if ((selectedMedia == null) ||
                        (selectedMedia.size() == 1) &&
                                (selectedMedia.get(0).isVideo())) {
                    selectedMedia = new ArrayList<>();
                }
                if (arrayList != null) {
                    selectedMedia.addAll(arrayList);
                }
                boolean galleryLimit20 = false;
                SharedPreferences preferences = Prefs.preferences;
                if (preferences != null) {
                    galleryLimit20 = preferences.getBoolean("PREF_CONFIG_FEATURE_GALLERY_20", false);
                }
                b = false;
                list1 = selectedMedia;
                // Same cap rule as initViews; addAll does not trim, so 12 returned items with a
                // limit of 10 stay 12 with no placeholder.
                if (list1.size() < (galleryLimit20 ? 20 : 10)) {
                    b = true;
                }
                if (b) {
                    selectedMedia.add(new MediaEntity());
                }
                mediaAdapter.replaceMedia(selectedMedia);
            }
        } else
        if ((selectedMedia = mediaAdapter.getValidMedia()).isEmpty()) {
            finish();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_edit_media;
    }

    @Override
    public void setupToolbar() {
        // The right check button is the confirm action and the left is back.
        super.setupToolbar();
        ((CustomTextView) _$_findCachedViewById(ViewIds.toolbar_txt_title))
            .setText(R.string.title_gallery);
        ((ImageButton) _$_findCachedViewById(ViewIds.toolbar_btn_left))
            .setImageResource(R.drawable.ic_action_back);
        ((ImageButton) _$_findCachedViewById(ViewIds.toolbar_btn_right))
            .setImageResource(R.drawable.ic_action_check);
    }

    /**
     * The flag passed to loadRooms is true only for a non-empty focus group; the users come from
     * UserCache, which openReports also writes.
     */
    @Override
    public void showFocusGroup(@Nullable List<UserEntity> list) {
        roomUsers = list;
        getViewModel()
            .loadRooms(
                this, (roomUsers != null) && (!roomUsers.isEmpty()));
        getViewModel().loadUsers(UserCache.users);
    }

    @Override
    public void showRooms(@Nullable List<RoomEntity> rooms) {
        // Rebuilt on each call; the spinner keeps the same rooms list that the listener below
        // indexes.
        RoomSpinnerAdapter roomSpinnerAdapter = new RoomSpinnerAdapter(
            (Context)this, R.layout.item_spn_daily, rooms);
        roomSpinnerAdapter.textColor = R.color.item_list_content;
        ((Spinner)_$_findCachedViewById(ViewIds.edit_media_spn_room)).setAdapter(roomSpinnerAdapter);
        ((Spinner)_$_findCachedViewById(ViewIds.edit_media_spn_room)).setVisibility(View.VISIBLE);
        ((Spinner)_$_findCachedViewById(ViewIds.edit_media_spn_room)).setSelection(0, false);
        Spinner spinner0 = (Spinner)_$_findCachedViewById(ViewIds.edit_media_spn_room);
        spinner0.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(@Nullable AdapterView adapterView,
                                       @NonNull View view, int i, long l) {
                RoomEntity room = rooms.get(i);
                List<UserEntity> list = taggedUsers;
                List<UserEntity> focusGroup = roomUsers;
                // "All" keeps every user; otherwise narrow down to the focus group or the room.
                if (!Objects.equals(room.getRoomId(), getString(R.string.all))) {
                    ArrayList<UserEntity> filtered = new ArrayList<>();
                    if (list != null && !list.isEmpty()) {
                        // The result follows focus-group order and takes the first user per
                        // member. Two members with the same child id add that user twice, and a
                        // member with no match adds nothing.
                        if (Objects.equals(room.getRoomId(), getString(R.string.focus_group))) {
                            if (focusGroup != null && !focusGroup.isEmpty()) {
                                for (UserEntity member : focusGroup) {
                                    UserEntity match = null;
                                    for (UserEntity user : list) {
                                        if (Objects.equals(user.getId(), member.getChildId())) {
                                            match = user;
                                            break;
                                        }
                                    }
                                    if (match != null) {
                                        filtered.add(match);
                                    }
                                }
                            }
                        } else {
                            // Keeps only users whose room id equals this room's id; an empty
                            // taggedUsers yields an empty list.
                            for (UserEntity user : list) {
                                if (Objects.equals(user.getRoomId(), room.getId())) {
                                    filtered.add(user);
                                }
                            }
                        }
                    }
                    list = filtered;
                }
                PeopleAdapter peopleAdapter = tagAdapter;
                // For "All", list can still be null if showUsers has not run.
                peopleAdapter.setUsers(list);
            }

            @Override
            public void onNothingSelected(@Nullable AdapterView adapterView) {
            }
        });
    }

    @Override
    public void showUsers(List<UserEntity> list) {
        // Stored so later spinner selections filter from the full list.
        taggedUsers = list;
        tagAdapter.setUsers(list);
        hideProgress();
    }

    @Override
    public void openReports() {
        // The result uses the same key that onActivityResult reads from camera results.
        ArrayList<MediaEntity> validMedia = mediaAdapter.getValidMedia();
        Intent result = new Intent();
        result.putExtra("intent_injury_media", validMedia);
        // The checked users become the cache that showFocusGroup passes to loadUsers on the next
        // load.
        UserCache.setUsers((ArrayList) tagAdapter.getCheckedUsers());
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    @Override
    public void onRowAction(@Nullable Object obj, @NonNull View view, int i) {
        // Both arguments are ignored; any row action reopens the camera with the current valid
        // media.
        selectedMedia = mediaAdapter.getValidMedia();
        ArrayList<MediaEntity> localMedia = new ArrayList<>();
        ArrayList<MediaEntity> tempMedia = new ArrayList<>();

        // Uploaded media stay here; gallery picks and not yet uploaded items go back to the camera.
        for (MediaEntity item : selectedMedia) {
            // Items without a thumbnail are dropped from both lists.
            if (TextUtils.isEmpty(item.getThumbnail())) continue;
            // Example: a gallery pick, or an item with no uploaded URL, goes to the camera; an
            // uploaded non-gallery item stays in localMedia.
            if (item.isFromGallery() || TextUtils.isEmpty(item.getUploadedUrl())) {
                tempMedia.add(item);
                continue;
            }
            localMedia.add(item);
        }
        // Only the uploaded items remain here; the camera's returned list is appended to them in
        // onActivityResult unless the single-video reset applies.
        selectedMedia = localMedia;
        boolean showVideo = this.showVideo;
        boolean showPdf = this.showPdf;
        boolean showMp3 = this.showMp3;

        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("intent_camera_show_video", showVideo);
        intent.putExtra("intent_camera_show_pdf", showPdf);
        intent.putExtra("intent_camera_show_mp3", showMp3);
        intent.putExtra("intent_camera_return_result", true);
        intent.putExtra("intent_is_from_injury", false);
        intent.putExtra("intent_camera_media_selected", tempMedia);
        startActivityForResult(intent, 108);
    }

    @Override
    public void onStartDrag(
            @NonNull RecyclerView.ViewHolder viewHolder) {
        // Called by the media adapter's rows to begin a drag through the helper attached in
        // initViews.
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View)_$_findViewCache.get(Integer.valueOf(i));
        // A missing view is cached as null, so findViewById is tried again on each lookup for that
        // id.
        if (view == null) {
            view = findViewById(i);
            _$_findViewCache.put(Integer.valueOf(i), view);
        }

        return view;
    }

    @Override
    public Class<PriviTixPresenter> getViewModelClass() {
        return PriviTixPresenter.class;
    }
}
