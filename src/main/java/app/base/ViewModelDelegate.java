/*
 * Per screen, onCreate looks up the view model in the activity's ViewModelStore under a string
 * key, creating it by reflection when it is absent. saveInstanceState writes that key into the
 * bundle, so the recreated screen's onCreate finds the same object. bindView attaches the screen
 * as the view model's view, and destroy detaches it and removes the store entry. The store map is
 * shared by every delegate of the activity, so lookups and removals lock on the store.
 */
package app.base;

import android.app.Activity;
import android.os.Bundle;

import java.util.UUID;

/**
 * Creates a screen's view model from its class and keeps it in the host activity's
 * ViewModelStore under a key that is saved with the instance state, so a recreated screen gets the
 * same view model back.
 */
public final class ViewModelDelegate<T extends BaseView, M extends BaseViewModel<T>> {

    private static final String STATE_KEY = "view_model_key";

    public M viewModel;

    public boolean instanceStateSaved;

    private String key;

    /**
     * Reuses the view model stored under the saved key, or creates a new one. The arguments are
     * the screen's intent extras or fragment arguments.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState, Class<M> viewModelClass, Bundle arguments) {
        instanceStateSaved = false;
        // A key already held from an earlier onCreate wins over the bundle, so the delegate keeps
        // one view model across repeated onCreate calls.
        if (key == null && savedInstanceState != null) {
            key = savedInstanceState.getString(STATE_KEY);
        }
        if (key == null) {
            // A fresh key is the class name, a colon and a random UUID, so two screens of the same
            // class never share an entry.
            key = viewModelClass.getName() + ":" + UUID.randomUUID();
        }
        // The activity must implement ViewModelStoreOwner, or this cast throws ClassCastException.
        ViewModelStore store = ((ViewModelStoreOwner) activity).getModelStore();
        synchronized (store) {
            M stored = viewModelClass.cast(store.viewModels.get(key));
            if (stored == null) {
                try {
                    stored = viewModelClass.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create " + viewModelClass.getName(), e);
                }
                store.viewModels.put(key, stored);
            }
            viewModel = stored;
        }
    }

    public void bindView(T view) {
        viewModel.view = view;
    }

    /**
     * Marks the view model as initialized the first time its screen starts.
     */
    public void onStart() {
        if (viewModel != null) {
            viewModel.initialized = true;
        }
    }

    public void saveInstanceState(Bundle outState) {
        outState.putString(STATE_KEY, key);
        instanceStateSaved = true;
    }

    /**
     * Drops the view model from the activity's store and from its view.
     */
    public void destroy(Activity activity) {
        ViewModelStore store = ((ViewModelStoreOwner) activity).getModelStore();
        synchronized (store) {
            store.viewModels.remove(key);
        }
        if (viewModel != null) {
            viewModel.view = null;
        }
    }
}
