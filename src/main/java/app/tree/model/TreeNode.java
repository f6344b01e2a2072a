/*
 * Wraps tree data for display. A parent node holds a TreeParent and eagerly builds one leaf node
 * per child item, while a leaf holds just the item. Both start collapsed, and only parent nodes
 * can return children.
 */
package app.tree.model;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class TreeNode<P extends TreeParent<C>, C> {
    public P parent;
    public C item;
    public boolean expanded;
    public boolean wrapped;
    public List<TreeNode<P, C>> children;

    public TreeNode(P parent) {
        this.parent = parent;
        this.wrapped = true;
        this.expanded = false;

        // Children are wrapped once here, so items added to the parent's list later do not appear.
        List<TreeNode<P, C>> wrapChildList = new ArrayList<>();
        List<C> childList = parent.getChildList();
        for (C child : childList) {
            TreeNode<P, C> childTreeNode = new TreeNode<>(child);
            wrapChildList.add(childTreeNode);
        }
        this.children = wrapChildList;
    }

    public TreeNode(C item) {
        this.item = item;
        this.wrapped = false;
        this.expanded = false;
    }

    public final List<TreeNode<P, C>> getChildren() {
        // Leaves have no child list, so asking one for children throws.
        if (!wrapped) {
            throw new IllegalStateException("Parent not wrapped".toString());
        }
        return children;
    }

    public boolean equals(Object any) {
        return this == any || any != null
                && Intrinsics.areEqual(TreeNode.class, any.getClass())
                && Intrinsics.areEqual(parent, ((TreeNode) any).parent)
                && Intrinsics.areEqual(item, ((TreeNode) any).item);
    }

    public int hashCode() {
        // Matches equals, which compares parent and item: a parent hashing to 2 with a null item
        // gives 2 * 31 + 0 = 62.
        return (parent != null ? parent.hashCode() : 0) * 31 + (item != null ? item.hashCode() : 0);
    }
}
