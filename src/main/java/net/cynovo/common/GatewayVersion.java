package net.cynovo.common;

/**
 * Listed versions in order of release.
 */
public enum GatewayVersion {
    /**
     * The first version of the gateway.
     */
    V1,
}
