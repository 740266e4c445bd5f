/*
 * Checked exception carrying an ErrorCode, converted to and from RSocket custom errors by adding
 * or subtracting RSocket's minimum user-allowed error code.
 */
package net.cynovo.common;

import io.rsocket.exceptions.CustomRSocketException;
import io.rsocket.frame.ErrorFrameCodec;

public class RocketException extends Exception {
	@SuppressWarnings("java:S2057")
	private static final long serialVersionUID = -4811193590100349286L;
	private final ErrorCode error;

	public RocketException(ErrorCode error, String message) {
		super(message);
		this.error = error;
	}

	public ErrorCode getError() {
		return error;
	}

	public CustomRSocketException toRSocketException() {
		return new CustomRSocketException(this.error.getCode() + ErrorFrameCodec.MIN_USER_ALLOWED_ERROR_CODE, this.getMessage());
	}

	public static RocketException fromRSocketException(CustomRSocketException exception) {
		// Subtracting the same offset that toRSocketException added recovers the number handed to
		// ErrorCode.fromCode.
		return new RocketException(ErrorCode.fromCode(exception.errorCode() - ErrorFrameCodec.MIN_USER_ALLOWED_ERROR_CODE), exception.getMessage());
	}
}
