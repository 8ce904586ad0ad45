/*
 * Runs the app under Robolectric the way a phone's system would, keeping its own stack of activity
 * controllers together with their request codes. Every step that changes the screen ends in run.
 * With the Choreographer paused, run idles the main looper so the clock moves only as asked, draws
 * frames, calls follow to open started activities and drop finished ones, and waits for the Volley
 * requests that watchRequests tracks as pending. Views are found by resource entry name or shown
 * text, searching the current activity's dialog and popup before its window. describe reads the
 * same roots and reports each new toast once.
 */
package com.brivafen.ask;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.brivafen.ask.util.CommonFunction;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import server.QaServer;

/**
 * The host's part, as Android does it, for the start and the tests: starts the launcher activity
 * that the manifest names, lets the clock run, follows each activity that is started or finished,
 * waits for the app's requests to the server stand-in, and taps, types and reads what is shown.
 */
public class Host {

	/**
	 * Controllers of the open activities, bottom to top; requestCodes holds each one's request
	 * code at the same index, and follow removes from both together.
	 */
	final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	final List<Integer> requestCodes = new ArrayList<Integer>();
	/**
	 * Requests queued but not yet finished; synchronized because Volley may call the listener from
	 * its own threads.
	 */
	final Set<Request<?>> pending = Collections.synchronizedSet(new HashSet<Request<?>>());
	QaServer server;
	/**
	 * How many of the application's shown toasts describe has already reported.
	 */
	int toasts;
	/**
	 * The queue that already carries the listener, so that each queue gets it only once.
	 */
	RequestQueue watched;

	/** Starts the server stand-in on a free port and points the app's HTTP client at it. */
	public Host() throws Exception {
		server = QaServer.start(0, new File("stubs/server/data.json"));
		server.useAsProxy();
		// A phone's: the display holds the status bar above the app's window, the SD card is
		// mounted and the media store takes the app's pictures.
		Context app = RuntimeEnvironment.getApplication();
		ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
		display.setHeight(ShadowDisplay.getDefaultDisplay().getHeight() + CommonFunction.getStatusBarHeight(app));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		// The clock moves by the time asked, also while an animation asks for frame after frame.
		ShadowChoreographer.setPaused(true);
		// Also called after each open and in follow, since AppController may only exist once an
		// activity has started.
		watchRequests();
	}

	public void close() {
		server.stop();
	}

	public Activity current() {
		// Null once every activity has finished.
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Starts the app as the launcher does: the activity found for MAIN/LAUNCHER in the manifest. */
	public Activity launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The first match; get(0) throws when the manifest names no launcher activity.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		open(main, -1);
		return current();
	}

	/** Starts an activity the way Android would for the given intent. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T open(Intent intent, int requestCode) throws Exception {
		// A phone's screen is touched: lists keep no selected row that they scroll to.
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		if (!stack.isEmpty()) {
			// The screen below is paused and stopped; follow restarts it when the new one
			// finishes.
			stack.get(stack.size() - 1).pause().stop();
		}
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup creates, starts and resumes the activity and makes it visible.
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
		stack.add(c);
		// -1 means no result is wanted.
		requestCodes.add(requestCode);
		watchRequests();
		// shown at its first frame
		frames(SystemClock.uptimeMillis() + FRAME);
		return (T) c.get();
	}

	void watchRequests() {
		// Nothing is watched before the app has an AppController; a queue not yet watched gets one
		// listener.
		if (AppController.getInstance() != null && watched != AppController.getInstance().getRequestQueue()) {
			watched = AppController.getInstance().getRequestQueue();
			watched.addRequestEventListener((request, event) -> {
				if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
					pending.add(request);
				} else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
					pending.remove(request);
				}
			});
		}
	}

	/** Lets the clock run for ms, with the app's requests answered, following activity changes. */
	public void run(long ms) throws Exception {
		// Waiting for requests stops after 5 s of real time, counted from the start of the call.
		long end = System.currentTimeMillis() + 5000;
		// The clock target: run(1500) moves the clock 1500 ms in idles of at most 50 ms each,
		// about 30 of them.
		long until = SystemClock.uptimeMillis() + ms;
		do {
			// The app's own threads get real time to run while the clock moves on.
			Thread.sleep(5);
			// Never idles past until, and never by a negative time; with ms 0 the loop still makes
			// one pass.
			ShadowLooper.idleMainLooper(Math.max(0, Math.min(50, until - SystemClock.uptimeMillis())), TimeUnit.MILLISECONDS);
			frames(until);
			follow();
		} while (SystemClock.uptimeMillis() < until);
		// Then frames and follow repeat every 10 ms of real time until no request is pending or
		// the 5 s are up.
		for (;; Thread.sleep(10)) {
			frames(SystemClock.uptimeMillis() + FRAME);
			follow();
			if (pending.isEmpty() || System.currentTimeMillis() > end) {
				return;
			}
		}
	}

	/** A phone's frame, in ms. */
	static final long FRAME = 16;

	/** Draws the frames asked for until the clock reads limit, and past it while a window waits for its layout. */
	void frames(long limit) {
		ShadowLooper.idleMainLooper(0, TimeUnit.MILLISECONDS);
		int late = 0;
		// Vsync nanoseconds round up to whole ms, so 16,000,001 ns becomes 17 ms. Frames up to
		// limit are always drawn; past it, up to 10 more are drawn only while a window still
		// requests layout, since late grows only once vsync is past limit.
		for (long vsync; (vsync = (ShadowChoreographer.getNextVsyncTimeNanos() + 999_999) / 1_000_000) > 0
				&& (vsync <= limit || late++ < 10 && waitsForLayout());) {
			// At least 1 ms, so each idle reaches the next vsync.
			ShadowLooper.idleMainLooper(Math.max(1, vsync - SystemClock.uptimeMillis()), TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * True when any root of the current screen still has a layout requested.
	 */
	boolean waitsForLayout() {
		if (current() != null) {
			for (View root : roots()) {
				if (root.isLayoutRequested()) {
					return true;
				}
			}
		}
		return false;
	}

	/** Opens what the current activity started and drops what has finished. */
	void follow() throws Exception {
		watchRequests();
		Activity top = current();
		if (top == null) {
			return;
		}
		// Android records each start once; Robolectric both for the activity and the application.
		ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
		// Both queues are drained every time, so one start is never opened twice; a start seen
		// only on the application is opened with no request code.
		Intent any = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next == null && any != null) {
			next = new ShadowActivity.IntentForResult(any, -1, null);
		}
		// Starts without a component, such as implicit intents, are not opened.
		if (next != null && next.intent.getComponent() != null) {
			open(next.intent, next.requestCode);
			// Follows again in case the new activity started another one or finished at once.
			follow();
			return;
		}
		// Walks from the top down, so a removal at i leaves the lower indexes valid.
		for (int i = stack.size() - 1; i >= 0; i--) {
			Activity a = stack.get(i).get();
			if (a.isFinishing()) {
				// remove(int) removes by index, matching the controller removed next.
				int code = requestCodes.remove(i);
				stack.remove(i).pause().stop().destroy();
				// Only when the removed activity was on top does the one below get its result and
				// come back to the front.
				if (i > 0 && i == stack.size()) {
					Activity below = stack.get(i - 1).get();
					// A result is delivered only for a request code of 0 or more, as with
					// startActivityForResult.
					if (code >= 0) {
						shadowOf(below).receiveResult(new Intent(a, a.getClass()), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
					}
					stack.get(i - 1).restart().start().resume();
				}
			}
		}
	}

	/** The back key on the current screen. */
	public void back() throws Exception {
		current().onBackPressed();
		run(0);
	}

	/** Taps the view shown with this text or id name: dialogs and popups first, then the screen. */
	public void tap(String what) throws Exception {
		View v = shown(what);
		// a word laid over a control: the finger reaches the topmost control under its middle
		int[] middle = middle(v);
		// A view with its own listener is clicked directly; text laid over a control passes the
		// tap to the topmost clickable view at its middle.
		View hit = v.hasOnClickListeners() ? v : reached(v.getRootView(), middle[0], middle[1]);
		// A list is never clicked as a whole; its rows go through performItemClick below.
		if (hit != null && !(hit instanceof AdapterView)) {
			touched(hit);
			hit.performClick();
			run(0);
			return;
		}
		// Climbs to the row whose parent is the list and clicks that position with its item id, as
		// a touch on the row would.
		for (View row = v; row.getParent() instanceof View; row = (View) row.getParent()) {
			if (row.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) row.getParent();
				int pos = list.getPositionForView(row);
				list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
				run(0);
				return;
			}
		}
		v.performClick();
		run(0);
	}

	/** The view shown with this text or id name. */
	View shown(String what) {
		View v = find(what);
		if (v == null) {
			// Fails with the text or name sought, so the test names what it could not find.
			throw new IllegalArgumentException("nothing shown as " + what);
		}
		return v;
	}

	/** The middle of v in its window. */
	static int[] middle(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// Window coordinates, the same space that reached tests against.
		return new int[] { at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2 };
	}

	/** The topmost clickable view shown at x, y of v's window, or null. */
	static View reached(View v, int x, int y) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// Not visible, or the point lies outside v: nothing under the point in this subtree.
		if (v.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) {
			return null;
		}
		if (v instanceof ViewGroup) {
			// Children go from last to first, since later children are drawn over earlier ones.
			for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
				View hit = reached(((ViewGroup) v).getChildAt(i), x, y);
				if (hit != null) {
					return hit;
				}
			}
		}
		// A non-clickable view with no clickable child under the point gives null and lets its
		// parent answer.
		return v.isClickable() ? v : null;
	}

	/** Holds a finger on the view shown with this text or id name for 2 s, then lifts it. */
	public void press(String what) throws Exception {
		touch(shown(what), 2000);
	}

	/** A finger put down on the middle of v, held for ms and lifted, through v's window. */
	void touch(View v, long ms) throws Exception {
		touched(v);
		View root = v.getRootView();
		int[] middle = middle(v);
		float x = middle[0], y = middle[1];
		long down = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// held in real time too: the app times a hold with System.nanoTime, which is not the host's clock
		for (long t = 0; t < ms; t += 50) {
			Thread.sleep(50);
			run(50);
		}
		// The lift keeps the down time and carries the current clock as its event time.
		root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		run(0);
	}

	/** A field that a touch focuses takes the focus, and the activity knows its focused view, as on a phone. */
	void touched(View v) {
		// Only views focusable in touch mode take focus, as a touch would give it to them.
		if (v.isFocusableInTouchMode()) {
			v.requestFocus();
		}
		View focused = current().getWindow().getDecorView().findFocus();
		if (focused != null) {
			// Recorded on the shadow so that getCurrentFocus returns the focused view.
			shadowOf(current()).setCurrentFocus(focused);
		}
	}

	/** Types text into the EditText with this id name. */
	public void type(String id, String text) throws Exception {
		View field = find(id);
		if (!(field instanceof EditText)) {
			throw new IllegalArgumentException("no field shown as " + id);
		}
		// setText replaces the whole content, so typing again overwrites what was there.
		touched(field);
		((EditText) field).setText(text);
		run(0);
	}

	/** Swipes the current pager to its next page. */
	public void swipe() throws Exception {
		// The first ViewPager in the window, searched depth first, moved one page per call.
		ViewPager pager = (ViewPager) first(current().getWindow().getDecorView(), ViewPager.class);
		pager.setCurrentItem(pager.getCurrentItem() + 1);
		run(0);
	}

	public View find(String what) {
		// Roots are searched in the order roots() gives, so a dialog's or popup's view wins over
		// the activity's view with the same text or name.
		for (View root : roots()) {
			View v = find(root, what);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	List<View> roots() {
		List<View> roots = new ArrayList<View>();
		Dialog d = ShadowDialog.getLatestDialog();
		// A dialog counts only while showing and when opened from the current activity; one left
		// from a screen below is ignored.
		if (d != null && d.isShowing() && owner(d.getContext()) == current()) {
			roots.add(d.getWindow().getDecorView());
		}
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (p != null && p.isShowing() && owner(p.getContentView().getContext()) == current()) {
			roots.add(p.getContentView());
		}
		// The activity's own window always comes last, and png relies on that.
		roots.add(current().getWindow().getDecorView());
		return roots;
	}

	static Context owner(Context c) {
		// Unwraps wrappers such as themed contexts down to the activity, or to the innermost
		// context when there is none.
		while (!(c instanceof Activity) && c instanceof ContextWrapper) {
			c = ((ContextWrapper) c).getBaseContext();
		}
		return c;
	}

	View find(View v, String what) {
		// Hidden or gone views are skipped along with their children.
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		// getId() > 0 leaves out NO_ID and 0, views without an id.
		if (v.getId() > 0 && v.getId() != View.NO_ID && name(v).equals(what)) {
			return v;
		}
		// Text is compared after trimming, so padded labels still match.
		if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(what)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			// Depth first in child order: the first match in layout order wins.
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), what);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static String name(View v) {
		try {
			return v.getResources().getResourceEntryName(v.getId());
		} catch (Exception e) {
			// Ids without a resource entry, such as generated ones, match no name.
			return "";
		}
	}

	static View first(View v, Class<?> type) {
		if (type.isInstance(v)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = first(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The current activity, its dialog or popup, and the texts they show; new toasts too. */
	public String describe() {
		StringBuilder sb = new StringBuilder(current().getClass().getSimpleName()).append(":");
		for (View root : roots()) {
			texts(root, sb);
		}
		List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		// Only toasts past the counter are reported, and the counter moves past them.
		for (; toasts < shown.size(); toasts++) {
			Toast t = shown.get(toasts);
			sb.append("\n  toast:");
			// A toast with its own view lists its texts in brackets; a plain toast has no view, so
			// its text is read from ShadowToast's field and appended without brackets.
			if (t.getView() != null) {
				texts(t.getView(), sb);
			} else {
				try {
					Field text = ShadowToast.class.getDeclaredField("text");
					text.setAccessible(true);
					sb.append(" ").append(text.get(shadowOf(t)));
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return sb.toString();
	}

	static void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			// Line breaks become spaces so that each text stays inside one bracket.
			sb.append(" [").append(((TextView) v).getText().toString().replace('\n', ' ')).append("]");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** Sends a form POST as another client of the server would; returns the reply and Set-Cookie. */
	public String[] post(String url, String cookie, String... form) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < form.length; i += 2) {
			// Name and value come in pairs; only the values are URL-encoded, and the first pair
			// has no leading &.
			body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		c.getOutputStream().write(body.toString().getBytes("UTF-8"));
		String reply = new String(c.getInputStream().readAllBytes(), "UTF-8");
		// Index 0 holds the reply body and index 1 the Set-Cookie header, null when the server set
		// none.
		return new String[] { reply, c.getHeaderField("Set-Cookie") };
	}

	/** The device's media store as a legacy app (target SDK 22) sees it: scans files, takes pictures by path. */
	public static class MediaProvider extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Any method gets the same answer: the file at path arg as a file Uri under
			// EXTRA_STREAM.
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		/**
		 * The rest of the provider does nothing: queries and types return null and changes touch
		 * no rows.
		 */
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** Draws the current screen, with a dialog or popup over it, into target/screens/name.png. */
	public File png(String name) throws Exception {
		View decor = current().getWindow().getDecorView();
		// View animations are drawn at the window's frame time, which a device keeps current.
		Field attachInfo = View.class.getDeclaredField("mAttachInfo");
		attachInfo.setAccessible(true);
		Object info = attachInfo.get(decor);
		Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
		drawingTime.setAccessible(true);
		drawingTime.setLong(info, SystemClock.uptimeMillis());
		// At least 1 by 1, so a window not yet laid out still gives a bitmap.
		Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		decor.draw(canvas);
		// a dialog or popup shown over the activity, where its window's gravity puts it
		List<View> over = roots();
		// roots() puts the activity last, and it is already drawn; the loop starts just below it
		// and ends at index 0, so a dialog is drawn over a popup.
		for (int i = over.size() - 2; i >= 0; i--) {
			View root = over.get(i).getRootView();
			WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
			if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
				// The dim amount scales black's alpha over what is drawn so far; 0.6 gives 153.
				canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
			}
			Rect place = new Rect();
			// Places the window's size inside the bitmap by its gravity, shifted by lp.x and lp.y.
			Gravity.apply(lp.gravity, root.getWidth(), root.getHeight(), new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), lp.x, lp.y, place);
			canvas.save();
			canvas.translate(place.left, place.top);
			root.draw(canvas);
			canvas.restore();
		}
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality of 100 does not change the output.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
