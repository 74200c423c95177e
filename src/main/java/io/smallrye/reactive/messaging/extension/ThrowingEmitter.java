/*
 * Wraps a Mutiny emitter so that each emitted item must be covered by a counted downstream
 * request, and emitting without one throws an IllegalStateException from ProviderExceptions
 * instead of buffering or dropping the item. create() builds a deferred Multi, so each
 * subscription gets its own ThrowingEmitter with its own counter. That counter starts at the
 * buffer size and grows with every request signal through request(). emit() takes one unit from it
 * before forwarding to the real emitter.
 */
package io.smallrye.reactive.messaging.extension;

import io.smallrye.mutiny.Multi;
import io.smallrye.mutiny.helpers.Subscriptions;
import io.smallrye.mutiny.subscription.BackPressureStrategy;
import io.smallrye.mutiny.subscription.MultiEmitter;
import io.smallrye.reactive.messaging.i18n.ProviderExceptions;

import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

/**
 * Emitter that throws when an item is emitted without enough downstream requests.
 *
 * @param <T> the item type
 */
class ThrowingEmitter<T> implements MultiEmitter<T> {

    /**
     * The underlying Mutiny emitter; it is set when the emitter Multi calls the consumer, before
     * user code receives this wrapper.
     */
    private MultiEmitter<? super T> delegate;
    /**
     * Items that can still be emitted: the initial buffer size plus all requests seen so far,
     * minus items already emitted.
     */
    private AtomicLong requested;

    public static <T> Multi<T> create(Consumer<MultiEmitter<? super T>> consumer, long bufferSize) {
        // A buffer size of 0 selects IGNORE, so nothing queues in the delegate; any other value
        // selects BUFFER.
        BackPressureStrategy backPressureStrategy = bufferSize == 0 ? BackPressureStrategy.IGNORE : BackPressureStrategy.BUFFER;
        return Multi.createFrom().<T> deferred(() -> {
            ThrowingEmitter<T> throwing = new ThrowingEmitter<>(bufferSize);
            // The delegate is assigned before the user consumer runs, so an emit from inside
            // accept already has a target.
            Consumer<MultiEmitter<? super T>> delegate = emitter -> {
                throwing.delegate = emitter;
                consumer.accept(throwing);
            };
            // Each downstream request is also added to this subscription's counter, which keeps
            // emit() in step with demand.
            return Multi.createFrom().<T> emitter(delegate, backPressureStrategy)
                    .on().request(throwing::request);

        });
    }

    public ThrowingEmitter(long bufferSize) {
        this.requested = new AtomicLong(bufferSize);
    }

    @Override
    public MultiEmitter<T> emit(T item) {
        long count;
        // Compare-and-set loop that takes one unit only while the count is positive. For example,
        // with a count of 2, two emits leave 0 and a third throws. When the count is 0 the loop
        // exits without writing.
        do {
            count = this.requested.get();
        } while (count > 0 && !this.requested.compareAndSet(count, count - 1));

        if (count > 0) {
            delegate.emit(item);
        } else {
            throw ProviderExceptions.ex.illegalStateInsufficientDownstreamRequests();
        }
        return this;
    }

    @Override
    public void fail(Throwable failure) {
        delegate.fail(failure);
    }

    @Override
    public void complete() {
        delegate.complete();
    }

    @Override
    public MultiEmitter<T> onTermination(Runnable onTermination) {
        delegate.onTermination(onTermination);
        return this;
    }

    @Override
    public boolean isCancelled() {
        return delegate.isCancelled();
    }

    /**
     * Returns the delegate's own demand, not this wrapper's counter.
     */
    @Override
    public long requested() {
        return delegate.requested();
    }

    /**
     * Mutiny's Subscriptions.add adds n to the counter and caps the sum at Long.MAX_VALUE instead
     * of letting it overflow.
     */
    public void request(long n) {
        Subscriptions.add(requested, n);
    }

}
