package com.wg.framework.http;

/**
 * Timeouts in milliseconds, read whenever a connection is opened.
 */
public final class HttpConstants {

	// Connection Timeout
	public static int connectionTimeout = 5000;

	// Read Timeout
	public static int readTimeout = 10000;

}
