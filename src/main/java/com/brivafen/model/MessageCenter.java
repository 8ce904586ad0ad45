/*
 * Data holder for one notification, where type selects its kind from the TYPE_ constants and
 * external can carry a related question id. The setters accept any type value, so codes outside 1
 * to 6 pass through unchanged.
 */
package com.brivafen.model;

public class MessageCenter {
	// 通知类型：1系统通知，2回答了你的问题，3采纳了你的回答，4关注了你的问题
	public static final int TYPE_SYSTEM = 1;
	public static final int TYPE_QUESTION_ANSWERD = 2;
	public static final int TYPE_ANSWER_ADOPT = 3;
	public static final int TYPE_FOLLOW = 4;
	public static final int TYPE_QUESTION_DELETE = 5;	//  问题被删除
	public static final int TYPE_ANSWER_DELETE = 6;	//  回答被删除
	
	private String add_date;
	/**
	 * Null until set, so callers must check it before calling getQuestion_id.
	 */
	private External external;
	private int id;
	private String jump_from;
	/**
	 * jump_type and jump_from are stored as given; nothing here relates them to type.
	 */
	private int jump_type;
	private String mark;
	private String msg;
	private int type;
	/**
	 * user_id is an int here, while Answer and PersonInfo store it as a String.
	 */
	private int user_id;
	
	public String getAdd_date() {
		return add_date;
	}
	public External getExternal() {
		return external;
	}
	public int getId() {
		return id;
	}
	public String getJump_from() {
		return jump_from;
	}
	public int getJump_type() {
		return jump_type;
	}
	public String getMark() {
		return mark;
	}
	public String getMsg() {
		return msg;
	}
	public int getType() {
		return type;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setAdd_date(String add_date) {
		this.add_date = add_date;
	}
	public void setExternal(External external) {
		this.external = external;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setJump_from(String jump_from) {
		this.jump_from = jump_from;
	}
	public void setJump_type(int jump_type) {
		this.jump_type = jump_type;
	}
	public void setMark(String mark) {
		this.mark = mark;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	

}
