/*
 * Declares per-position item operations for a list, such as alpha, visibility, order, removal and
 * moves, plus whole-list refresh, scrolling, reset and clearing the selection.
 */
package app.swipe.dismiss;

/**
 * View callback
 */
public interface ViewCallback {
    void setItemAlpha(int position, float alpha);

    void setItemVisible(int position, boolean visible);

    void setItemEnabled(int position, boolean enabled);

    void setItemChecked(int position, boolean checked);

    void setItemSelected(int position, boolean selected);

    int getItemType(int position);

    void setItemOrder(int[] order);

    void removeItem(int position);

    void moveItem(int from, int to, boolean notify);

    void notifyDataChanged();

    void scrollToItem(int position);

    void reset();

    void clearSelection();
}
