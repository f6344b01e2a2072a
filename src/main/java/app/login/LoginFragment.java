/*
 * Login screen that reads username and password from two input fields, checks that both are
 * non-empty and sends a login request. The request's callback comes back into onLoginSuccess. When
 * the view is ready, it blanks four stored centre preferences and makes the password field's done
 * key start a login attempt. It also attaches ButtonClickListener instances, indexed 0 to 4, to
 * the buttons. Views are found through an id cache that is emptied when the view is destroyed.
 */
package app.login;

import android.view.View;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.DrawableEditText;

import app.core.ViewIds;
import app.base.adapter.ViewModelFragment;
import app.session.NavigationHolder;
import app.session.Prefs;
import app.session.UiHelper;
import app.session.UserRequests;

import java.util.HashMap;

public final class LoginFragment extends ViewModelFragment<LoginView, LoginPresenter> implements LoginView {
    /**
     * Base index for ButtonClickListener; the buttons use this plus 0 to 4, matching its switch
     * cases.
     */
    public static final int defaultCode = 0;
    public HashMap<Integer, View> findViewCache;

    /**
     * Login goes ahead only when both fields pass validateNotEmpty; if the username fails, the &&
     * stops there and the password check is skipped.
     */
    public static final void attemptLogin(LoginFragment fragment) {
        UiHelper uiHelper = UiHelper.INSTANCE;
        if (uiHelper.validateNotEmpty(((DrawableEditText) fragment.findCachedViewById(ViewIds.login_edt_username)).getInputView())
                && uiHelper.validateNotEmpty(((DrawableEditText) fragment.findCachedViewById(ViewIds.login_edt_password)).getInputView())) {
            LoginPresenter presenter = fragment.getViewModel();
            // Both values are trimmed before sending, so leading and trailing spaces in either
            // field are dropped.
            String email = ((DrawableEditText) fragment.findCachedViewById(ViewIds.login_edt_username)).getText().trim();
            String password = ((DrawableEditText) fragment.findCachedViewById(ViewIds.login_edt_password)).getText().trim();
            LoginView view = presenter.view;
            if (view != null) {
                view.showProgress();
            }
            UserRequests.login(email, password, new LoginCallback(presenter));
        }
    }

    /**
     * Returns a view from the cache, searching the fragment's root view on a miss. Before the root
     * view exists it returns null without caching anything. An id missing from the layout stores
     * null, so it is searched again on the next call.
     */
    public View findCachedViewById(int id) {
        if (findViewCache == null) {
            findViewCache = new HashMap<>();
        }
        View view = findViewCache.get(id);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        if (findViewCache != null) {
            findViewCache.clear();
        }
    }

    @Override
    public void onLoginSuccess(UserEntity user) {
        // The password is read from the field again here rather than taken from the value sent
        // with the login request.
        NavigationHolder.NavigationHelper
                .loginUser(requireBaseActivity(), user, ((DrawableEditText) findCachedViewById(ViewIds.login_edt_password)).getText());
        UserRequests.sendParentDetails();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    public void onViewReady() {
        bindView(this);
        Prefs prefs = Prefs.INSTANCE;
        prefs.putString("pref_centre_name", "");
        prefs.putString("pref_centre_id", "");
        prefs.putString("pref_centre_alias", "");
        prefs.putString("pref_centre_location", "");

        ((DrawableEditText) findCachedViewById(ViewIds.login_edt_password)).getInputView()
                .setOnEditorActionListener((view, actionId, event) -> {
                    // 6 is the IME "done" action
                    if (actionId == 6) {
                        attemptLogin(this);
                    }
                    // Returning false leaves the editor action unconsumed, so the keyboard's
                    // default handling still runs.
                    return false;
                });

        ((CustomClickTextView) findCachedViewById(ViewIds.login_btn_go)).setOnClickListener(
                new ButtonClickListener(
                        defaultCode, this
                )
        );

        ((CustomClickTextView) findCachedViewById(ViewIds.login_btn_request)).setOnClickListener(
                new ButtonClickListener(
                        defaultCode + 1, this
                )
        );

        ((CustomClickTextView) findCachedViewById(ViewIds.login_btn_for_got)).setOnClickListener(
                new ButtonClickListener(
                        defaultCode + 2, this
                )
        );

        ((CustomClickTextView) findCachedViewById(ViewIds.login_btn_wait_list)).setOnClickListener(
                new ButtonClickListener(
                        defaultCode + 3, this
                )
        );

        findCachedViewById(ViewIds.layout_term).setOnClickListener(
                new ButtonClickListener(
                        defaultCode + 4, this
                )
        );
    }

    @Override
    public void onDestroyView() {
        // The cache is cleared after super so it keeps no views from the destroyed hierarchy,
        // which a recreated view would otherwise get back as stale references.
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public Class<LoginPresenter> getViewModelClass() {
        return LoginPresenter.class;
    }

}
