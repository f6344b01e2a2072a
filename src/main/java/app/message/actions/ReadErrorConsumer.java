/*
 * Error handler for a read confirmation that reports onReadConfirmed(false) for any error, so
 * failures still produce an answer.
 */
package app.message.actions;

import io.reactivex.functions.Consumer;

public final class ReadErrorConsumer<T> implements Consumer {

    public final MessageActionListener listener;

    public ReadErrorConsumer(MessageActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void accept(Object o) {
        listener.onReadConfirmed(false);
    }
}
