package com.wg.framework.log;

/** 
 * @ClassName	: LogConstants
 */
public final class LogConstants {

    /**
     * Debug and info logs are printed only while this is true; errors are always printed.
     */
	public static boolean debug;
}
