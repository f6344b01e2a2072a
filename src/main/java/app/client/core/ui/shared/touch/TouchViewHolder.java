/*
 * ItemTouchCallback calls onItemSelected when a drag or swipe begins and onItemClear after it
 * ends.
 */
package app.client.core.ui.shared.touch;

/**
 * A row that shows when it is picked up for a drag and when it is let go.
 */
public interface TouchViewHolder {
    void onItemSelected();

    void onItemClear();
}
