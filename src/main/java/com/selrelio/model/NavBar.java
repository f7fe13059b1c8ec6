/*
 * Pairs a label with a list position; only the constructor sets either value, so an entry never
 * changes after it is created.
 */
package com.selrelio.model;

/**
 * One entry of a navigation bar: its name and the position in the device list it jumps to.
 */
public class NavBar {

	private int index;
	private String itemName;

	public NavBar(int index, String itemName) {
		this.index = index;
		this.itemName = itemName;
	}

	public int getIndex() {
		return index;
	}

	public String getItemName() {
		return itemName;
	}
}
