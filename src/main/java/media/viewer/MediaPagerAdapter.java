/*
 * ViewPager adapter showing one page per media URL. Each page is inflated fresh, added to the
 * container, bound by MediaViewBinder and returned as its own key, which isViewFromObject and
 * destroyItem rely on. Touches on the page image go through TouchForwardListener into a
 * GestureDetector. Its MediaGestureListener reports double taps and confirmed single taps, with
 * the page position, to the MediaItemClickListener.
 */
package media.viewer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.CustomClickTextView;

import app.core.ViewIds;

import androidx.viewpager.widget.PagerAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class MediaPagerAdapter extends PagerAdapter {

    public final MediaItemClickListener itemClickListener;
    public final Context context;
    public final String[] urls;

    public MediaPagerAdapter(final Context context, final String[] urls,
            final MediaItemClickListener onItemClick) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(urls, "urls");
        Intrinsics.checkNotNullParameter(onItemClick, "onItemClick");
        itemClickListener = onItemClick;
        this.urls = urls;
        this.context = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(view, "view");
        container.removeView((View) view);
    }

    @Override
    public int getCount() {
        return urls.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The URL itself serves as the page title.
        return urls[position];
    }

    @SuppressLint({"InflateParams", "ClickableViewAccessibility"})
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        Intrinsics.checkNotNullParameter(container, "container");
        // Inflated without a parent and added by hand below. The returned view is the key
        // ViewPager hands back to destroyItem.
        final View view = LayoutInflater.from(context).inflate(R.layout.item_media_view, null, false);

        container.addView(view);

        MediaViewBinder binder = new MediaViewBinder();
        binder.bindMedia(context, urls[position], 2, R.drawable.imv_placeholder_rec,
                (ImageView) view.findViewById(ViewIds.item_media_imv),
                (ImageView) view.findViewById(ViewIds.item_media_btn_play),
                (CustomClickTextView) view.findViewById(ViewIds.item_media_tv_play));

        // The no-op click listener set below makes the image clickable. The image therefore
        // consumes ACTION_DOWN and keeps receiving the rest of the gesture even when the detector
        // returns false for that event.
        GestureDetector detector = new GestureDetector(context,
                new MediaGestureListener((ImageView) view.findViewById(ViewIds.item_media_imv), position));
        ((ImageView) view.findViewById(ViewIds.item_media_imv)).setOnClickListener(NoOpClickListener.instance);
        ((ImageView) view.findViewById(ViewIds.item_media_imv)).setOnTouchListener(new TouchForwardListener(detector));

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(obj, "obj");
        // View does not override equals, so a page matches only the exact view that
        // instantiateItem returned for it.
        return view.equals(obj);
    }

    /**
     * Declared as an inner class so it can reach the adapter's itemClickListener; its position is
     * fixed when the page is created.
     */
    public final class MediaGestureListener extends GestureDetector.SimpleOnGestureListener {
        public final int position;
        public final View view;

        public MediaGestureListener(final View view, final int position) {
            Intrinsics.checkNotNullParameter(view, "view");
            this.position = position;
            this.view = view;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Intrinsics.checkNotNullParameter(e, "e");
            itemClickListener.onMediaDoubleTap(null, view, position);
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Fires only after the double-tap window passes without a second tap, so a double tap
            // never also reports a single tap. Both events pass null as the item.
            itemClickListener.onRowAction(null, view, position);
            return true;
        }
    }
}
