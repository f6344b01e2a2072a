/*
 * Binds a list of news posts to a RecyclerView, one row per CalveLixEntity, inflating
 * item_staff_news for each row. The presenter has already formatted each entity's date and filled
 * in its image URL, so binding only copies title and date into text views and decides whether the
 * media pager shows. A tap on a row goes to the hosting activity as the RowActionListener. A tap
 * on the media goes to a CalveLixMediaListener built for that entity, which opens a full-screen
 * preview.
 */
package app.calvelix;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewIds;

import app.base.adapter.BaseRecyclerAdapter;

import app.recycler.RowActionListener;

import au.com.dortelio.entity.CalveLixEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.pagermediaview.PagerMediaView;

import java.util.List;

public final class CalveLixAdapter extends BaseRecyclerAdapter {
    /**
     * The activity must implement RowActionListener, or this cast throws ClassCastException. Items
     * must be CalveLixEntity, since onBindViewHolder casts each one to it.
     */
    public CalveLixAdapter(BaseActivity act, List<CalveLixEntity> news) {
        super();
        setContext(act);
        setItems(news);
        rowActionListener = (RowActionListener) act;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup
            parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView adds the row itself; the row's
        // layout params still come from parent.
        View view = ((LayoutInflater) parent.getContext().getSystemService(
                "layout_inflater")).inflate(R.layout.item_staff_news, parent, false);
        return new CalveLixAdapter.CalveLixViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CalveLixAdapter.CalveLixViewHolder
                viewHolder = (CalveLixAdapter.CalveLixViewHolder) holder;
        Object
                item = adapterItems.get(position);
        // The content view shows the date string, which by this point is the presenter's
        // reformatted date.
        CalveLixEntity entity = (CalveLixEntity) item;
        viewHolder.title.setText(entity.getTitle().getRendered());
        viewHolder.content.setText(entity.getDate());
        boolean isEmpty;
        // The media pager is shown only when acf exists and its image URL is non-null and
        // non-empty; each failing case falls through to the GONE branch below.
        if (entity.getAcf() != null) {
            String imageUrl = entity.getAcf().getImageUrl();
            if (imageUrl != null) {
                if (imageUrl.length() == 0) {
                    isEmpty = true;
                } else {
                    isEmpty = false;
                }

                if (!isEmpty) {
                    // A recycled holder may have been hidden for an earlier
                    // row, so visibility is set on every bind.
                    viewHolder.mediaView.setVisibility(View.VISIBLE);
                    imageUrl = entity.getAcf().getImageUrl();
                    // A new listener per bind captures this row's entity, so a recycled holder
                    // previews the current row's image rather than an earlier one's.
                    viewHolder.mediaView.setMedia(imageUrl, new CalveLixMediaListener(this, entity));
                    return;
                }
            }
        }

        // View.GONE, so rows without an image take no space.
        viewHolder.mediaView.setVisibility(View.GONE);
    }

    public final class CalveLixViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView content;
        public final PagerMediaView mediaView;

        public CalveLixViewHolder(View view) {
            super(view);
            CustomTextView textView = (CustomTextView) view.findViewById(
                    ViewIds.item_staff_news_tv_title);
            this.title = textView;
            textView = (CustomTextView) view.findViewById(
                    ViewIds.item_staff_news_tv_content);
            this.content = textView;
            PagerMediaView pagerView = (PagerMediaView) view.findViewById(ViewIds.item_staff_news_media_view);
            this.mediaView = pagerView;
            // The click is attached to the row's container view once per holder. The item is
            // looked up at click time through getAdapterPosition, so the current row is used even
            // after the holder is rebound. The third argument is always 0.
            view.findViewById(ViewIds.item_staff_news_view)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            RowActionListener listener = rowActionListener;
                            if (listener != null) {
                                Object
                                        item = adapterItems.get(getAdapterPosition());
                                listener.onRowAction(item, it, 0);
                            }

                        }
                    });
        }
    }
}
