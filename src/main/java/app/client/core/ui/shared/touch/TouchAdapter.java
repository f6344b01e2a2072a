package app.client.core.ui.shared.touch;

/**
 * An adapter whose rows ItemTouchCallback can move and swipe away.
 */
public interface TouchAdapter {
    /** A row was dragged from one position to another; true when the move was taken. */
    boolean onItemMove(int fromPosition, int toPosition);

    /** The row at position was swiped away. */
    void onItemDismiss(int position);
}
