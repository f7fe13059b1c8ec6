// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.RecognizerResult): one recognition result as
// JSON text ({"ws":[{"cw":[{"w":...}]}], ...}).
package com.iflytek.cloud;

public class RecognizerResult {

	private String resultString;

	public RecognizerResult(String resultString) {
		this.resultString = resultString;
	}

	public String getResultString() {
		return resultString;
	}
}
