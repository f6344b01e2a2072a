/*
 * Recycler adapter showing RSS articles as rows of title, description and a labelled publication
 * date. Items arrive through the constructor, and each holder binds the Article at its position. A
 * row click looks up the item at the holder's current adapter position and forwards it to the
 * activity acting as RowActionListener, together with the clicked view and action code 0.
 */
package app.news.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.adapter.BaseRecyclerAdapter;
import app.core.ViewIds;
import app.recycler.RowActionListener;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.view.CustomTextView;
import com.prof.rssparser.Article;

import java.util.Arrays;
import java.util.List;

public final class NewsAdapter extends BaseRecyclerAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType
    ) {
        // attachToRoot is false because RecyclerView adds the row view itself; the parent is
        // passed only so that layout params apply.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_parent_news, parent, false);

        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(
            RecyclerView.ViewHolder holder,
            int position
    ) {
        final NewsViewHolder holder1 = (NewsViewHolder) holder;
        // The cast assumes every item is an Article, as the constructor supplies.
        Article news = (Article) this.adapterItems.get(position);

        holder1.titleView.setText(news.getTitle());
        holder1.contentView.setText(news.getDescription());

        // The substring keeps the first 16 characters, so a 25-character value shows 16, a shorter
        // one shows whole, and null prints as "null".
        Object[] dateArgs = new Object[]{this.getContext().getString(R.string.date),
                news.getPubDate() != null ? news.getPubDate().substring(0, Math.min(16, news.getPubDate().length())) : null};
        // Formats as label, colon, space, date: a label "L" with a 20-character date yields "L: "
        // followed by the date's first 16 characters.
        holder1.dateView.setText(String.format("%s: %s", Arrays.copyOf(dateArgs, 2)));
    }

    /**
     * The activity must also implement RowActionListener, or the cast below throws
     * ClassCastException.
     */
    public NewsAdapter(BaseActivity act, List<Article> news) {
        super();
        this.setContext(act);
        this.setItems(news);
        this.rowActionListener = (RowActionListener) act;
    }

    public final class NewsViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;

        public final TextView contentView;

        public final TextView dateView;

        public NewsViewHolder(View view) {
            super(view);
            // Each view is cast to CustomTextView, so the row layout must hold that type, or a
            // subclass, under all three ids.
            this.titleView = (CustomTextView) view.findViewById(ViewIds.item_parent_news_tv_title);
            this.contentView = (CustomTextView) view.findViewById(ViewIds.item_parent_news_tv_content);
            this.dateView = (CustomTextView) view.findViewById(ViewIds.item_parent_news_tv_date);
            view.setOnClickListener(
                    new
                            View.OnClickListener() {
                                @Override
                                public final void onClick(View it) {
                                    // The listener is read at click time, and a null one makes the
                                    // click a no-op.
                                    RowActionListener listener =
                                            NewsAdapter.this.rowActionListener;
                                    if (listener != null) {
                                        // getAdapterPosition gives the row's current place, so the
                                        // forwarded item follows the row after items shift.
                                        listener.onRowAction(
                                                NewsAdapter.this.adapterItems
                                                        .get(NewsViewHolder.this.getAdapterPosition()),
                                                it,
                                                0
                                                           );
                                    }

                                }
                            }
                                       );
        }
    }
}
