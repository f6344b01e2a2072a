package media.viewer;

import android.view.View;

import app.recycler.RowActionListener;

/** Provides interaction actions for media item. */
public interface MediaItemClickListener extends RowActionListener {
    /**
     * Called on a double tap of a pager page. MediaPagerAdapter passes null as item.
     */
    void onMediaDoubleTap(Object item, View view, final int position);
}
