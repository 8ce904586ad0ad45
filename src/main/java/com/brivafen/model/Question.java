/*
 * Plain data holder for one question, with a getter and setter per field and a toString that
 * prints only the id and content_text. Counters and flags are ints starting at 0, recommend starts
 * false and object fields start null. No setter checks its input.
 */
package com.brivafen.model;

import java.util.HashMap;

public class Question {

	private String add_date;
	/**
	 * adopt_answer_id is stored alone; nothing here checks it against answer_num or any Answer id.
	 */
	private int adopt_answer_id;
	private int anonymous;			// 是否匿名
	private int answer_num;
	/**
	 * ask_index and ask_index_str are independent: setting the map does not rebuild the string,
	 * nor the reverse, so both must be set if both are read.
	 */
	private HashMap ask_index;
	private String ask_index_str;
	private int attention_num;
	private int click_num;
	private String content_supplement;
	private String content_text;
	private int from;					// 来源
	private int id;
	/**
	 * is_attention, is_owner, is_report and is_top are ints, so any value passes, not only 0 or 1.
	 */
	private int is_attention;
	private int is_owner;
	private int is_report;
	private int is_top;
	private String picture;
	/**
	 * recommend is the only boolean field, and its getter is isRecommend rather than a get method.
	 */
	private boolean recommend;
	/**
	 * report and report_num are separate fields, and neither setter touches the other.
	 */
	private int report;
	private int report_num;
	/**
	 * status is a raw int; this class defines no constants for its values.
	 */
	private int status;
	private String user_avatar;
	/**
	 * user_id is an int here, unlike the String user_id in Answer and PersonInfo.
	 */
	private int user_id;
	private String user_nick;
	
	
	public String getAdd_date() {
		return add_date;
	}
	public int getAdopt_answer_id() {
		return adopt_answer_id;
	}
	public int getAnonymous() {
		return anonymous;
	}
	public int getAnswer_num() {
		return answer_num;
	}
	public HashMap getAsk_index() {
		return ask_index;
	}
	public String getAsk_index_str() {
		return ask_index_str;
	}
	public int getAttention_num() {
		return attention_num;
	}
	public int getClick_num() {
		return click_num;
	}
	public String getContent_supplement() {
		return content_supplement;
	}
	public String getContent_text() {
		return content_text;
	}
	public int getFrom() {
		return from;
	}
	public int getId() {
		return id;
	}
	public int getIs_attention() {
		return is_attention;
	}
	public int getIs_owner() {
		return is_owner;
	}
	public int getIs_report() {
		return is_report;
	}
	public int getIs_top() {
		return is_top;
	}
	public String getPicture() {
		return picture;
	}
	public int getReport() {
		return report;
	}
	public int getReport_num() {
		return report_num;
	}
	public int getStatus() {
		return status;
	}
	public String getUser_avatar() {
		return user_avatar;
	}
	public int getUser_id() {
		return user_id;
	}
	public String getUser_nick() {
		return user_nick;
	}

	public boolean isRecommend() {
		return recommend;
	}

	public void setAdd_date(String add_date) {
		this.add_date = add_date;
	}
	public void setAdopt_answer_id(int adopt_answer_id) {
		this.adopt_answer_id = adopt_answer_id;
	}
	public void setAnonymous(int anonymous) {
		this.anonymous = anonymous;
	}
	public void setAnswer_num(int answer_num) {
		this.answer_num = answer_num;
	}
	public void setAsk_index(HashMap ask_index) {
		this.ask_index = ask_index;
	}
	public void setAsk_index_str(String ask_index_str) {
		this.ask_index_str = ask_index_str;
	}
	public void setAttention_num(int attention_num) {
		this.attention_num = attention_num;
	}
	public void setClick_num(int click_num) {
		this.click_num = click_num;
	}
	public void setContent_supplement(String content_supplement) {
		this.content_supplement = content_supplement;
	}
	public void setContent_text(String content_text) {
		this.content_text = content_text;
	}
	public void setFrom(int from) {
		this.from = from;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setIs_attention(int is_attention) {
		this.is_attention = is_attention;
	}
	public void setIs_owner(int is_owner) {
		this.is_owner = is_owner;
	}
	public void setIs_report(int is_report) {
		this.is_report = is_report;
	}
	public void setIs_top(int is_top) {
		this.is_top = is_top;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public void setRecommend(boolean recommend) {
		this.recommend = recommend;
	}
	public void setReport(int report) {
		this.report = report;
	}
	public void setReport_num(int report_num) {
		this.report_num = report_num;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public void setUser_nick(String user_nick) {
		this.user_nick = user_nick;
	}

	@Override
	public String toString() {
		// For id 7 and content_text "hi" this gives "id : 7 content_text: hi"; a null text prints
		// as "null".
		return "id : " + id + 
				" content_text: " + content_text;
	}

}
