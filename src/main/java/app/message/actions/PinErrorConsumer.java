/*
 * Error handler for a pin request that reports onPinned(false) whatever error it receives.
 */
package app.message.actions;

import io.reactivex.functions.Consumer;

public final class PinErrorConsumer<T> implements Consumer {

    public final MessageActionListener listener;

    public PinErrorConsumer(MessageActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void accept(Object o) {
        listener.onPinned(false);
    }
}
