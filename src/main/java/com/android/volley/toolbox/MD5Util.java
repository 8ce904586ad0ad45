package com.android.volley.toolbox;

import java.security.MessageDigest;

public class MD5Util {
	
	public static final String MD5(String s){
		char[] rs = null;
		char[] rm = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
		
		try {
			//获取字节
			byte[] btrs = s.getBytes();
			//获取 messagedigest 对象
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			
			//更新要摘要的字节
			mdTemp.update(btrs);
			//获取摘要
			byte[] mr = mdTemp.digest();
			
			rs = new char[mr.length * 2];
			int k=0;
			
			for (int i=0;i<mr.length;i++){
				byte byte0 = mr[i];
				
				//将byte型转成16进制
				rs[k++] = rm[byte0>>>4 & 0xf];
				rs[k++] = rm[byte0 & 0xf]; 
			}
			return new String(rs);
		}
		catch (Exception e){   
		}
		
		return null;
	}
}
