/*
 * Plain data holder for one gift offer, with a getter and setter per field and no logic. Numeric
 * fields start at 0, strings at null and loaded at false until they are set.
 */
package com.brivafen.model;

public class Gift {
	/**
	 * begin_date and end_date are kept as strings and never parsed, so comparing them or checking
	 * them against is_end is left to callers.
	 */
	private String begin_date;
	private int card_count;
	private String card_name;
	/**
	 * code, card_name and card_count are stored as given; nothing here links code to is_get or
	 * loaded.
	 */
	private String code;
	private String content;
	private String direction;
	private String end_date;
	/**
	 * gameName and gamename are two separate fields with their own accessors. Setting one leaves
	 * the other unchanged, so readers must use the one that was filled.
	 */
	private String gameName;
	private int game_id;
	private String gamename;
	private int gid;
	private String giftName;
	private int grant_count;
	private int id;
	private String img;
	/**
	 * is_end and is_get are ints, not booleans, so any value is accepted.
	 */
	private int is_end;
	private int is_get;
	/**
	 * sortrank is a plain int with no ordering built in; Gift does not implement Comparable.
	 */
	private int sortrank;
	private boolean loaded = false;		//是否领取过了
	
	public String getBegin_date() {
		return begin_date;
	}
	public int getCard_count() {
		return card_count;
	}
	public String getCard_name() {
		return card_name;
	}
	public String getCode() {
		return code;
	}
	public String getContent() {
		return content;
	}
	public String getDirection() {
		return direction;
	}
	public String getEnd_date() {
		return end_date;
	}
	public String getGameName() {
		return gameName;
	}
	public int getGame_id() {
		return game_id;
	}
	public String getGamename() {
		return gamename;
	}
	public int getGid() {
		return gid;
	}
	public String getGiftName() {
		return giftName;
	}
	public int getGrant_count() {
		return grant_count;
	}
	public int getId() {
		return id;
	}
	public String getImg() {
		return img;
	}
	public int getIs_end() {
		return is_end;
	}
	public int getIs_get() {
		return is_get;
	}
	public int getSortrank() {
		return sortrank;
	}
	public boolean isLoaded() {
		return loaded;
	}
	public void setBegin_date(String begin_date) {
		this.begin_date = begin_date;
	}
	public void setCard_count(int card_count) {
		this.card_count = card_count;
	}
	public void setCard_name(String card_name) {
		this.card_name = card_name;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setDirection(String direction) {
		this.direction = direction;
	}
	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}
	public void setGameName(String gameName) {
		this.gameName = gameName;
	}
	public void setGame_id(int game_id) {
		this.game_id = game_id;
	}
	public void setGamename(String gamename) {
		this.gamename = gamename;
	}
	public void setGid(int gid) {
		this.gid = gid;
	}
	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}
	public void setGrant_count(int grant_count) {
		this.grant_count = grant_count;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public void setIs_end(int is_end) {
		this.is_end = is_end;
	}
	public void setIs_get(int is_get) {
		this.is_get = is_get;
	}
	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
	public void setSortrank(int sortrank) {
		this.sortrank = sortrank;
	}
	

}
