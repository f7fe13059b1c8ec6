/*
 * Holds a header and its payload bytes as two public fields.
 */
package com.selrelio.vstar;

public class CustomBufferData {
	public CustomBufferHead head;  //数据头
	public byte[] data;       //数据
}
