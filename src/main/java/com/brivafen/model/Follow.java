/*
 * Data holder for one followed question: its text, answer and attention counts, its own id and the
 * question_id it points to, with plain getters and setters.
 */
package com.brivafen.model;

public class Follow {
	private int answer_num;
	private int attention_num;
	private String content_text;
	private int id;
	/**
	 * Kept separate from id, so a Follow's own id and its question's id can differ.
	 */
	private int question_id;

	public int getAnswer_num() {
		return answer_num;
	}

	public int getAttention_num() {
		return attention_num;
	}

	public String getContent_text() {
		return content_text;
	}

	public int getId() {
		return id;
	}

	public int getQuestion_id() {
		return question_id;
	}

	public void setAnswer_num(int answer_num) {
		this.answer_num = answer_num;
	}

	public void setAttention_num(int attention_num) {
		this.attention_num = attention_num;
	}

	public void setContent_text(String content_text) {
		this.content_text = content_text;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setQuestion_id(int question_id) {
		this.question_id = question_id;
	}

}
