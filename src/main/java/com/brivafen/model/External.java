/*
 * Holds only a question_id, which MessageCenter carries as its external field.
 */
package com.brivafen.model;

public class External {
	private int question_id;

	public int getQuestion_id() {
		return question_id;
	}

	public void setQuestion_id(int question_id) {
		this.question_id = question_id;
	}

}
