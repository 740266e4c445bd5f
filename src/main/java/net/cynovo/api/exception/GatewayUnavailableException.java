/*
 * Unchecked exception into which ConnectionManager wraps refused-connection and closed-channel
 * failures.
 */
package net.cynovo.api.exception;

public class GatewayUnavailableException extends RuntimeException {

    private static final long serialVersionUID = -3193884289901193248L;

    public GatewayUnavailableException() {}

    public GatewayUnavailableException(Throwable cause) {
        super(cause);
    }
}
