/*
 * Holder for one int level with a getter and no setter; a new instance reads 0.
 */
package com.brivafen.model;

/**
 * User level, the nested "level" object of PersonInfo.
 */
public class Level {
	private int level;

	public int getLevel() {
		return level;
	}
}
