// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.ErrorCode): the result code the app checks.
package com.iflytek.cloud;

public class ErrorCode {

	/**
	 * Only SUCCESS is defined here. The SDK's ErrorCode also names its many error codes.
	 */
	public static final int SUCCESS = 0;
}
