/*
 * Shows YouTube feed entries as rows, each with a title, a line of view count and average star
 * rating, and a thumbnail. Rows are inflated from the schooling item layout. A click on a row is
 * forwarded to the hosting activity, which the constructor casts to RowActionListener. The entry
 * objects nest the same YoutubeFeed type several levels deep, so binding walks group, community
 * and statistics or star rating, and stops quietly at any null level.
 */
package youtube.feed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.YoutubeFeed;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.RectangleImageView;

import app.core.ViewIds;
import app.base.adapter.BaseRecyclerAdapter;
import app.session.UiHelper;
import app.recycler.RowActionListener;
import outline.JsonBuilder;

import java.util.List;

public final class YoutubeFeedAdapter extends BaseRecyclerAdapter {
    public YoutubeFeedAdapter(BaseActivity activity, List<YoutubeFeed> feeds) {
        setContext(activity);
        setItems(feeds);

        // The activity must implement RowActionListener, or this cast throws ClassCastException
        // when the adapter is built.
        rowActionListener = (RowActionListener) activity;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder h = (ViewHolder) holder;

        // Every item is expected to be a YoutubeFeed; any other type fails at the cast below.
        final Object o = adapterItems.get(position);

        final YoutubeFeed feed = (YoutubeFeed) o;

        h.titleView.setText(feed.getTitle());

        StringBuilder sb = new StringBuilder();
        YoutubeFeed g = feed.getGroup();
        // A null group, community or statistics leaves views null.
        Integer views = null;
        if (g != null) {
            YoutubeFeed c = g.getCommunity();
            if (c != null) {
                YoutubeFeed s = c.getStatistics();
                if (s != null) {
                    views = s.getViews();
                }
            }
        }
        // StringBuilder writes a null Integer as the text "null", so a missing count shows as
        // "null views". With 1200 views and a 4.5 rating, the finished line reads "1200 views -
        // 4.5" followed by a star character.
        sb = sb.append(views).append(" views");

        g = feed.getGroup();
        Double rating = null;
        if (g != null) {
            YoutubeFeed c = g.getCommunity();
            if (c != null) {
                YoutubeFeed s = c.getStarRating();
                if (s != null) {
                    rating = s.getAverage();
                }
            }
        }
        // A missing rating is likewise written as "null" between the dash and the star.
        sb = sb.append(" - ").append(rating).append(" \u2b50");
        final String str = sb.toString();

        h.viewCountView.setText(str);

        final UiHelper uiHelper = UiHelper.INSTANCE;

        final Context c = getContext();
        final RectangleImageView imv = h.thumbnailView;
        g = feed.getGroup();
        String url = null;
        if (g != null) {
            YoutubeFeed t = g.getThumbnail();
            if (t != null) {
                url = t.getUrl();
            }
        }
        // The URL is null when the entry has no group or no thumbnail, and it reaches
        // loadImageResized unchanged in that case.
        uiHelper.loadImageResized(c, imv, url, R.drawable.ic_type_image, 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        final View view = JsonBuilder.inflate(parent, "parent", R.layout.item_schooling, parent, false);

        return new ViewHolder(view);
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView viewCountView;
        public final RectangleImageView thumbnailView;

        public ViewHolder(View view) {
            super(view);

            final CustomTextView tit = view.findViewById(ViewIds.item_schooling_tv_title);

            titleView = tit;

            final CustomTextView vc = view.findViewById(ViewIds.item_schooling_tv_view);

            viewCountView = vc;

            final RectangleImageView ri = view.findViewById(ViewIds.item_schooling_imv);

            thumbnailView = ri;
            // The ratio is set once per holder, so every thumbnail created by this adapter uses
            // the same ratio.
            thumbnailView.aspectRatio = 0.562f;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The item and position are looked up at click time through
                    // getAdapterPosition, so the listener receives the row's current position
                    // rather than the one it had when bound.
                    RowActionListener listener = rowActionListener;
                    if (listener != null) {
                        listener.onRowAction(adapterItems.get(getAdapterPosition()), view, getAdapterPosition());
                    }
                }
            });
        }
    }
}
