/*
 * Lets the signed-in user fill in and send a handover record for one child. initViews wires the
 * clear icons, click listeners and text watchers for four time fields, then requests the child
 * list through the presenter. showUsers stores that list in mChild and binds it to the room
 * spinner. openReports reads the chosen child and the field texts, builds a JSON body and posts
 * it. openReports does nothing until showUsers has stored a list, and showName handles the submit
 * outcome. Every view lookup goes through the shared cache in findCachedView.
 */
package au.com.dortelio.ui.handover;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.CustomTextView;

import com.google.gson.JsonObject;

import app.core.ViewIds;
import app.network.DataService;
import app.lorronex.DailyUserAdapter;
import app.feature.users.ResultCallback;
import app.feature.users.UserListCallback;
import app.feature.users.UserListPresenter;
import app.feature.users.UserListView;
import app.session.NavigationHolder;
import app.session.SessionPrefs;
import app.session.UiHelper;

import outline.JsonBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import unnamed.HandOverClickListener;

import kotlin.jvm.internal.Intrinsics;

/**
 * The activity is both the screen and the UserListView registered with the presenter through
 * attachView, so presenter results come back here through showUsers and showName.
 */
public final class HandOverActivity extends BaseViewModelActivity<UserListView, UserListPresenter> implements UserListView {

    /**
     * Maps a view id to the result of findViewById. findCachedView creates it on first use.
     */
    public HashMap _$_findViewCache;
    /**
     * Set only by showUsers. openReports indexes it by the room spinner's position, so it must be
     * the same list the spinner's adapter was built from.
     */
    public List<UserEntity> mChild;

    /**
     * Text watcher bound to one time field. The field's id picks which clear icon it shows or
     * hides.
     */
    public final class ClearIconWatcher implements TextWatcher {
        public final EditText watchedEditText;

        public ClearIconWatcher(EditText editText) {
            Intrinsics.checkNotNullParameter(editText, "editText");
            this.watchedEditText = editText;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Visibility values are 0 for VISIBLE and 8 for GONE. For example, text "7:30" has length
         * 4, so true ^ false gives true and the icon gets 0. Empty text gives true ^ true, which
         * is false, so the icon gets 8. A field whose id matches no case falls to default and
         * changes nothing.
         */
        @Override
        public void onTextChanged(CharSequence text, int i, int i2, int i3) {
            ImageView imageView;
            switch (this.watchedEditText.getId()) {
                case au.com.dortelio.eu.R.id.handover_edt_time_bottle:
                    imageView = (ImageView) HandOverActivity.this.findCachedView(ViewIds.handover_imv_clear_bottle);
                    Intrinsics.checkNotNullExpressionValue(imageView, "handover_imv_clear_bottle");
                    // The clear icon shows only while the
                    // field has text.
                    imageView.setVisibility(true ^ (String.valueOf(text).length() == 0) ? 0 : 8);
                    return;
                case au.com.dortelio.eu.R.id.handover_edt_time_breakfast:
                    imageView = (ImageView) HandOverActivity.this.findCachedView(ViewIds.handover_imv_clear_bf);
                    Intrinsics.checkNotNullExpressionValue(imageView, "handover_imv_clear_bf");
                    imageView.setVisibility(true ^ (String.valueOf(text).length() == 0) ? 0 : 8);
                    return;
                case au.com.dortelio.eu.R.id.handover_edt_time_sytalio:
                    imageView = (ImageView) HandOverActivity.this.findCachedView(ViewIds.handover_imv_clear_sytalio);
                    Intrinsics.checkNotNullExpressionValue(imageView, "handover_imv_clear_sytalio");
                    imageView.setVisibility(true ^ (String.valueOf(text).length() == 0) ? 0 : 8);
                    return;
                case au.com.dortelio.eu.R.id.handover_edt_time_woke:
                    imageView = (ImageView) HandOverActivity.this.findCachedView(ViewIds.handover_imv_clear_time);
                    Intrinsics.checkNotNullExpressionValue(imageView, "handover_imv_clear_time");
                    imageView.setVisibility(true ^ (String.valueOf(text).length() == 0) ? 0 : 8);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void initViews(Bundle bundle) {
        // attachView must run before the presenter is used below, because the presenter reaches
        // this screen only through its view field.
        super.initViews(bundle);
        attachView(this);
        Intrinsics.checkNotNullParameter(this, "ctx");
        // the filter spinner is only shown on tablet layouts
        if (LayoutInflater.from(this).inflate(au.com.dortelio.eu.R.layout.layout_tablet, null).findViewById(au.com.dortelio.eu.R.id.layout_tablet) == null) {
            Spinner spinner = (Spinner) findCachedView(ViewIds.report_list_spn_filter);
            Intrinsics.checkNotNullExpressionValue(spinner, "report_list_spn_filter");
            spinner.setVisibility(View.GONE);
        }
        // The filter row is made visible on every layout, even when its spinner was just hidden.
        LinearLayout linearLayout = (LinearLayout) findCachedView(ViewIds.report_list_ll_filter);
        Intrinsics.checkNotNullExpressionValue(linearLayout, "report_list_ll_filter");
        linearLayout.setVisibility(View.VISIBLE);
        ((ImageView) findCachedView(ViewIds.handover_imv_clear_bottle)).setOnClickListener(new HandOverClickListener(0, this));
        ((ImageView) findCachedView(ViewIds.handover_imv_clear_time)).setOnClickListener(new HandOverClickListener(1, this));
        ((ImageView) findCachedView(ViewIds.handover_imv_clear_bf)).setOnClickListener(new HandOverClickListener(2, this));
        ((ImageView) findCachedView(ViewIds.handover_imv_clear_sytalio)).setOnClickListener(new HandOverClickListener(3, this));
        ((CustomEditText) findCachedView(ViewIds.handover_edt_time_bottle)).setOnClickListener(new HandOverClickListener(4, this));
        ((CustomEditText) findCachedView(ViewIds.handover_edt_time_sytalio)).setOnClickListener(new HandOverClickListener(5, this));
        CustomEditText customEditText = (CustomEditText) findCachedView(ViewIds.handover_edt_time_breakfast);
        customEditText.setOnClickListener(new HandOverClickListener(6, this));
        ((CustomEditText) findCachedView(ViewIds.handover_edt_time_woke)).setOnClickListener(new HandOverClickListener(7, this));
        ((CustomEditText) findCachedView(ViewIds.handover_edt_time_woke)).addTextChangedListener(new ClearIconWatcher((CustomEditText) findCachedView(ViewIds.handover_edt_time_woke)));
        ((CustomEditText) findCachedView(ViewIds.handover_edt_time_breakfast)).addTextChangedListener(new ClearIconWatcher((CustomEditText) findCachedView(ViewIds.handover_edt_time_breakfast)));
        ((CustomEditText) findCachedView(ViewIds.handover_edt_time_sytalio)).addTextChangedListener(new ClearIconWatcher((CustomEditText) findCachedView(ViewIds.handover_edt_time_sytalio)));
        ((CustomEditText) findCachedView(ViewIds.handover_edt_time_bottle)).addTextChangedListener(new ClearIconWatcher((CustomEditText) findCachedView(ViewIds.handover_edt_time_bottle)));
        // A progress indicator is shown only when a view is attached. The child list request uses
        // the session's centre id, user id and token, and its response goes to UserListCallback
        // together with the presenter.
        UserListPresenter viewModel = getViewModel();
        UserListView view = viewModel.view;
        if (view != null) {
            view.showProgress();
        }
        new DataService().dataApi.getChildren(SessionPrefs.getCentreId(), SessionPrefs.getUserId(), SessionPrefs.getUserToken()).enqueue(new UserListCallback(viewModel));
    }

    @Override
    public int getLayoutResId() {
        return au.com.dortelio.eu.R.layout.activity_handover;
    }

    @Override
    public Class<UserListPresenter> getViewModelClass() {
        return UserListPresenter.class;
    }

    /**
     * Looks a view up once and then serves it from the cache. Example: the first call for an id
     * misses, calls findViewById and stores the view, so later calls return it directly. A null
     * result is stored too, but get then returns null, so a missing view is looked up again on
     * every call.
     */
    @Override
    public View findCachedView(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(i);
        if (view != null) {
            return view;
        }
        view = findViewById(i);
        this._$_findViewCache.put(i, view);
        return view;
    }

    /**
     * Builds the handover from the current field values and sends it. It returns without doing
     * anything when no child list has arrived yet.
     */
    @Override
    public void openReports() {
        List<UserEntity> list = this.mChild;
        if (list == null) {
            return;
        }
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mChild");
            throw null;
        }
        Spinner spinner = (Spinner) findCachedView(ViewIds.report_list_spn_room);
        Intrinsics.checkNotNullExpressionValue(spinner, "report_list_spn_room");
        // The spinner position indexes mChild directly, which relies on the adapter showing mChild
        // in the same order.
        BaseEntity userEntity = list.get(spinner.getSelectedItemPosition());
        // The woke time is taken as JsonBuilder.textOf returns it, with no trimming here.
        String wokeTime = JsonBuilder.textOf((CustomEditText) findCachedView(ViewIds.handover_edt_time_woke), "handover_edt_time_woke");

        StringBuilder stringBuilder = new StringBuilder();
        CustomEditText customEditText = (CustomEditText) findCachedView(ViewIds.handover_edt_time_breakfast);
        Intrinsics.checkNotNullExpressionValue(customEditText, "handover_edt_time_breakfast");
        // Breakfast becomes the time text, then " - ", then the trimmed description. The time part
        // is not trimmed.
        stringBuilder.append(customEditText.getText()).append(" - ");
        CharSequence breakfastText = JsonBuilder.textOf((CustomEditText) findCachedView(ViewIds.handover_edt_breakfast), "handover_edt_breakfast");
        // trim leading and trailing whitespace
        int breakfastEnd = breakfastText.length() - 1;
        int breakfastStart = 0;
        boolean breakfastFromEnd = false;
        while (breakfastStart <= breakfastEnd) {
            boolean blank = Intrinsics.compare(breakfastText.charAt(!breakfastFromEnd ? breakfastStart : breakfastEnd), 32) <= 0;
            if (!breakfastFromEnd) {
                if (!blank) {
                    breakfastFromEnd = true;
                } else {
                    breakfastStart++;
                }
            } else {
                if (!blank) {
                    break;
                }
                breakfastEnd--;
            }
        }
        // With both the time and the description empty, the result is exactly " - ". The submit
        // check below tests for that value.
        String breakfast = stringBuilder.append(breakfastText.subSequence(breakfastStart, breakfastEnd + 1).toString()).toString();

        stringBuilder = new StringBuilder();
        customEditText = (CustomEditText) findCachedView(ViewIds.handover_edt_time_sytalio);
        Intrinsics.checkNotNullExpressionValue(customEditText, "handover_edt_time_sytalio");
        // Sytalio uses the same time, " - ", trimmed-text pattern as breakfast.
        stringBuilder.append(customEditText.getText()).append(" - ");
        CharSequence sytalioText = JsonBuilder.textOf((CustomEditText) findCachedView(ViewIds.handover_edt_sytalio), "handover_edt_sytalio");
        // trim leading and trailing whitespace
        int sytalioEnd = sytalioText.length() - 1;
        int sytalioStart = 0;
        boolean sytalioFromEnd = false;
        while (sytalioStart <= sytalioEnd) {
            boolean blank = Intrinsics.compare(sytalioText.charAt(!sytalioFromEnd ? sytalioStart : sytalioEnd), 32) <= 0;
            if (!sytalioFromEnd) {
                if (!blank) {
                    sytalioFromEnd = true;
                } else {
                    sytalioStart++;
                }
            } else {
                if (!blank) {
                    break;
                }
                sytalioEnd--;
            }
        }
        String sytalio = stringBuilder.append(sytalioText.subSequence(sytalioStart, sytalioEnd + 1).toString()).toString();

        stringBuilder = new StringBuilder();
        customEditText = (CustomEditText) findCachedView(ViewIds.handover_edt_time_bottle);
        Intrinsics.checkNotNullExpressionValue(customEditText, "handover_edt_time_bottle");
        // Bottle follows the same pattern, using its own time and description fields.
        stringBuilder.append(customEditText.getText()).append(" - ");
        CharSequence bottleText = JsonBuilder.textOf((CustomEditText) findCachedView(ViewIds.handover_edt_bottle), "handover_edt_bottle");
        // trim leading and trailing whitespace
        int bottleEnd = bottleText.length() - 1;
        int bottleStart = 0;
        boolean bottleFromEnd = false;
        while (bottleStart <= bottleEnd) {
            boolean blank = Intrinsics.compare(bottleText.charAt(!bottleFromEnd ? bottleStart : bottleEnd), 32) <= 0;
            if (!bottleFromEnd) {
                if (!blank) {
                    bottleFromEnd = true;
                } else {
                    bottleStart++;
                }
            } else {
                if (!blank) {
                    break;
                }
                bottleEnd--;
            }
        }
        String bottle = stringBuilder.append(bottleText.subSequence(bottleStart, bottleEnd + 1).toString()).toString();

        // The comment is only trimmed. It gets no time prefix and no " - " separator.
        CharSequence commentText = JsonBuilder.textOf((CustomEditText) findCachedView(ViewIds.handover_edt_comment), "handover_edt_comment");
        // trim leading and trailing whitespace
        int commentEnd = commentText.length() - 1;
        int commentStart = 0;
        boolean commentFromEnd = false;
        while (commentStart <= commentEnd) {
            boolean blank = Intrinsics.compare(commentText.charAt(!commentFromEnd ? commentStart : commentEnd), 32) <= 0;
            if (!commentFromEnd) {
                if (!blank) {
                    commentFromEnd = true;
                } else {
                    commentStart++;
                }
            } else {
                if (!blank) {
                    break;
                }
                commentEnd--;
            }
        }
        String comments = commentText.subSequence(commentStart, commentEnd + 1).toString();

        // submit only when at least one field has been filled in
        if (wokeTime.length() > 0 || comments.length() > 0 || !Intrinsics.areEqual(breakfast, " - ") || !Intrinsics.areEqual(sytalio, " - ")
                || !Intrinsics.areEqual(bottle, " - ")) {
            UserListPresenter viewModel = getViewModel();
            // The JSON below reads these values by index, so the order of this array must stay:
            // woke time, breakfast, sytalio, bottle, comments, child id.
            String[] params = {wokeTime, breakfast, sytalio, bottle, comments, userEntity.getId()};
            Intrinsics.checkNotNullParameter(params, "params");
            UserListView view = viewModel.view;
            if (view != null) {
                view.showProgress();
            }
            // The centre id, user id, display name and token come from SessionPrefs. The user id
            // is sent as ParentId and the display name as Parent.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("CentreId", SessionPrefs.getCentreId());
            jsonObject.addProperty("ChildId", params[5]);
            jsonObject.addProperty("ParentId", SessionPrefs.getUserId());
            jsonObject.addProperty("Parent", SessionPrefs.getFullName());
            jsonObject.addProperty("Token", SessionPrefs.getUserToken());
            jsonObject.addProperty("WokeTime", params[0]);
            jsonObject.addProperty("Breakfast", params[1]);
            jsonObject.addProperty("SytalioChange", params[2]);
            jsonObject.addProperty("LastBottle", params[3]);
            // The final body comes from JsonBuilder.wrapWithProperty, given this object, the
            // trimmed comments and the key "handover". The post's response goes to ResultCallback
            // together with the presenter.
            JsonObject body = JsonBuilder.wrapWithProperty(jsonObject, "AdditionalComments", params[4], "handover", jsonObject);
            new DataService().dataApi.addChildHandover(body).enqueue(new ResultCallback(viewModel));
        }
    }

    /**
     * Objects.requireNonNull throws a NullPointerException when activity is null. Otherwise the
     * keyboard is hidden through UiHelper for that activity.
     */
    public static final void hideKeyboard(HandOverActivity activity, EditText editText) {
        Objects.requireNonNull(activity);
        UiHelper.INSTANCE.hideKeyboard(activity);
    }

    @Override
    public void setupToolbar() {
        // The base toolbar is set up first. Then the title is set to the handover string, the
        // right button gets the send icon and the left button gets the back icon.
        super.setupToolbar();
        ((CustomTextView) findCachedView(ViewIds.toolbar_txt_title)).setText(au.com.dortelio.eu.R.string.hand_over);
        ((ImageButton) findCachedView(ViewIds.toolbar_btn_right)).setImageResource(au.com.dortelio.eu.R.drawable.ic_action_send);
        ((ImageButton) findCachedView(ViewIds.toolbar_btn_left)).setImageResource(au.com.dortelio.eu.R.drawable.ic_action_back);
    }

    /**
     * Receives a result string from the presenter. The value "no_children_attending" shows the
     * no-attendance message and keeps the screen open. Any other value, including null, shows the
     * thank-you message and closes the screen.
     */
    @Override
    public void showName(String str) {
        if (Intrinsics.areEqual(str, "no_children_attending")) {
            UiHelper uiHelper = UiHelper.INSTANCE;
            String string = getString(au.com.dortelio.eu.R.string.handover_no_child_attendance);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.handover_no_child_attendance)");
            uiHelper.showMessage(this, string);
            return;
        }
        showMessageRes(au.com.dortelio.eu.R.string.thank_you_for_submit_detail);
        finish();
    }

    /**
     * A null or empty child list closes the screen, so openReports can never index an empty list.
     */
    @Override
    public void showUsers(List<UserEntity> list) {
        if (list == null || list.isEmpty()) {
            finish();
            return;
        }
        this.mChild = list;
        List<UserEntity> list2 = this.mChild;
        if (list2 != null) {
            // Each child is shown in the room spinner with the item_spn_daily row layout. The
            // adapter is given the same list object that was stored in mChild.
            DailyUserAdapter dailyUserAdapter = new DailyUserAdapter(this, au.com.dortelio.eu.R.layout.item_spn_daily, list2);
            Spinner spinner = (Spinner) findCachedView(ViewIds.report_list_spn_room);
            Intrinsics.checkNotNullExpressionValue(spinner, "report_list_spn_room");
            spinner.setAdapter(dailyUserAdapter);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mChild");
        throw null;
    }
}
