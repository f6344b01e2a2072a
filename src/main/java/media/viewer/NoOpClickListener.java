/*
 * Shared click listener with an empty body. Setting it on a view makes that view clickable without
 * adding any behaviour.
 */
package media.viewer;

import android.view.View;

/** Click listener that does nothing. */
public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener instance = new NoOpClickListener();

    @Override public final void onClick(View v) { }
}
