/* Stand-in for the speech service's error codes (the cloud recogniser is not rebuilt). */
package com.iflytek.cloud;

public class ErrorCode {
	public static final int SUCCESS = 0;
	/** The utility was not created with an app id. */
	public static final int ERROR_NOT_INIT = 1;
	/** The session ended with nothing heard. */
	public static final int ERROR_NO_MATCH = 2;
	/** A session was asked for while the recogniser was destroyed. */
	public static final int ERROR_DESTROYED = 3;
}
