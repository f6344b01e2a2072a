package v.o.d;

import androidx.fragment.app.DialogFragment;

/**
 * Stand-in for the minified name of androidx.fragment.app.DialogFragment, which the project's
 * dialogs extend.
 */
public class c extends DialogFragment {
}
