/*
 * Static image helpers in two groups. Local decoding reads only the bounds first, picks a
 * power-of-two subsample and then decodes for real; path helpers build folders on external
 * storage. loadImage sends URLs through Volley's ImageLoader, backed by ImageCacheManager, and
 * keeps each ImageView's pending request in a weak map. A reused view therefore cancels its old
 * request before starting a new one, and views that are no longer referenced drop out of the map.
 */
package com.brivafen.ask.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 图片工具：本地图片解码与保存、图片目录，以及网络图片的异步加载（Volley，经 ImageCacheManager 缓存）。
 */
public class ImageLoader {

	/** 相册和相机图片解码后的最大边长 */
	private static final int MAX_SIZE = 1024;

	/** 每个 ImageView 正在进行的请求，复用时取消旧请求 */
	private static final Map<ImageView, ImageContainer> requests = new WeakHashMap<ImageView, ImageContainer>();

	/**
	 * 按目标宽高缩小解码资源图片
	 */
	public static Bitmap decodeBitmap(Context context, int resId, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The bounds-only pass fills outWidth and outHeight without allocating pixels, and
		// sampleSize needs exactly those values.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, options);
		options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(context.getResources(), resId, options);
	}

	/**
	 * 解码本地图片文件，文件不存在时返回 null
	 */
	public static Bitmap decodeFile(String path) {
		if (!new File(path).exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options, MAX_SIZE, MAX_SIZE);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 解码相册选中的图片，读不到时返回 null
	 */
	public static Bitmap decodeUri(Context context, Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// The stream is opened a second time because the bounds pass has already read the
			// first one.
			InputStream in = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inSampleSize = sampleSize(options, MAX_SIZE, MAX_SIZE);
			options.inJustDecodeBounds = false;
			in = context.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 2 的幂的缩小倍数，缩小后宽高仍不小于要求的宽高
	 */
	private static int sampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int sampleSize = 1;
		// Halves while both sides would stay at or above the target. For a 4000×3000 image and
		// 1024: 2000×1500 passes, giving 2; 1000 is below 1024, so the loop stops and about
		// 2000×1500 is decoded.
		while (options.outWidth / (sampleSize * 2) >= reqWidth
				&& options.outHeight / (sampleSize * 2) >= reqHeight) {
			sampleSize *= 2;
		}
		return sampleSize;
	}

	/**
	 * 以 JPEG 保存图片，必要时创建目录；bitmap 为 null 时不做任何事
	 */
	public static void saveBitmap(Bitmap bitmap, File file) {
		if (bitmap == null) {
			return;
		}
		// Creates the parent folders so the FileOutputStream can open a file in a new directory.
		file.getParentFile().mkdirs();
		try {
			OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 应用在 SD 卡上的目录 <SD卡>/askapp/ */
	private static String getRootPath() {
		return Environment.getExternalStorageDirectory() + File.separator + "askapp" + File.separator;
	}

	/** 创建目录，返回以分隔符结尾的路径 */
	private static String makeDir(String path) {
		// The result of mkdirs is not checked; the path is returned whether or not the folder
		// exists.
		new File(path).mkdirs();
		return path + File.separator;
	}

	/**
	 * 拍照与待上传图片的目录
	 */
	public static File getImageDir() {
		File dir = new File(getRootPath() + "image");
		dir.mkdirs();
		return dir;
	}

	/**
	 * 提问和回答共用的待上传图片（相机写入、相册图片另存到这里）
	 */
	public static String getPicturePath() {
		// A fixed name means each new picture overwrites the previous one.
		return new File(getImageDir(), "ask.jpg").getPath();
	}

	/**
	 * 分享用的截图文件
	 */
	public static String getScreenshotPath() {
		return new File(getImageDir(), "screenshot.jpg").getPath();
	}

	/**
	 * SD 卡上的图片缓存目录，以分隔符结尾
	 */
	public static String getCachePath() {
		return makeDir(getRootPath() + "cache");
	}

	/**
	 * 保存图片的目录（图库可见），以分隔符结尾
	 */
	public static String getSaveDir() {
		return makeDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
				+ File.separator + "askapp");
	}

	/**
	 * 异步加载网络图片到 ImageView，按 width×height 缩小，内存和磁盘缓存
	 */
	public static void loadImage(Context context, String url, ImageView imageView, int width, int height) {
		loadImage(context, url, imageView, width, height, false);
	}

	/**
	 * 异步加载网络图片到 ImageView，按 width×height 缩小，内存和磁盘缓存；
	 * fadeIn 为 true 时从网络取到的图片淡入显示
	 */
	public static void loadImage(Context context, String url, final ImageView imageView,
			int width, int height, final boolean fadeIn) {
		// The old request is cancelled even when the new URL is empty; in that case the view keeps
		// whatever image it already shows.
		ImageContainer old = requests.remove(imageView);
		if (old != null) {
			old.cancelRequest();
		}
		if (TextUtils.isEmpty(url)) {
			return;
		}
		ImageContainer container = ImageCacheManager.getInstance().getImageLoader().get(url, new ImageListener() {

			@Override
			public void onResponse(ImageContainer response, boolean isImmediate) {
				// Volley first calls back at once with a null bitmap when the image must be
				// fetched, and the view is left alone until the real result arrives.
				if (response.getBitmap() == null) {
					return;
				}
				requests.remove(imageView);
				imageView.setImageBitmap(response.getBitmap());
				// Only results that arrive later, from the network or disk, fade in; immediate
				// memory hits appear at once.
				if (fadeIn && !isImmediate) {
					AlphaAnimation fade = new AlphaAnimation(0f, 1f);
					fade.setDuration(300);
					imageView.startAnimation(fade);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				requests.remove(imageView);
			}
		}, width, height);
		// A memory hit has already been delivered synchronously, so only a request that is still
		// pending is tracked.
		if (container.getBitmap() == null) {
			requests.put(imageView, container);
		}
	}
}
