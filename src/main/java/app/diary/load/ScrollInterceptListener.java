/*
 * Shared touch listener for horizontal avatar strips. It finds the navigation drawer from the
 * touched view's root and switches the drawer's touch interception on and off around each gesture.
 */
package app.diary.load;

import android.view.MotionEvent;
import android.view.View;

import au.com.dortelio.eu.R;

import com.google.android.material.navigation.NavigationView;

/** Stops the navigation drawer from taking over touches while a row scrolls horizontally. */
public final class ScrollInterceptListener implements View.OnTouchListener {
    public static final ScrollInterceptListener INSTANCE = new ScrollInterceptListener();

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        NavigationView navigationView;
        int action = motionEvent.getAction();
        View rootView = view.getRootView();
        if (rootView == null) {
            navigationView = null;
        } else {
            navigationView = (NavigationView) rootView.findViewById(R.id.navigation_view);
        }
        // Action 0 is ACTION_DOWN, which stops the drawer from intercepting. Action 1 is
        // ACTION_UP, which lets it intercept again. Other actions change nothing.
        if (action != 0) {
            if (action == 1 && navigationView != null) {
                navigationView.requestDisallowInterceptTouchEvent(false);
            }
        } else if (navigationView != null) {
            navigationView.requestDisallowInterceptTouchEvent(true);
        }
        // The event still goes to the view's own handler so the strip scrolls, and returning true
        // marks the event consumed.
        view.onTouchEvent(motionEvent);
        return true;
    }
}
