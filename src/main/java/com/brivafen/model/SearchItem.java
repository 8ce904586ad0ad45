/*
 * Mutable pair of a question id and its text; content_text keeps snake_case in both the field and
 * the accessor names.
 */
package com.brivafen.model;

/**
 * Search history entry or search result: question id and text.
 */
public class SearchItem {
	private int id;
	private String content_text;

	public int getId() {
		return id;
	}

	public String getContent_text() {
		return content_text;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setContent_text(String content_text) {
		this.content_text = content_text;
	}
}
