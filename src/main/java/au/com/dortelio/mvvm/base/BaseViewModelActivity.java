/*
 * Base activity that ties a screen to a view model through a ViewModelDelegate. initViews hands
 * the delegate the class from getViewModelClass together with the intent extras, and subclasses
 * then call attachView. onStart and onSaveInstanceState forward to the delegate. onDestroy
 * detaches the view every time but releases the view model only when the activity is finishing, so
 * the view model outlives configuration changes.
 */
package au.com.dortelio.mvvm.base;

import android.os.Bundle;
import android.view.View;

import app.base.BaseView;
import app.base.BaseViewModel;
import app.base.ViewModelDelegate;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

abstract public class BaseViewModelActivity<T extends BaseView, R extends BaseViewModel<T>> extends BaseActivity implements BaseView {
    public HashMap viewCache;
    public final ViewModelDelegate<T, R> viewModelDelegate = new ViewModelDelegate<>();

    abstract public Class<R> getViewModelClass();

    /**
     * Fails with an uninitialized-property exception when called before the delegate holds a view
     * model; the throw null after it never runs.
     */
    public final R getViewModel() {
        R viewModel = viewModelDelegate.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        return viewModel;
    }

    @Override
    public void onStart() {
        super.onStart();
        viewModelDelegate.onStart();
    }

    @Override
    public void onDestroy() {
        R viewModel = viewModelDelegate.viewModel;
        if (viewModel != null) {
            // Detach the view; the view model is only released when the activity is finishing
            viewModel.view = null;
            if (isFinishing()) {
                viewModelDelegate.destroy(this);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        R presenter = viewModelDelegate.viewModel;

    }

    public final void attachView(T view) {
        viewModelDelegate.bindView(view);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        viewModelDelegate.onCreate(this, savedInstanceState, getViewModelClass(), getIntent().getExtras());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        viewModelDelegate.saveInstanceState(outState);
    }

    /**
     * Memoizes findViewById per id; a null lookup is stored, but since get then returns null, it
     * is retried on the next call.
     */
    @Override
    public View findCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }

}
