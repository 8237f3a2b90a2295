/*
 * One letter of the index, with a name and a selected flag; AdapterChar reads the flag to color
 * the letter red.
 */
package com.talvirio.android.hightway.model;

/** A letter of the index column. */
public class ModelChar {
	private String name;
	private boolean selected;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
