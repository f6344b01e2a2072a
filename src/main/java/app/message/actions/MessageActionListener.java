/*
 * Outcome callbacks for message actions; the callers here pass true when the server's result
 * string matches.
 */
package app.message.actions;

public interface MessageActionListener {
    void setCommentCount(int count);

    void onReadConfirmed(boolean result);

    void onDeleted(boolean result);

    void onCommented(boolean result);

    void onPinned(boolean result);

    void onCommentDeleted(boolean result);
}
