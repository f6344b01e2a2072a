package app.tree;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.tree.model.TreeNode;
import app.tree.model.TreeParent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A RecyclerView adapter over a flat list of nodes: one node per parent and, while that parent is
 * expanded, one node per child right after it. Clicking a parent row expands or collapses it.
 * Parents start expanded when their isInitiallyExpanded says so.
 */
public abstract class ExpandableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_PARENT = 0;
    public static final int TYPE_CHILD = 1;

    public List<? extends TreeParent> parents;

    public List<TreeNode> nodes = new ArrayList<>();

    /** The RecyclerViews this adapter is attached to, searched for bound parent rows. */
    public List<RecyclerView> recyclerViews = new ArrayList<>();

    public Listener listener;

    public ExpandableAdapter(List<? extends TreeParent> parents) {
        this.parents = parents;
        rebuildNodes();
    }

    public abstract BaseParentViewHolder createParentViewHolder(ViewGroup parent, int viewType);

    public abstract BaseChildViewHolder createChildViewHolder(ViewGroup parent, int viewType);

    public abstract void bindParentViewHolder(BaseParentViewHolder holder, int parentPosition, TreeParent parent);

    public abstract void bindChildViewHolder(BaseChildViewHolder holder, int parentPosition, int childPosition, Object child);

    /** Lays the nodes out again from parents, each parent in its initial expansion. */
    public void rebuildNodes() {
        List<TreeNode> list = new ArrayList<>();
        for (TreeParent parent : parents) {
            appendNode(list, parent, parent.isInitiallyExpanded());
        }
        nodes = list;
        notifyDataSetChanged();
    }

    /** Adds the parent's node to list, followed by its children's nodes when expanded. */
    public void appendNode(List<TreeNode> list, TreeParent parent, boolean expanded) {
        TreeNode node = new TreeNode(parent);
        node.expanded = expanded;
        list.add(node);
        if (expanded) {
            list.addAll(node.getChildren());
        }
    }

    /** Each shown parent's itemId with whether it is expanded now. */
    public Map<String, Boolean> getExpandedStates() {
        Map<String, Boolean> states = new HashMap<>();
        for (TreeNode node : nodes) {
            if (node.wrapped) {
                states.put(node.parent.itemId(), node.expanded);
            }
        }
        return states;
    }

    public TreeParent getParent(int parentPosition) {
        return parents.get(parentPosition);
    }

    public void expandParent(TreeParent parent) {
        for (int i = 0; i < nodes.size(); i++) {
            TreeNode node = nodes.get(i);
            if (node.wrapped && node.parent == parent) {
                setExpanded(node, i, true);
                return;
            }
        }
    }

    /**
     * Shows or hides the children of the parent node at position, and marks the parent row, if
     * it is bound, as expanded or not. The arrow is left to the caller.
     */
    public void setExpanded(TreeNode node, int position, boolean expanded) {
        if (node.expanded == expanded) {
            return;
        }
        node.expanded = expanded;
        List<TreeNode> children = node.getChildren();
        if (expanded) {
            nodes.addAll(position + 1, children);
            notifyItemRangeInserted(position + 1, children.size());
        } else {
            nodes.subList(position + 1, position + 1 + children.size()).clear();
            notifyItemRangeRemoved(position + 1, children.size());
        }
        for (RecyclerView recyclerView : recyclerViews) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            if (holder instanceof BaseParentViewHolder) {
                ((BaseParentViewHolder) holder).expanded = expanded;
            }
        }
    }

    /** Called by a parent row when it is clicked. */
    public void onParentClicked(int position) {
        TreeNode node = nodes.get(position);
        boolean expanded = !node.expanded;
        setExpanded(node, position, expanded);
        if (listener != null) {
            listener.onItemSelected(position);
            if (expanded) {
                listener.scrollTo(position);
            }
        }
    }

    /** The index in parents of the parent shown at or above position. */
    public int getParentPosition(int position) {
        int parentPosition = -1;
        for (int i = 0; i <= position; i++) {
            if (nodes.get(i).wrapped) {
                parentPosition++;
            }
        }
        return parentPosition;
    }

    /** The index of the child shown at position within its parent, or -1 for a parent row. */
    public int getChildPosition(int position) {
        int childPosition = -1;
        for (int i = position; i >= 0 && !nodes.get(i).wrapped; i--) {
            childPosition++;
        }
        return childPosition;
    }

    @Override
    public int getItemCount() {
        return nodes.size();
    }

    @Override
    public int getItemViewType(int position) {
        return nodes.get(position).wrapped ? TYPE_PARENT : TYPE_CHILD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_PARENT) {
            BaseParentViewHolder holder = createParentViewHolder(parent, viewType);
            holder.adapter = this;
            return holder;
        }
        BaseChildViewHolder holder = createChildViewHolder(parent, viewType);
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TreeNode node = nodes.get(position);
        int parentPosition = getParentPosition(position);
        if (node.wrapped) {
            BaseParentViewHolder parentHolder = (BaseParentViewHolder) holder;
            parentHolder.expanded = node.expanded;
            bindParentViewHolder(parentHolder, parentPosition, node.parent);
        } else {
            bindChildViewHolder((BaseChildViewHolder) holder, parentPosition, getChildPosition(position), node.item);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerViews.add(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerViews.remove(recyclerView);
    }

    public interface Listener {
        /** A parent row was clicked; position is its place in the list. */
        void onItemSelected(int position);

        /** The parent at position was expanded by a click and should be brought into view. */
        void scrollTo(int position);
    }
}
