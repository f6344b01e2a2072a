/*
 * Routes clicks from the PIN screen to PinFragment by a fixed index: 0 submits the entered PIN,
 * while 1, 2 and 3 all open the attendance dialog, which then tells the options apart by the
 * clicked view's id.
 */
package app.login.pin;

import android.view.View;

public final class PinClickListener implements View.OnClickListener {
    public final int index;
    public final Object target;

    public PinClickListener(int i, Object obj) {
        this.index = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.index;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        // Any index outside 0 to 3 makes this throw a NullPointerException.
                        throw null;
                    }
                    PinFragment pinFragment = (PinFragment) this.target;
                    PinFragment.onOptionClicked(pinFragment, view);
                    return;
                }
                PinFragment pinFragment2 = (PinFragment) this.target;
                PinFragment.onOptionClicked(pinFragment2, view);
                return;
            }
            PinFragment pinFragment3 = (PinFragment) this.target;
            PinFragment.onOptionClicked(pinFragment3, view);
            return;
        }
        PinFragment.submitPin((PinFragment) this.target);
    }
}
