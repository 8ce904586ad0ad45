/*
 * Plain holder for the sign-in token fields, set and read directly with no accessors.
 */
package com.brivafen.ask.util;

/**
 * The token a Tencent Weibo sign-in gives: access token, its lifetime in seconds and the open id.
 */
public class AuthResult {

	public String accessToken;

	public long expiresIn;

	public String openId;

}
