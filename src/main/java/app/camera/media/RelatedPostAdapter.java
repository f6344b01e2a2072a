/*
 * Shows posts as a checkbox list in which at most one post is selected at a time. Binding shows
 * the title, or the post body when the title is empty, with line breaks removed. The text is cut
 * to a length set in resources, and the date added is appended. Row clicks toggle the post's
 * selection and clear every other post. `selectedPost` holds the current choice and is written
 * both by binding and by clicks.
 */
package app.camera.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.eu.R;

import app.core.ViewIds;
import app.base.adapter.BaseRecyclerAdapter;

import java.util.Objects;

public final class RelatedPostAdapter extends BaseRecyclerAdapter {

    /**
     * The chosen post, or null after a click deselects it; binding sets it for a selected item but
     * never clears it.
     */
    public MediaEntity selectedPost;

    public RelatedPostAdapter(Context ctx) {
        super();
        this.setContext(ctx);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent,
            int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(
                R.layout.item_related_post,
                parent,
                false);
        return new RelatedPostHolder(view);
    }

    @Override
    public void onBindViewHolder(
            @NonNull RecyclerView.ViewHolder holder,
            int bindingPos) {
        RelatedPostHolder postHolder = (RelatedPostHolder) holder;
        // The position indexes `adapterItems` directly, so every item must be a `MediaEntity` or
        // this cast throws.
        MediaEntity post = (MediaEntity) adapterItems.get(bindingPos);
        postHolder.checkBox.setChecked(post.isSelected());
        if (post.isSelected()) {
            // selectedPost is also updated while binding, so a pre-selected post is recorded
            // once it is bound.
            selectedPost = post;
        }
        String postData;
        if (post.getTitle() != null && !post.getTitle().isEmpty())
            postData = post.getTitle();
        else postData = post.getPost();
        // Breaks are removed without adding a space, so "a\r\nb" becomes "ab".
        postData = postData.replace("\n", "");
        postData = postData.replace("\r", "");
        int maxLength = getContext().getResources().getInteger(R.integer.related_post_max_char);
        // With a limit of 40, a 50-character text becomes its first 40 characters plus "...", 43
        // in all; the date is appended afterwards, so it does not count toward the limit.
        if (postData.length() > maxLength) postData = postData.substring(0, maxLength) + "...";
        if (post.getDateAdded() != null)
            postData += " (" + post.getDateAdded().getDateString("MMM dd, yyyy") + ')';
        postHolder.title.setText(postData);
    }

    public final class RelatedPostHolder extends RecyclerView.ViewHolder {

        public final TextView title;
        public final CheckBox checkBox;

        public RelatedPostHolder(@NonNull View view) {
            super(view);
            title = view.findViewById(ViewIds.item_related_post_tv_post);
            checkBox = view.findViewById(ViewIds.item_related_post_cb_check);
            // only one post stays selected: picking another one clears the previous selection
            view.setOnClickListener(v -> {
                MediaEntity post = (MediaEntity) adapterItems.get(getAdapterPosition());
                post.setSelected(!post.isSelected());
                // If A is selected and B is clicked, this clears A; clicking B again finds the
                // same id, so nothing is cleared here and `selectedPost` becomes null below.
                if (selectedPost != null && !Objects.equals(selectedPost.getId(), post.getId()))
                    selectedPost.setSelected(false);
                if (post.isSelected()) {
                    // Also clears selected items that `selectedPost` never recorded, such as
                    // pre-selected rows that have not been bound yet.
                    for (int i = 0; i < adapterItems.size(); i++) {
                        MediaEntity other = (MediaEntity) adapterItems.get(i);
                        if (!Objects.equals(other.getId(), post.getId())) other.setSelected(false);
                    }
                }
                selectedPost = post.isSelected() ? post : null;
                // Rebinding every row refreshes all checkboxes.
                notifyDataSetChanged();
            });
        }

    }

}
