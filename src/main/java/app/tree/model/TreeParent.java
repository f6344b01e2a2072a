/*
 * Supplies an id, a starting expanded flag and child items for a tree parent.
 */
package app.tree.model;

import java.util.List;

public interface TreeParent<C> {
    public String itemId();

    public boolean isInitiallyExpanded();

    public List<C> getChildList();
}
