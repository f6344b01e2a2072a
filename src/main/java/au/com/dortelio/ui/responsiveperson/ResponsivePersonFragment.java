/*
 * Shows the staff member who is the responsible person, along with a UV alert line, in one of two
 * layouts inside the same fragment. onViewReady hides the unused layout and, in the old layout,
 * picks which UV text and separator to hide based on the stored user type. It then enqueues a
 * weather request for the stored centre id and location, followed by a responsible-person request.
 * Both are built with callbacks that hold the presenter. showInfo and showUser are the
 * UserInfoView entry points that fill both layouts' views. Views are looked up through a
 * per-fragment cache that is cleared when the view is destroyed.
 */
package au.com.dortelio.ui.responsiveperson;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.dortelio.entity.InfoEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomTextView;

import app.core.ViewIds;
import app.base.adapter.ViewModelFragment;
import app.user.info.InfoResponseCallback;
import app.user.info.UserInfoPresenter;
import app.user.info.UserInfoView;
import app.user.info.UserResponseCallback;
import app.network.DataService;
import app.api.ApiService;
import app.session.Prefs;
import app.session.SessionPrefs;
import app.session.UiHelper;

import java.util.HashMap;

import kotlin.UninitializedPropertyAccessException;
import kotlin.Unit;
import kotlin.text.StringsKt;

public final class ResponsivePersonFragment extends
        ViewModelFragment<UserInfoView, UserInfoPresenter>
        implements UserInfoView {

    @Override
    public void showInfo(InfoEntity info) {
        // The same text goes to all three UV views so that either layout shows it. For example, a
        // UV value of 5 gives "UV Alert: 5".
        String uvAlert =
                String.format("UV Alert: %s", new Object[] {info.getUv()});
        ((CustomTextView) findCachedView(ViewIds.responsive_person_tv_uv)).setText(
                uvAlert);
        ((CustomTextView) findCachedView(ViewIds.responsive_person_tv_uv2)).setText(
                uvAlert);
        ((CustomTextView) findCachedView(ViewIds.responsive_person_tv_uv_new)).setText(
                uvAlert);
    }

    @Override
    public void showUser(UserEntity staff) {
        ((CustomTextView) findCachedView(
                ViewIds.responsive_person_tv_name_new)).setText(
                staff.getStaffName());
        ((CustomTextView) findCachedView(ViewIds.responsive_person_tv_name)).setText(
                staff.getStaffName());

        // The name and avatar are written to both layouts' views, with the avatar loaded for the
        // staff id under the "staff" kind.
        final UiHelper helper = UiHelper.INSTANCE;
        final BaseActivity requireBaseActivity = this.requireBaseActivity();
        CircularImageView avatar =
                (CircularImageView) findCachedView(ViewIds.responsive_person_imv_avatar);
        helper.loadUserImage(requireBaseActivity, avatar, staff.getStaffId(),
                "staff", true);
        helper.loadUserImage(this.requireBaseActivity(),
                (CircularImageView) findCachedView(ViewIds.responsive_person_imv_avatar_new),
                staff.getStaffId(), "staff", true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_responsive_person;
    }

    @Override
    public void onViewReady() {
        // Missing arguments mean the old layout without timeline styling.
        this.bindView(this);
        boolean isNewUi, isTimeline;
        if (this.getArguments() != null) {
            isNewUi = this.getArguments().getBoolean("IS_NEW_UI", false);
            isTimeline = this.getArguments().getBoolean("BUNDLE_IS_TIMELINE", false);
        } else {
            isNewUi = false;
            isTimeline = false;
        }
        // Stays empty if no centre id can be read from preferences.
        String centreId = "";

        if (isNewUi) {
            LinearLayout llOld = (LinearLayout) findCachedView(ViewIds.responsive_person_ll_old);
            llOld.setVisibility(View.GONE);
        } else {
            RelativeLayout llNew =
                    (RelativeLayout) findCachedView(ViewIds.responsive_person_ll_new);
            llNew.setVisibility(View.GONE);

            // The preferences are reopened before every read
            Context prefsContext = Prefs.context;
            // Each preference read here rebinds the static Prefs.preferences and Prefs.editor from
            // Prefs.context. With no context both are cleared and the read falls back to "". An
            // uninitialised preferences name throws instead.
            if (prefsContext != null) {
                String prefsName = Prefs.CUSTOM_SHARED_PREFERENCES;
                if (prefsName == null) {
                    throw new UninitializedPropertyAccessException(
                            "lateinit property CUSTOM_SHARED_PREFERENCES has not been initialized");
                }
                SharedPreferences sharedPreferences = prefsContext.getSharedPreferences(prefsName, 0);
                Prefs.preferences = sharedPreferences;
                Prefs.editor = sharedPreferences.edit();
            } else {
                Prefs.editor = null;
                Prefs.preferences = null;
            }
            SharedPreferences userPrefs = Prefs.preferences;
            String type;
            if (userPrefs == null || (type = userPrefs.getString("pref_user_type", "")) == null) {
                type = "";
            }
            // An empty or missing user type counts as a parent, and the match is case-insensitive,
            // so "Parent" and "PARENT" both count while "staff" does not.
            boolean isParent = type.length() == 0
                    || StringsKt.equals(type, "parent", true);

            View vSep2;
            // Parents lose the first UV text and the first separator, while other user types lose
            // the second UV text and second separator. One of the pair stays visible either way.
            if (isParent) {
                TextView tvUv2 = (CustomTextView) findCachedView(ViewIds.responsive_person_tv_uv);
                tvUv2.setVisibility(View.GONE);
                vSep2 = findCachedView(ViewIds.responsive_person_view_sep);
            } else {
                TextView tvUv2 = (CustomTextView) findCachedView(ViewIds.responsive_person_tv_uv2);
                tvUv2.setVisibility(View.GONE);
                vSep2 = findCachedView(ViewIds.responsive_person_view_sep2);
            }

            vSep2.setVisibility(View.GONE);
            // Timeline styling recolours only the old layout's views and left-aligns the second UV
            // text, even if that text was hidden above.
            if (isTimeline) {
                TextView tvName = (CustomTextView) findCachedView(ViewIds.responsive_person_tv_name);
                Context context = this.requireBaseActivity();
                tvName.setTextColor(context.getColor(R.color.colorPrimary));
                ((CustomTextView) findCachedView(ViewIds.responsive_person_lb_duty)).setTextColor(this.requireBaseActivity()
                        .getColor(R.color.colorPrimary));
                ((CustomTextView) findCachedView(ViewIds.responsive_person_tv_uv2)).setTextColor(
                        this.requireBaseActivity()
                                .getColor(R.color.item_list_content));
                findCachedView(ViewIds.responsive_person_view_sep2).setBackgroundColor(
                        this.requireBaseActivity()
                                .getColor(R.color.grey_bg));

                TextView tvUv2 = (CustomTextView) findCachedView(ViewIds.responsive_person_tv_uv2);
                tvUv2.setGravity(8388611);
            }
        }

        // The same preference reopening is repeated to read the centre location, with "" used when
        // it is absent.
        final UserInfoPresenter presenter = this.getViewModel();
        Context locationContext = Prefs.context;
        if (locationContext != null) {
            String prefsName = Prefs.CUSTOM_SHARED_PREFERENCES;
            if (prefsName == null) {
                throw new UninitializedPropertyAccessException(
                        "lateinit property CUSTOM_SHARED_PREFERENCES has not been initialized");
            }
            SharedPreferences sharedPreferences = locationContext.getSharedPreferences(prefsName, 0);
            Prefs.preferences = sharedPreferences;
            Prefs.editor = sharedPreferences.edit();
        } else {
            Prefs.editor = null;
            Prefs.preferences = null;
        }
        SharedPreferences locationPrefs = Prefs.preferences;
        String centreLocation;
        if (locationPrefs == null || (centreLocation = locationPrefs.getString("pref_centre_location", "")) == null) {
            centreLocation = "";
        }

        ApiService api = new DataService().dataApi;
        // The centre id is read again the same way, and centreId keeps its empty default if
        // nothing is stored.
        Context centreContext = Prefs.context;
        if (centreContext != null) {
            String prefsName = Prefs.CUSTOM_SHARED_PREFERENCES;
            if (prefsName == null) {
                throw new UninitializedPropertyAccessException(
                        "lateinit property CUSTOM_SHARED_PREFERENCES has not been initialized");
            }
            SharedPreferences sharedPreferences = centreContext.getSharedPreferences(prefsName, 0);
            Prefs.preferences = sharedPreferences;
            Prefs.editor = sharedPreferences.edit();
        } else {
            Prefs.editor = null;
            Prefs.preferences = null;
        }
        SharedPreferences centrePrefs = Prefs.preferences;
        if (centrePrefs != null) {
            String storedCentreId = centrePrefs.getString("pref_centre_id", "");
            if (storedCentreId != null) {
                centreId = storedCentreId;
            }
        }

        // The weather request is enqueued first and the responsible-person request right after.
        // Neither waits for the other, so their replies can arrive in either order.
        api.getWeather(centreId, centreLocation).enqueue(new InfoResponseCallback(presenter));
        this.fetchUvInfo();
    }

    /**
     * Despite its name, this enqueues the responsible-person request, whose callback receives the
     * presenter and the host activity.
     */
    public final Unit fetchUvInfo() {
        UserInfoPresenter presenter = this.getViewModel();
        BaseActivity act = this.requireBaseActivity();
        final String userId = SessionPrefs.getUserId();
        final String token = SessionPrefs.getUserToken();
        String fixedUserId = userId;
        String fixedToken = token;
        // An empty user id or token is replaced with "-", so the request never carries an empty
        // value. For example, a signed-out empty id is sent as "-".
        if (userId.length() == 0) {
            fixedUserId = "-";
        }
        if (token.length() == 0) {
            fixedToken = "-";
        }
        new DataService().dataApi
                .getResponsiblePerson(fixedUserId, fixedToken,
                        SessionPrefs.getCentreId())
                .enqueue(new UserResponseCallback(presenter, act));
        return Unit.INSTANCE;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache here stops views from the destroyed hierarchy being returned after
        // the fragment builds a new view.
        this.clearViewCache();
    }

    @Override
    public Class<UserInfoPresenter> getViewModelClass() {
        return UserInfoPresenter.class;
    }

    public HashMap viewCache;

    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public View findCachedView(int someInt) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View cached = (View) viewCache.get(someInt);
        if (cached == null) {
            if (rootView == null) {
                return null;
            }
            cached = rootView.findViewById(someInt);
            viewCache.put(someInt, cached);
        }

        return cached;
    }
}
