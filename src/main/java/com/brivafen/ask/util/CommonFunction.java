/*
 * Stateless static helpers shared by the screens. They cover design-to-screen scaling through the
 * ScreenInfo kept by AppController, the login state and login prompt, toasts, screenshots,
 * relative times, package version lookup, the clipboard and device queries. getZoomX and showToast
 * need the screen info to exist, which initBrivafenApplication guarantees when it is called first.
 * logout shares its preference keys with isLogin and ends by sending a broadcast so open screens
 * can refresh.
 */
package com.brivafen.ask.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivafen.ask.AppController;
import com.brivafen.ask.LoginActivity;
import com.brivafen.ask.RegisterActivity;
import com.shouyouzhuanjia.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 公共方法
 */
public class CommonFunction {

	/**
	 * 把设计稿上的长度（720 像素宽）换算成本机像素
	 */
	public static int getZoomX(int designPx) {
		// designPx times width is computed in int and then divided as a float. On a
		// 1080-pixel-wide screen 65 gives 70200 / 720 = 97.5, which rounds to 98.
		return AppController.getInstance().getScreenInfo().dpToPx(designPx);
	}

	/**
	 * 还没有屏幕信息时（进程重启后没经过欢迎页）从屏幕参数建立并保存
	 */
	public static void initBrivafenApplication(Activity activity) {
		// Returns early so the first stored metrics are kept and are not replaced by a later
		// activity's.
		if (AppController.getInstance().getScreenInfo() != null) {
			return;
		}
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		AppController.getInstance().setScreenInfo(new ScreenInfo(dm.widthPixels, dm.heightPixels, dm.densityDpi));
	}

	/**
	 * 是否已登录
	 */
	public static boolean isLogin(Context context) {
		return PrefsUtil.getBoolean(context, "is_login");
	}

	/**
	 * 提示登录的对话框（登录 / 注册）。from 为 0 时（首页消息标签）以请求码 3 / 4 打开，
	 * 返回首页后显示消息；其他情况直接打开。
	 */
	public static void showLoginDialog(Activity activity, int from) {
		Dialog dialog = new Dialog(activity, R.style.loading_dialog_custom);
		dialog.setContentView(R.layout.frame_dialog_dbtn);
		dialog.setCanceledOnTouchOutside(true);
		TextView message = (TextView) dialog.findViewById(R.id.top_frame);
		message.setText("您还没有登录，请先登录");
		initLoginButton((Button) dialog.findViewById(R.id.confirm), "登录", activity, dialog,
				LoginActivity.class, from == 0 ? 3 : -1);
		initLoginButton((Button) dialog.findViewById(R.id.cancel), "注册", activity, dialog,
				RegisterActivity.class, from == 0 ? 4 : -1);
		dialog.show();
	}

	/**
	 * 对话框按钮：关闭对话框并打开 target，requestCode 小于 0 时不要结果
	 */
	private static void initLoginButton(Button button, String text, final Activity activity,
			final Dialog dialog, final Class<?> target, final int requestCode) {
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed before starting the activity so it is not left showing
				// over the caller.
				dialog.dismiss();
				Intent intent = new Intent(activity, target);
				if (requestCode < 0) {
					activity.startActivity(intent);
				} else {
					activity.startActivityForResult(intent, requestCode);
				}
			}
		});
	}

	/**
	 * 屏幕中央的白底黑字提示，withIcon 时文字左边带 box_icon
	 */
	public static void showToast(Context context, String message, boolean withIcon) {
		LinearLayout toastView = new LinearLayout(context);
		toastView.setOrientation(LinearLayout.VERTICAL);
		toastView.setBackgroundColor(Color.WHITE);

		LinearLayout.LayoutParams paramsText = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The margins are design pixels scaled to this screen, so the toast keeps the same
		// proportions on any width.
		paramsText.topMargin = getZoomX(65);
		paramsText.bottomMargin = getZoomX(65);
		paramsText.leftMargin = getZoomX(100);
		paramsText.rightMargin = getZoomX(100);

		TextView textview = new TextView(context);
		textview.setText(message);
		textview.setTextColor(Color.BLACK);
		if (withIcon) {
			textview.setCompoundDrawablePadding(getZoomX(12));
			Drawable icon = context.getResources().getDrawable(R.drawable.box_icon);
			// setCompoundDrawables draws using the drawable's own bounds, so they must be set here
			// or the icon has no size.
			icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
			textview.setCompoundDrawables(icon, null, null, null);
		}
		textview.setGravity(Gravity.CENTER);
		textview.setLayoutParams(paramsText);
		toastView.addView(textview);

		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(toastView);
		toast.show();
	}

	/**
	 * 状态栏高度（像素）
	 */
	public static int getStatusBarHeight(Context context) {
		// getIdentifier returns 0 when the system has no such dimension, and the method then
		// reports a height of 0.
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}

	/**
	 * 当前界面截图（不含状态栏）
	 */
	public static Bitmap takeScreenShot(Activity activity) {
		View view = activity.getWindow().getDecorView();
		Rect frame = new Rect();
		view.getWindowVisibleDisplayFrame(frame);
		// frame.top is the top of the visible window area. The bitmap is that much shorter and the
		// canvas is shifted up by the same amount, so the area above it is cut off.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight() - frame.top,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.translate(0, -frame.top);
		view.draw(canvas);
		return bitmap;
	}

	/**
	 * 退出登录（会话过期时）：清除与设置页退出相同的数据，并通知用户已改变
	 */
	public static void logout(Activity activity) {
		// Clears the login flag and stored credentials under the same keys isLogin and the login
		// flow read; the broadcast lets listeners update their user display.
		PrefsUtil.putBoolean(activity, "is_login", false);
		PrefsUtil.putString(activity, "session_id", "");
		PrefsUtil.putString(activity, "history_record", "");
		PrefsUtil.putString(activity, "user_name", "");
		PrefsUtil.putString(activity, "user_pwd", "");
		activity.sendBroadcast(new Intent("com.brivafen.userchange.broadcast"));
	}

	/**
	 * 是否有 SD 卡
	 */
	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 相对时间：刚刚、N分钟前、N小时前、N天前，30 天以上为日期；date 为 null 时为空串
	 */
	public static String getTimeFormatText(Date date) {
		if (date == null) {
			return "";
		}
		// Integer division floors the difference. For example, 59 seconds gives 0, so "刚刚"; 90
		// minutes gives 1 hour; 3180 minutes gives 3180 / 1440 = 2 days. A date in the future
		// gives a negative value and also falls into the first case.
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		if (minutes < 1) {
			return "刚刚";
		}
		if (minutes < 60) {
			return minutes + "分钟前";
		}
		if (minutes < 60 * 24) {
			return minutes / 60 + "小时前";
		}
		if (minutes < 60 * 24 * 30) {
			return minutes / (60 * 24) + "天前";
		}
		// From 43,200 minutes (30 days) on, the plain date is shown in the default time zone.
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/**
	 * 当前安装的版本号 versionCode
	 */
	public static int getCurrVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		// A failed package lookup gives 0 here and an empty string in getCurrUserVersion.
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * 当前安装的版本名 versionName
	 */
	public static String getCurrUserVersion(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 复制文字到剪贴板
	 */
	public static void copy(String text, Context context) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
	}

	/**
	 * 是否平板（屏幕尺寸 large 及以上）
	 */
	public static boolean isTablet(Context context) {
		// Masks out the size bits of screenLayout, so both large and xlarge screens count as
		// tablets.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * WiFi 的 MAC 地址，取不到时为空串
	 */
	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// Each step is null-checked, so a missing Wi-Fi service or connection info gives an empty
		// string.
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		String mac = info == null ? null : info.getMacAddress();
		return mac == null ? "" : mac;
	}
}
