/*
 * Application subclass holding process-wide services: a static instance set in onCreate, a Volley
 * request queue created on first use, an image cache set up through ImageCacheManager, and screen
 * info supplied through setScreenInfo. getInstance returns null until onCreate has run, and
 * onCreate also initialises the push library.
 */
package com.brivafen.ask;

import android.app.Application;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.brivafen.ask.util.CacheType;
import com.brivafen.ask.util.ImageCache;
import com.brivafen.ask.util.ImageCacheManager;
import com.brivafen.ask.util.ScreenInfo;

/**
 * AppController 用于加载自定义应用程序管理各种属性
 */
public class AppController extends Application 
{
	/**
	 * Share Variables  共享变量
	 */
	private static Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;  // 位图压缩格式
	private static int quality = 80;                // 位图压缩质量
	public static final String TAG = AppController.class.getSimpleName();  // class名称
	/**
	 * 10 * 1024 * 1024 = 10,485,760 bytes.
	 */
	private static int maxCacheSize = 10 * 1024 * 1024; // 图片最大缓存
	private RequestQueue requestQueue;
	private static AppController instance;
	private ImageCache imageCache;
	private ScreenInfo screenInfo;      // 屏幕信息，WelcomeActivity 或 CommonFunction.initBrivafenApplication 设置

	
	public static synchronized AppController getInstance()
	{
		return instance;
	}
	
	/**
	 * 初始化图像缓存
	 */
	private void initImageCache(){
		// Passes the package code path, the 10,485,760-byte limit, PNG format, quality 80 and the
		// disk cache type to ImageCacheManager.
		ImageCacheManager.getInstance().init(this,
				getPackageCodePath(),
				maxCacheSize,
				compressFormat,
				quality,
				CacheType.DISK);
	}
	/**
	 * 向请求队列添加请求
	 * @param request
	 * @param tag
	 */
	public void addToRequestQueue(Request request, String tag)
	{
		// A null or empty tag falls back to TAG, so cancelPendingRequests(TAG) cancels every
		// request added without a tag.
		request.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		getRequestQueue().add(request);
	}
	
	/**
	 * 设置图像缓存
	 * @param imageCache
	 */
	public void setImageCache(ImageCache imageCache)
	{
		this.imageCache = imageCache;
	}
	
	/**
	 * 设置屏幕信息
	 * @param screenInfo
	 */
	public void setScreenInfo(ScreenInfo screenInfo)
	{
		this.screenInfo = screenInfo;
	}
	
	/**
	 * 获取屏幕信息，未设置时为null
	 * @return screenInfo
	 */
	public ScreenInfo getScreenInfo()
	{
		return screenInfo;
	}
	
	/**
	 * 取消请求队列
	 * @param tag
	 */
	public void cancelPendingRequests(Object tag)
	{
		// Before the first getRequestQueue call there is no queue, so this does nothing.
		if (null != requestQueue)
		{
			requestQueue.cancelAll(tag);
		}
	}
	
	/**
	 * 获取RequestQueue，如果不存在则创建
	 * @return requestQueue
	 */
	public RequestQueue getRequestQueue()
	{
		// Created on first use with the application context, so the queue is not tied to any
		// activity's lifetime.
		if (null == requestQueue)
		{
			requestQueue = Volley.newRequestQueue(getApplicationContext()); 
		}
		return requestQueue;
	}
	
	/**
	 * 获取图像缓存
	 * @return imageCache
	 */
	public ImageCache getImageCache()
	{
		return imageCache;
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		// instance is assigned first in onCreate; until then getInstance returns null.
		instance = this;
		initImageCache();
		
		//极光推送初始化
		JPushInterface.setDebugMode(true); 
		JPushInterface.init(this);    
	}
}
