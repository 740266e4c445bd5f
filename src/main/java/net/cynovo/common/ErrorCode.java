/*
 * Defines the numbered error codes, each with a default message, and turns them into
 * RocketException instances or failing Reactor Monos. A table built once at class load maps a
 * numeric code back to its constant, so each code is also an array index.
 */
package net.cynovo.common;

import reactor.core.publisher.Mono;

public enum ErrorCode {
    ALREADY_IN_GUILD(0, "Already in a guild."),
    TAG_IN_USE(1, "Tag already in use."),
    MEMBER_ALREADY_ADDED(2, "Member already added."),
    NO_GUILD(3, "Don't own guild."),
    NOT_FOUND(4, "Resource not found."),
    FRIEND_REQUEST_ALREADY_EXISTS(5, "Friend request already exists."),
    FORBIDDEN(6, "Unauthorized to perform this action."),
    BAD_CREDENTIALS(7, "Bad credentials."),
    INTERNAL_SERVER_EXCEPTION(8, "This isn't supposed to happen..."),
    RESOURCE_DELETED(9, "Resource deleted."),
    BAD_REQUEST(10, "Bad request."),
    AUTHENTICATION_UNAVAILABLE(11, "Authentication unavailable.");

    /**
     * Indexed by code and filled by the static block, so codes must run from 0 to the constant
     * count minus one.
     */
    private static final ErrorCode[] ERRORS;

    private final int code;
    private final String defaultMessage;

    ErrorCode(int code, String defaultMessage) {
        this.code = code;
        this.defaultMessage = defaultMessage;
    }

    public int getCode() {
        return code;
    }

    public String getDefaultMessage() {
        return defaultMessage;
    }

    /**
     * Creates a 'Mono' that always fails with 'ErrorCode#toException', created lazily on subscription.
     * @param <T> The result type.
     * @return A 'Mono'.
     */
    public <T> Mono<T> toMono() {
        // The exception is built per subscription, not when the Mono is created.
        return Mono.error(this::toException);
    }

    public RocketException toException() {
        return new RocketException(this, defaultMessage);
    }

    /**
     * Creates a 'Mono' that always fails with 'ErrorCode#toException', created lazily on subscription.
     * @param <T> The result type.
     * @return A 'Mono'.
     */
    public <T> Mono<T> toMono(String message) {
        return Mono.error(() -> toException(message));
    }

    public RocketException toException(String message) {
        return new RocketException(this, message);
    }

    public static ErrorCode fromCode(int code) {
        // With the 12 constants, fromCode(11) returns AUTHENTICATION_UNAVAILABLE, while
        // fromCode(12) or fromCode(-1) throws.
        if (code < 0 || code >= ERRORS.length)
            throw new IllegalArgumentException("Invalid error code: " + code);
        return ERRORS[code];
    }

    static {
        ERRORS = new ErrorCode[ErrorCode.values().length];
        for (var error: ErrorCode.values()) {
            // A repeated code aborts class initialization here; a code at or above the constant
            // count would fail on the array store instead.
            if (ERRORS[error.code] != null) throw new IllegalStateException("Duplicate error code: " + error.code);
            ERRORS[error.code] = error;
        }
    }
}
