/*
 * Success handler for a pin request: reports onPinned(true) only when the emitted entity's result
 * is message_pinned, otherwise false.
 */
package app.message.actions;

import au.com.dortelio.entity.BaseEntity;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class PinConsumer<T> implements Consumer {

    public final MessageActionListener listener;

    public PinConsumer(MessageActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void accept(Object o) {
        // An item that is not a BaseEntity throws ClassCastException.
        this.listener.onPinned(Intrinsics.areEqual(((BaseEntity) o).getResult(), "message_pinned"));
    }
}
