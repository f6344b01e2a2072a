/*
 * Resizes a HomeColorView whenever it reports a new level, using the level as its height and
 * filling the parent's width.
 */
package app.message.actions;

import android.widget.LinearLayout;

import au.com.dortelio.ui.view.HomeColorView;

public final class HomeColorHeightSetter implements HomeColorView.LevelListener {
    public final HomeColorView colorView;

    public HomeColorHeightSetter(HomeColorView colorView) {
        this.colorView = colorView;
    }

    @Override
    public void onLevelChanged(int level) {
        // Fresh LinearLayout params replace any existing ones, so earlier margins or weight are
        // dropped.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                level);
        colorView.setLayoutParams(param);
    }
}
