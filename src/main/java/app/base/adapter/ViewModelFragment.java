/*
 * Base fragment that keeps a view model through a ViewModelDelegate. onCreate has the delegate set
 * it up from the host activity, the saved state, getViewModelClass() and the arguments, and
 * onStart and onSaveInstanceState forward to it. getViewModel throws until the delegate holds a
 * model. The model is destroyed when the activity finishes, or when the fragment is removed with
 * no state saved. Its view reference is cleared whenever the fragment's view is destroyed.
 */
package app.base.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.base.BaseView;
import app.base.BaseViewModel;
import app.base.ViewModelDelegate;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public abstract class ViewModelFragment<T extends BaseView, M extends BaseViewModel<T>>
    extends BaseFragment {

    /**
     * Hides BaseFragment's field of the same name; the findCachedView and clearViewCache overrides
     * below work on this map, including when BaseFragment calls them.
     */
    public HashMap cachedViews;

    public final ViewModelDelegate<T, M> delegate = new ViewModelDelegate<T, M>();

    public abstract Class<M> getViewModelClass();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewModelDelegate<T, M> delegate = this.delegate;
        FragmentActivity activity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        // requireActivity throws if the fragment is not attached, which cannot happen during
        // onCreate.
        delegate.onCreate(activity, savedInstanceState, getViewModelClass(), getArguments());
    }

    public final M getViewModel() {
        M viewModel = delegate.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        return viewModel;
    }

    @Override
    public void onStart() {
        super.onStart();
        delegate.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        M viewModel = delegate.viewModel;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        delegate.saveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        ViewModelDelegate<T, M> delegate = this.delegate;
        Activity activity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "fragment.requireActivity()");
        // the view model is dropped when the fragment goes away for good
        if (activity.isFinishing() || isRemoving() && !delegate.instanceStateSaved) {
            FragmentActivity fragmentActivity = requireActivity();
            Intrinsics.checkNotNullExpressionValue(fragmentActivity, "fragment.requireActivity()");
            delegate.destroy(fragmentActivity);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        ViewModelDelegate<T, M> delegate = this.delegate;
        M viewModel = delegate.viewModel;
        if (viewModel != null) {
            // Drops the model's reference so it no longer points at a view whose hierarchy is
            // gone.
            viewModel.view = null;
            // getActivity can be null at this point, so it is checked first because
            // requireActivity would throw.
            if (getActivity() != null) {
                Activity activity = requireActivity();
                Intrinsics.checkNotNullExpressionValue(activity, "fragment.requireActivity()");
                if (activity.isFinishing()) {
                    FragmentActivity fragmentActivity = requireActivity();
                    Intrinsics.checkNotNullExpressionValue(fragmentActivity, "fragment.requireActivity()");
                    delegate.destroy(fragmentActivity);
                }
            }
        }
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        if (cachedViews != null) {
            this.cachedViews.clear();
        }
    }

    public final void bindView(T view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The delegate takes the view so the model can call back into this screen.
        delegate.bindView(view);
    }

    @Override
    public View findCachedView(int resId) {
        if (cachedViews == null) {
            cachedViews = new HashMap();
        }
        View view = (View) cachedViews.get(resId);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(resId);
            cachedViews.put(resId, view);
        }
        return view;
    }

}
