/*
 * Keeps view models in a HashMap keyed by string. It also defines an entry that pairs one view
 * model with a retained flag.
 */
package app.base;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ViewModelStore {

    public final HashMap<String, BaseViewModel<? extends BaseView>> viewModels = new HashMap<>();

    public ViewModelStore(DefaultConstructorMarker marker) {}

    public ViewModelStore() {}

    public static final class ViewModelEntry<T extends BaseView> {

        public final BaseViewModel<T> viewModel;

        public final boolean retained;

        public ViewModelEntry(BaseViewModel<T> viewModel, boolean retained) {
            // The check throws before any assignment, so an entry never holds a null view model.
            Intrinsics.checkNotNullParameter(viewModel, "viewModel");
            this.viewModel = viewModel;
            this.retained = retained;
        }
    }

}
