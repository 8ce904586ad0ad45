/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters, or null
 * if anything in the try block throws, including a null argument.
 */
package com.android.volley.toolbox;

import java.security.MessageDigest;

public class MD5Util {
	
	public static final String MD5(String s){
		char[] hex = null;
		char[] hexDigits = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
		
		try {
			//获取字节
			byte[] bytes = s.getBytes();
			//获取 messagedigest 对象
			MessageDigest digest = MessageDigest.getInstance("MD5");
			
			//更新要摘要的字节
			digest.update(bytes);
			//获取摘要
			byte[] hash = digest.digest();
			
			hex = new char[hash.length * 2];
			int k=0;
			
			for (int i=0;i<hash.length;i++){
				// Each byte gives two characters, high nibble first; b is sign-extended to int, so
				// the mask keeps 4 bits and -1 yields "ff".
				byte b = hash[i];
				
				//将byte型转成16进制
				hex[k++] = hexDigits[b>>>4 & 0xf];
				hex[k++] = hexDigits[b & 0xf]; 
			}
			return new String(hex);
		}
		catch (Exception e){   
		}
		
		return null;
	}
}
