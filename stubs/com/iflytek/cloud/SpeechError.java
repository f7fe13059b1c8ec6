// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.SpeechError): an error with its numeric code.
package com.iflytek.cloud;

public class SpeechError extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * The SDK's SpeechError also offers getErrorCode; this one does not.
	 */
	private int errorCode;

	public SpeechError(int errorCode, String description) {
		super(description);
		this.errorCode = errorCode;
	}

	/** the description, followed by "(错误码:code)" when withCode is true */
	public String getPlainDescription(boolean withCode) {
		return withCode ? getMessage() + "(错误码:" + errorCode + ")" : getMessage();
	}
}
