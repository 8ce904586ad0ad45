/*
 * Data holder for a subscribable item. The item fields have plain getters and setters, while
 * selected is local choice state set by the grids.
 */
package com.brivafen.model;

/**
 * Soft (game) that the user can subscribe to. selected is local and marks a choice in the grids.
 */
public class Soft {
	private int soft_id;
	private String soft_name;
	private String soft_icon;
	private String soft_desc;
	/**
	 * sort and soft_desc have getters but no setters, so code using this class can read them but
	 * not assign them.
	 */
	private int sort;
	private boolean selected;

	public int getSoft_id() {
		return soft_id;
	}

	public String getSoft_name() {
		return soft_name;
	}

	public String getSoft_icon() {
		return soft_icon;
	}

	public String getSoft_desc() {
		return soft_desc;
	}

	public int getSort() {
		return sort;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSoft_id(int soft_id) {
		this.soft_id = soft_id;
	}

	public void setSoft_name(String soft_name) {
		this.soft_name = soft_name;
	}

	public void setSoft_icon(String soft_icon) {
		this.soft_icon = soft_icon;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
