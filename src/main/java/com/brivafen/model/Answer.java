package com.brivafen.model;

/**
 * Plain data holder for one answer to a question, with a getter and setter per field and no logic
 * or validation. Its four booleans start false, while the other fields stay 0 or null until a
 * setter fills them.
 */
public class Answer {
	
	private String add_date;
	/**
	 * adopt, anonymous and is_report are ints, so any value is accepted, not only 0 or 1.
	 */
	private int adopt;
	private int anonymous;
	/**
	 * content_sound and content_sound_duration are both strings; the duration is never parsed or
	 * checked here.
	 */
	private String content_sound;
	private String content_sound_duration;
	private String content_text;
	/**
	 * content_type is a raw int; nothing here ties its value to which of content_text,
	 * content_sound or picture is filled.
	 */
	private int content_type;
	private int id;
	private int is_report;
	private String picture;
	/**
	 * Links the answer to a question by id value only; no Question object is held.
	 */
	private int question_id;
	private int top_num;
	private String user_avatar;		// 头像地址
	/**
	 * user_id is a String here, while Question and MessageCenter store their user_id as an int.
	 */
	private String user_id;
	private String user_nick;
	private boolean isRecordPlayed = false;	// 录音答案是否已播放
	
	private boolean isPraised = false;			// 已送花
	private boolean isFollow = false;			// 已关注问题
	private boolean isSpread = false;			// 已推广问题
	
	public String getAdd_date() {
		return add_date;
	}
	public int getAdopt() {
		return adopt;
	}
	public int getAnonymous() {
		return anonymous;
	}
	public String getContent_sound() {
		return content_sound;
	}
	public String getContent_sound_duration() {
		return content_sound_duration;
	}
	public String getContent_text() {
		return content_text;
	}
	public int getContent_type() {
		return content_type;
	}
	public int getId() {
		return id;
	}
	public int getIs_report() {
		return is_report;
	}
	public String getPicture() {
		return picture;
	}
	public int getQuestion_id() {
		return question_id;
	}
	public int getTop_num() {
		return top_num;
	}
	public String getUser_avatar() {
		return user_avatar;
	}
	public String getUser_id() {
		return user_id;
	}
	public String getUser_nick() {
		return user_nick;
	}
	public boolean isFollow() {
		return isFollow;
	}
	public boolean isPraised() {
		return isPraised;
	}
	public boolean isRecordPlayed() {
		return isRecordPlayed;
	}
	public boolean isSpread() {
		return isSpread;
	}
	public void setAdd_date(String add_date) {
		this.add_date = add_date;
	}
	public void setAdopt(int adopt) {
		this.adopt = adopt;
	}
	public void setAnonymous(int anonymous) {
		this.anonymous = anonymous;
	}
	public void setContent_sound(String content_sound) {
		this.content_sound = content_sound;
	}
	public void setContent_sound_duration(String content_sound_duration) {
		this.content_sound_duration = content_sound_duration;
	}
	public void setContent_text(String content_text) {
		this.content_text = content_text;
	}
	public void setContent_type(int content_type) {
		this.content_type = content_type;
	}
	/**
	 * setFollow, setPraised, setRecordPlayed and setSpread write the is-prefixed fields, and their
	 * getters use the same is-prefixed names.
	 */
	public void setFollow(boolean isFollow) {
		this.isFollow = isFollow;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setIs_report(int is_report) {
		this.is_report = is_report;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public void setPraised(boolean isPraised) {
		this.isPraised = isPraised;
	}
	public void setQuestion_id(int question_id) {
		this.question_id = question_id;
	}
	public void setRecordPlayed(boolean isRecordPlayed) {
		this.isRecordPlayed = isRecordPlayed;
	}
	public void setSpread(boolean isSpread) {
		this.isSpread = isSpread;
	}
	public void setTop_num(int top_num) {
		this.top_num = top_num;
	}
	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public void setUser_nick(String user_nick) {
		this.user_nick = user_nick;
	}

}
