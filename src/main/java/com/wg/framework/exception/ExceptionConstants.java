package com.wg.framework.exception;

/** 
 * @ClassName	: ExceptionConstants
 */
public final class ExceptionConstants {

    /**
     * System error code.
     */
	public static final int SYSTEM_ERROR_CODE = 1;
	
    /**
     * Custom error code.
     */
	public static final int CUSTOM_ERROR_CODE = 2;
}
