package com.wg.framework.exception;

/** 
 * @ClassName	: CustomException
 * Carries a message for the user and one of the codes of {@link ExceptionConstants}.
 */
public class CustomException extends Exception {

	private final int errorCode;

	public CustomException(String errorMessage, int errorCode) {
		super(errorMessage);
		this.errorCode = errorCode;
	}

	public CustomException(String errorMessage, int errorCode, Throwable cause) {
		super(errorMessage, cause);
		this.errorCode = errorCode;
	}

	public CustomException(String errorMessage, Throwable cause) {
		this(errorMessage, ExceptionConstants.SYSTEM_ERROR_CODE, cause);
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return getMessage();
	}
}
