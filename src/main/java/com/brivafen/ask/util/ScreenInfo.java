/*
 * Immutable snapshot of the screen size and density, used to scale lengths from a 720-pixel-wide
 * design to this screen.
 */
package com.brivafen.ask.util;

/**
 * 屏幕信息：宽高（像素）与密度。界面按 720 像素宽的设计稿缩放。
 */
public class ScreenInfo {

	/** 设计稿宽度 */
	private static final float DESIGN_WIDTH = 720f;

	private int width;
	private int height;
	private int densityDpi;

	public ScreenInfo(int width, int height, int densityDpi) {
		this.width = width;
		this.height = height;
		this.densityDpi = densityDpi;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	/**
	 * 把设计稿上的长度（720 像素宽）换算成本机像素，与 CommonFunction.getZoomX 相同。
	 */
	public int dpToPx(int designPx) {
		// For example, 100 gives 150 on a 1080-pixel screen and 66.67, rounded to 67, on a
		// 480-pixel screen.
		return Math.round(designPx * width / DESIGN_WIDTH);
	}
}
