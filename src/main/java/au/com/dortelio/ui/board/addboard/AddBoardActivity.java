/*
 * Creates a new board or edits an existing one. initViews reads an optional board from the intent,
 * fills the title field, stores the board id as that field's tag, and requests all staff, passing
 * the board's current staff to StaffListCallback. showStaff shows the list in a checkable adapter.
 * openReports builds a JSON request from session values, the title and the checked staff, then
 * calls add or update depending on whether the tag holds an id. showStaffAdded reports the result
 * and closes the screen with RESULT_OK.
 */
package au.com.dortelio.ui.board.addboard;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.BoardEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.base.BaseView;
import app.network.DataService;
import app.network.UserService;
import d.a.a.a.k.staff.AddStaffConsumer;
import d.a.a.a.k.staff.StaffErrorConsumer;
import d.a.a.a.k.staff.StaffListCallback;
import d.a.a.a.k.staff.StaffPresenter;
import d.a.a.a.k.staff.StaffView;
import app.notifications.decoration.DividerItemDecoration;
import app.reflection.staff.ReflectionStaffAdapter;
import app.session.SessionPrefsKt;
import app.session.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 添加看板
 */
public final class AddBoardActivity extends BaseViewModelActivity<StaffView, StaffPresenter> implements StaffView {

    /**
     * Stays null until showStaff runs, so a save made before the staff list arrives sends an empty
     * staff array.
     */
    public ReflectionStaffAdapter mStaffAdapter;
    /**
     * Created lazily by findCachedView; maps boxed view ids to the Views already found.
     */
    public HashMap viewCache;

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        // Both toolbar buttons are shown, and the title is always create_board, even when an
        // existing board is being edited.
        ImageButton imageButton = (ImageButton) findCachedView(R.id.toolbar_btn_right);
        imageButton.setVisibility(View.VISIBLE);
        ImageButton imageButton2 = (ImageButton) findCachedView(R.id.toolbar_btn_left);
        imageButton2.setVisibility(View.VISIBLE);
        ((ImageButton) this.findCachedView(R.id.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        ((ImageButton) this.findCachedView(R.id.toolbar_btn_right)).setImageResource(R.drawable.ic_action_send);
        TextView textView = (CustomTextView) this.findCachedView(R.id.toolbar_txt_title);
        textView.setText(this.getString(R.string.create_board));
    }

    @Override
    public Class<StaffPresenter> getViewModelClass() {
        return StaffPresenter.class;
    }

    @Override
    public void initViews(Bundle bundle) {
        super.initViews(bundle);
        //View交给presenter使用
        attachView(this);
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.add_board_recycler_view);
        LinearLayoutManagerWrapper linearLayoutManagerWrapper = new LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false);
        // The recycler is only configured if the layout contains it; showStaff later casts the
        // same lookup without a null check.
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(linearLayoutManagerWrapper);
            recyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.divider_line));
        }

        // When the extra is absent, the screen starts with an empty title, a null tag and no
        // preselected staff.
        BoardEntity boardEntity = (BoardEntity) getIntent().getSerializableExtra("intent_program_detail");
        List<UserEntity> listOf = boardEntity != null ? boardEntity.getStaff() : null;
        List<UserEntity> staffs;
        if (listOf != null) {
            staffs = boardEntity.getStaff();
        } else {
            staffs = new ArrayList<>();
        }
        ((CustomEditText) this.findCachedView(R.id.add_board_tv_title)).setText(boardEntity != null ? boardEntity.getName() : null);
        EditText editText = (CustomEditText) this.findCachedView(R.id.add_board_tv_title);
        // openReports reads this tag back to choose between add and update, so a null id here
        // means a save creates a new board.
        editText.setTag(boardEntity != null ? boardEntity.getId() : null);

        //加载员工列表，已选员工交给回调处理
        StaffPresenter presenter = getViewModel();
        // Progress is shown directly on the presenter's attached view before the asynchronous
        // staff request is queued.
        BaseView attachedView = presenter.view;
        if (attachedView != null) {
            attachedView.showProgress();
        }
        // The preselected staff list goes to the callback along with the presenter, so it can be
        // used when the full list comes back.
        new UserService().userApi.getAllStaff(SessionPrefsKt.getCentreId(), SessionPrefsKt.getUserId(), SessionPrefsKt.getUserToken())
                .enqueue(new StaffListCallback(presenter, staffs));
    }

    @Override
    public void showStaff(List<UserEntity> staffs) {
        // Each call builds a new adapter, which replaces the previous adapter and its checked
        // state.
        mStaffAdapter = new ReflectionStaffAdapter(this, staffs, true);
        RecyclerView recyclerView = (RecyclerView) this.findCachedView(R.id.add_board_recycler_view);
        recyclerView.setAdapter(mStaffAdapter);
    }

    @Override
    public void showStaffAdded(String boardId) {
        // Example: an empty id (new board) gives board_added, while an id such as "42" gives
        // board_updated.
        String message = boardId.length() == 0 ? getString(R.string.board_added) : getString(R.string.board_updated);
        showMessage(message);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void openReports() {
        // A request is built only when the title passes validateNotEmpty; otherwise this method
        // does nothing more.
        if (UiHelper.INSTANCE.validateNotEmpty((CustomEditText) findCachedView(R.id.add_board_tv_title))) {
            String title = ((CustomEditText) this.findCachedView(R.id.add_board_tv_title)).getText().toString();
            List<UserEntity> checkedStaff;
            if (mStaffAdapter != null) {
                checkedStaff = mStaffAdapter.getCheckedStaff();
            } else {
                checkedStaff = new ArrayList<>();
            }
            EditText editText = (CustomEditText) this.findCachedView(R.id.add_board_tv_title);
            Object tag = editText.getTag();
            // A missing tag becomes "", so boardId is empty and the add path is taken.
            if (tag == null) {
                tag = "";
            }
            //没有看板id时新建，否则更新
            StaffPresenter presenter = getViewModel();
            String boardId = tag.toString();
            BaseView attachedView = presenter.view;
            if (attachedView != null) {
                attachedView.showProgress();
            }
            // Resulting shape: {"board": {CentreId, Centre, UserId, Token, Title, StaffNames:
            // [{staffid, staff}, …]}}, with BoardId added only on update.
            JsonObject board = new JsonObject();
            board.addProperty("CentreId", SessionPrefsKt.getCentreId());
            board.addProperty("Centre", SessionPrefsKt.getCentreName());
            board.addProperty("UserId", SessionPrefsKt.getUserId());
            board.addProperty("Token", SessionPrefsKt.getUserToken());
            board.addProperty("Title", title);
            JsonArray staffNames = new JsonArray();
            for (UserEntity entity : checkedStaff) {
                JsonObject staff = new JsonObject();
                staff.addProperty("staffid", entity.getId());
                staff.addProperty("staff", entity.getName());
                staffNames.add(staff);
            }
            board.add("StaffNames", staffNames);
            JsonObject request = new JsonObject();
            request.add("board", board);
            io.reactivex.Observable<BaseEntity> call;
            if (boardId.length() == 0) {
                call = new DataService().rxDataApi.addBoard(request);
            } else {
                // BoardId is added after board has already been put into request. It still reaches
                // the request, because request holds the same JsonObject.
                board.addProperty("BoardId", boardId);
                call = new DataService().rxDataApi.updateBoard(request);
            }
            // The call runs on the io scheduler and delivers results on the main thread. Success
            // goes to AddStaffConsumer with the original boardId, and failures go to
            // StaffErrorConsumer.
            call.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new AddStaffConsumer<>(presenter, boardId), new StaffErrorConsumer<>(presenter));
        }
    }

    @Override
    public View findCachedView(int i) {
        // The first lookup of an id calls findViewById and stores the result. A stored null reads
        // back as null, so the lookup is simply retried on the next call.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

    @Override
    public int getLayoutResId() {
        // Every id passed to findCachedView must exist in this layout for the casts in this class
        // to succeed.
        return R.layout.activity_add_board;
    }
}
