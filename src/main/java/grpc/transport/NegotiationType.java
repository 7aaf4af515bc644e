package grpc.transport;

/**
 * Kept for existing callers. Any use draws a deprecation warning.
 */
@Deprecated
public enum NegotiationType {
    /** Use TLS negotiation. */
    TLS,

    /** Just assume the connection is plaintext (non-encrypted). */
    PLAINTEXT
}
