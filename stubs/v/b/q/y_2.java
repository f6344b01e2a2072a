package v.b.q;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

/**
 * Stand-in for the minified name of androidx.appcompat.widget.PopupMenu; a is its
 * OnMenuItemClickListener.
 */
public class y_2 extends PopupMenu {

    public y_2(Context context, View anchor) {
        super(context, anchor);
    }

    public interface a extends PopupMenu.OnMenuItemClickListener {
    }
}
