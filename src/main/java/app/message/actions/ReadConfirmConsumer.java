/*
 * Success handler for a read confirmation: reports onReadConfirmed(true) only for a non-null
 * entity whose result is read_confirmed, else false. Any other item type throws
 * ClassCastException.
 */
package app.message.actions;

import au.com.dortelio.entity.BaseEntity;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class ReadConfirmConsumer<T> implements Consumer {

    public final MessageActionListener listener;

    public ReadConfirmConsumer(MessageActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void accept(Object o) {
        listener.onReadConfirmed(o != null && Intrinsics.areEqual(((BaseEntity) o).getResult(), "read_confirmed"));
    }
}
