/*
 * Data holder for one user's profile: names, contact details, avatar, counters and a Level object,
 * with a getter and setter per field and no validation.
 */
package com.brivafen.model;

public class PersonInfo {
	
	/**
	 * answer_top_num and integral are plain ints that start at 0, and their setters take any
	 * value, including negatives.
	 */
	private int answer_top_num;
	/**
	 * baidu_token is stored as given and is never read or checked by this class.
	 */
	private String baidu_token;
	private int integral;
	/**
	 * A separate Level object, null until setLevel is called.
	 */
	private Level level;
	private String user_avatar;
	private String user_email;
	/**
	 * user_id is a String here, matching Answer, whereas Question keeps it as an int.
	 */
	private String user_id;
	private String user_mobile;
	private String user_name;
	private String user_nick;
	
	public int getAnswer_top_num() {
		return answer_top_num;
	}
	public String getBaidu_token() {
		return baidu_token;
	}
	public int getIntegral() {
		return integral;
	}
	public Level getLevel() {
		return level;
	}
	public String getUser_avatar() {
		return user_avatar;
	}
	public String getUser_email() {
		return user_email;
	}
	public String getUser_id() {
		return user_id;
	}
	public String getUser_mobile() {
		return user_mobile;
	}
	public String getUser_name() {
		return user_name;
	}
	public String getUser_nick() {
		return user_nick;
	}
	public void setAnswer_top_num(int answer_top_num) {
		this.answer_top_num = answer_top_num;
	}
	public void setBaidu_token(String baidu_token) {
		this.baidu_token = baidu_token;
	}
	public void setIntegral(int integral) {
		this.integral = integral;
	}
	public void setLevel(Level level) {
		this.level = level;
	}
	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}
	public void setUser_email(String user_email) {
		this.user_email = user_email;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public void setUser_mobile(String user_mobile) {
		this.user_mobile = user_mobile;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public void setUser_nick(String user_nick) {
		this.user_nick = user_nick;
	}
	
	
}
