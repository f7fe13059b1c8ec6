/*
 * Plain holder for a start code and a length, with no validation.
 */
package com.selrelio.vstar;

public class CustomBufferHead {
	public int startcode;
	public int length;

}
