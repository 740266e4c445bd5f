package net.cynovo.api.gateway;

import reactor.core.publisher.Mono;

/**
 * Gateway to the game side of the service; callers can use onClose to react when the connection
 * ends.
 */
public interface GameGateway {

    /**
     * @return A mono that completes when the connection closes
     */
    Mono<Void> onClose();


}
