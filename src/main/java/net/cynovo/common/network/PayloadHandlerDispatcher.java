/*
 * Routes each payload to the function registered for its exact runtime class, passing the
 * connection handler along. Registration is chainable, and registering a class again replaces the
 * earlier function.
 */
package net.cynovo.common.network;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.Map;
import java.util.function.BiFunction;

import org.reactivestreams.Publisher;

import reactor.core.publisher.Mono;

public class PayloadHandlerDispatcher<H extends ConnectionHandler> {
    private final Map<Class<?>, BiFunction<H, ?, Publisher<?>>> handlers = new Object2ObjectOpenHashMap<>();

    @SuppressWarnings("unchecked")
    public <T> Publisher<?> handlePayload(H connectionHandler, T payload) {
        // The lookup runs on subscription and matches the exact class, so a subclass of a
        // registered type finds nothing; a missing entry leaves the Mono empty and the result
        // errors with IllegalStateException.
        return Mono.fromSupplier(() -> (BiFunction<H, T, Publisher<?>>) this.handlers.get(payload.getClass()))
                   .switchIfEmpty(Mono.error(new IllegalStateException("No handler exists for " + payload.getClass().getName())))
                   .flatMapMany(handler -> handler.apply(connectionHandler, payload));
    }

    public <T> PayloadHandlerDispatcher<H> registerHandler(Class<T> type, BiFunction<H, T, Publisher<?>> handler) {
        this.handlers.put(type, handler);

        return this;
    }
}
