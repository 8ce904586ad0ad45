/*
 * Game and gift tests that drive the app through Host, as the account tests do. The server is
 * seeded either by forms that named users post, each keeping its own cookie, or by editing its
 * data maps directly; subscriptions go straight into SoftDao. Helpers add what Host lacks for
 * lists and grids: rows by adapter position, raw touch events for long presses, drags and
 * pull-to-refresh, and a wait for the recommendation request. Assertions read shown texts through
 * see, the item count of the current paged list, the ids SoftDao stores, and the clipboard.
 */
package com.brivafen.ask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;


import com.brivafen.ask.database.SoftDao;
import com.brivafen.ask.util.PrefsUtil;
import com.brivafen.model.Soft;
import com.shouyouzhuanjia.app.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Games and gifts: recommended games, subscriptions, my games, a game's questions, gift codes. */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {

	Host host;
	Application app = RuntimeEnvironment.getApplication();
	/**
	 * The last Set-Cookie each user name received, sent back on that user's next post.
	 */
	Map<String, String> cookies = new HashMap<String, String>();

	@Before
	public void setUp() throws Exception {
		host = new Host();
	}

	@After
	public void tearDown() {
		host.close();
	}

	/** The app started as later starts do: home. */
	void home() throws Exception {
		// is_has_open makes the launch land on home rather than the guide; 1500 ms of clock lets
		// home show and load.
		PrefsUtil.putBoolean(app, "is_has_open", true);
		host.launch();
		host.run(1500);
	}

	/** Registers a new user on the register screen, which finishes back to where it was opened. */
	void register(String name) throws Exception {
		// The register screen must already be open; the same password goes into both password
		// fields so the checks pass.
		host.type("username_txt", name);
		host.type("pwd_txt", "secret1");
		host.type("pwd_repeat_txt", "secret1");
		host.tap("register_btn");
	}

	/** Posts a form to the server stand-in as the user's other client would, keeping its cookie. */
	JSONObject post(String user, String path, String... kv) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://qaapi.example" + path).openConnection();
		c.setDoOutput(true);
		if (cookies.containsKey(user)) {
			c.setRequestProperty("Cookie", cookies.get(user));
		}
		// The form starts with a filler a= field so that every following pair can be appended with
		// a leading &.
		StringBuilder form = new StringBuilder("a=");
		for (int i = 0; i < kv.length; i += 2) {
			form.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		c.getOutputStream().write(form.toString().getBytes("UTF-8"));
		// A cookie is kept only when the server sends one, so the session from a registration
		// carries on to later posts by the same user.
		if (c.getHeaderField("Set-Cookie") != null) {
			cookies.put(user, c.getHeaderField("Set-Cookie"));
		}
		return new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
	}

	/** A user registered elsewhere and logged in on this device, as the login screen leaves it. */
	void login(String name) throws Exception {
		post(name, "/api/userreg", "user_name", name, "user_pass", "secret1");
		// The server's cookie goes into session_id, where the app keeps its session after a login.
		PrefsUtil.putString(app, "session_id", cookies.get(name));
		PrefsUtil.putBoolean(app, "is_login", true);
	}

	/** Asserts that the screen (with its new toasts) shows this text, e.g. "[领取]\n  toast: [已被抢空]". */
	void see(String part) {
		// On failure the whole description becomes the assertion message. Because describe reports
		// each toast once, a toast seen here is gone from later calls.
		String shown = host.describe();
		assertTrue(shown, shown.contains(part));
	}

	AbsListView list(String id) {
		return (AbsListView) host.find(id);
	}

	/** A view inside the shown row or cell at position of the list or grid. */
	View row(String list, int position, int id) {
		AbsListView l = list(list);
		// Only rows on screen are children, indexed from the first visible position: with
		// positions 5 to 9 shown, position 7 is child 2. The position must be among the shown
		// rows, and id 0 returns the row itself.
		View row = l.getChildAt(position - l.getFirstVisiblePosition());
		return id == 0 ? row : row.findViewById(id);
	}

	/** Rows the list holds, its footer left out. */
	int rows(String list) {
		// Counts the items of the top activity, so a PagedListActivity must be on top; the footer
		// row is not among its items.
		return ((PagedListActivity) host.current()).items.size();
	}

	void touch(View v, int action, View at) {
		long now = SystemClock.uptimeMillis();
		// The point is the middle of at in its parent's coordinates, which are the list's when at
		// is one of its rows.
		MotionEvent e = MotionEvent.obtain(now, now, action, at.getLeft() + at.getWidth() / 2f, at.getTop() + at.getHeight() / 2f, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Holds a finger on from for a long press, moves it onto to and lets go. */
	void drag(String grid, int from, int to) throws Exception {
		// A 700 ms hold starts the grid's drag; the move lands on the to cell and the lift drops
		// there, each followed by clock for the grid to settle.
		touch(list(grid), MotionEvent.ACTION_DOWN, row(grid, from, 0));
		host.run(700);
		touch(list(grid), MotionEvent.ACTION_MOVE, row(grid, to, 0));
		host.run(100);
		touch(list(grid), MotionEvent.ACTION_UP, row(grid, to, 0));
		host.run(100);
	}

	/** Pulls the list down from its top and lets go. */
	void pull() throws Exception {
		View v = host.find("main_pull_refresh_view");
		long now = SystemClock.uptimeMillis();
		// Eleven events from y 20 to 420 in 40-pixel steps, a DOWN then ten MOVEs, pull the list
		// 400 pixels.
		for (int y = 20; y <= 420; y += 40) {
			MotionEvent e = MotionEvent.obtain(now, now, y == 20 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}
		MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 420, 0);
		v.dispatchTouchEvent(up);
		up.recycle();
		// 500 ms of clock for the refresh request and its answer.
		host.run(500);
	}

	/** Waits for the recommended games, whose answer comes back through Volley. */
	void recommendations() throws Exception {
		// Up to 250 waits of 20 ms, about 5 s of real time. The wait ends once the grid has games
		// or the response_linear retry view shows, and run(0) on each turn delivers Volley's
		// answers on the main looper.
		for (int i = 0; i < 250 && list("grid_sub").getCount() == 0 && host.find("response_linear") == null; i++) {
			Thread.sleep(20);
			host.run(0);
		}
	}

	String clipboard() {
		// The text of the first item in the primary clip, which a copy replaces.
		return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
	}

	void subscribe(int... ids) {
		ArrayList<Soft> softs = new ArrayList<Soft>();
		for (int id : ids) {
			Soft soft = new Soft();
			soft.setSoft_id(id);
			// Names are indexed by id with slot 0 unused, so ids run from 1 to 6.
			soft.setSoft_name(new String[] { "", "星际远征", "三国群英", "萌宠消除", "极速狂飙", "像素农场", "龙之谷地" }[id]);
			softs.add(soft);
		}
		// Saved in the order given; getIdList reads them back comma-joined, as in 2,3,1.
		new SoftDao(app).saveSofts(softs);
	}

	@Test
	public void recommendedGamesPutInstalledFirstAndNextSavesOneSelection() throws Exception {
		// An installed package labelled like game 6 should bring that game to the front of the
		// grid.
		PackageInfo pkg = new PackageInfo();
		pkg.packageName = "com.example.dragon";
		pkg.applicationInfo = new ApplicationInfo();
		pkg.applicationInfo.packageName = pkg.packageName;
		pkg.applicationInfo.nonLocalizedLabel = "龙之谷地";
		shadowOf(app.getPackageManager()).installPackage(pkg);
		host.launch();
		host.run(1500);
		for (int i = 0; i < 4; i++) {
			host.swipe();
		}
		host.tap("justlook");
		recommendations();
		see("SubRecommendActivity: [跳过] [龙之谷地] [星际远征] [三国群英]");
		// Position 0, game 6, is chosen; position 2 is chosen and then unchosen, so only 6 is
		// saved.
		row("grid_sub", 0, R.id.cover).performClick();
		row("grid_sub", 2, R.id.cover).performClick();
		row("grid_sub", 2, R.id.cover).performClick();
		host.tap("next");
		assertEquals(IndexActivity.class, host.current().getClass());
		assertEquals("6", new SoftDao(app).getIdList());
	}

	@Test
	public void recommendedGamesRetryThoughTheScreenBeforeClosesOpenAGameAndSkip() throws Exception {
		// A second activity, created before the request and destroyed while its answer is still
		// pending.
		ActivityController<BaseActivity> register = Robolectric.buildActivity(BaseActivity.class).create();
		// Port 1 makes the app's first request fail so that the retry view shows; useAsProxy below
		// points the client back at the server.
		System.setProperty("http.proxyPort", "1");
		host.open(new Intent(app, SubRecommendActivity.class), -1);
		recommendations();
		assertEquals(View.VISIBLE, host.find("response_linear").getVisibility());
		host.server.useAsProxy();
		// asked again; the answer waits for the main looper while the screen before closes
		host.find("response_linear").performClick();
		register.destroy();
		host.run(500);
		// All six games arrive after the retry.
		assertEquals(6, list("grid_sub").getCount());
		host.tap("三国群英");
		see("SubOpenActivity: [返回] [三国群英] [提问] [查看礼包]");
		host.tap("nav_gift");
		see("GiftDetailActivity: [返回] [三国群英公测预约礼包]");
		host.back();
		host.back();
		// One game is chosen, then more_sub skips; skipping saves nothing, so SoftDao stays empty.
		row("grid_sub", 0, R.id.cover).performClick();
		host.tap("more_sub");
		assertEquals(IndexActivity.class, host.current().getClass());
		assertEquals(0, new SoftDao(app).count());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void addGamesRefreshSearchSelectAndHomeFiltersByThem() throws Exception {
		// Two questions by another user, only one naming game 1; once only game 1 is subscribed,
		// home should show just that one.
		post("ann", "/api/userreg", "user_name", "ann", "user_pass", "secret1");
		post("ann", "/api/questionadd", "content_text", "星际远征的舰队怎么升级？");
		post("ann", "/api/questionadd", "content_text", "手机总是发热怎么办？");
		home();
		host.tap("book_btn");
		assertEquals(SubAddActivity.class, host.current().getClass());
		assertEquals(6, list("listview").getCount());
		List<Map<String, Object>> games = (List<Map<String, Object>>) host.server.data.get("games");
		// A seventh game added on the server appears only after a pull to refresh.
		games.add(new LinkedHashMap<String, Object>(Map.of("soft_id", 7, "soft_name", "星河牧场", "soft_icon", "", "soft_desc", "", "sort", 7)));
		pull();
		assertEquals(7, list("listview").getCount());
		host.type("search_edit", "星");
		// 星 filters the list to the two games whose names contain it, game 1 and the new game 7.
		assertEquals(2, list("listview").getCount());
		// Rows 0 and 1 are subscribed, row 1 is tapped again, and tapping 取消订阅 leaves only game 1,
		// as the id list below shows.
		row("listview", 0, R.id.choose_frame).performClick();
		row("listview", 1, R.id.choose_frame).performClick();
		row("listview", 1, R.id.choose_frame).performClick();
		host.tap("取消订阅");
		host.type("search_edit", "");
		host.back();
		assertEquals("1", new SoftDao(app).getIdList());
		assertEquals(IndexActivity.class, host.current().getClass());
		// Home, refreshed, shows the question naming game 1 but not the other.
		pull();
		see("星际远征的舰队怎么升级？");
		assertFalse(host.describe().contains("手机总是发热怎么办？"));
	}

	@Test
	public void myGamesDragDeleteDoneAndAddMore() throws Exception {
		subscribe(1, 2, 3, 4);
		home();
		host.tap("book_btn");
		see("SubMyActivity: [返回] [星际远征] [三国群英] [萌宠消除] [极速狂飙]");
		// A long press without moving puts the grid in edit mode, which btn_done shows with its
		// done text.
		touch(list("grid_sub"), MotionEvent.ACTION_DOWN, row("grid_sub", 0, 0));
		host.run(700);
		touch(list("grid_sub"), MotionEvent.ACTION_UP, row("grid_sub", 0, 0));
		host.run(0);
		assertEquals("完成", ((TextView) host.find("btn_done")).getText().toString());
		// Dragging cell 0 onto cell 2 turns 1,2,3,4 into 2,3,1,4; deleting position 3 then removes
		// game 4 and leaves 2,3,1.
		drag("grid_sub", 0, 2);
		View delete = row("grid_sub", 3, R.id.delete_icon);
		touch(delete, MotionEvent.ACTION_DOWN, delete);
		touch(delete, MotionEvent.ACTION_UP, delete);
		// The first tap on done_frame ends editing and saves the order; the second, with editing
		// over, opens the add screen.
		host.tap("done_frame");
		assertEquals("2,3,1", new SoftDao(app).getIdList());
		host.tap("done_frame");
		see("SubAddActivity: [返回] [搜索] [下拉刷新]");
		see("[极速狂飙] [竞速赛车，多人实时对战] [订阅] [像素农场]");
		// Row 1 of the add list is game 5; subscribing to it appends it to my games, which show it
		// after back.
		row("listview", 1, R.id.choose_frame).performClick();
		host.back();
		see("SubMyActivity: [返回] [三国群英] [萌宠消除] [星际远征] [像素农场]");
	}

	@Test
	public void gameQuestionsTabsStartAgainFromTheFirstPage() throws Exception {
		// ann and bob post 10 questions each and cat posts 2, all naming game 1; with the one cat
		// posts next, that makes 23.
		for (String user : new String[] { "ann", "bob", "cat" }) {
			post(user, "/api/userreg", "user_name", user, "user_pass", "secret1");
			for (int i = 0; i < (user.equals("cat") ? 2 : 10); i++) {
				post(user, "/api/questionadd", "content_text", "星际远征 问题 " + user + i);
			}
		}
		int id = post("cat", "/api/questionadd", "content_text", "星际远征 已解决的问题").getJSONObject("data").getInt("id");
		// bob answers and cat, the asker, adopts that answer, so exactly one question is solved.
		post("bob", "/api/answeradd", "question_id", "" + id, "content_text", "这样做");
		int answer = post("cat", "/api/question", "id", "" + id).getJSONObject("data").getJSONArray("answer_list").getJSONObject(0).getInt("id");
		post("cat", "/api/answeradopt", "id", "" + answer);
		subscribe(1);
		home();
		host.tap("book_btn");
		host.tap("星际远征");
		see("SubOpenActivity: [返回] [星际远征] [提问] [查看礼包]");
		// Pages hold 20 questions: the first shows 20, and scrolling to the last row loads the
		// other 3.
		assertEquals(20, rows("listview"));
		list("listview").setSelection(19);
		host.run(500);
		assertEquals(23, rows("listview"));
		// Switching tab reloads from page one and scrolls back to the top: 22 unsolved questions,
		// 20 of them on the first page.
		host.tap("未解决");
		assertEquals(20, rows("listview"));
		assertEquals(0, list("listview").getFirstVisiblePosition());
		see("[星际远征 问题 cat1]");
		host.tap("已解决");
		// Only the adopted question is solved.
		assertEquals(1, rows("listview"));
		host.tap("nav_gift");
		see("GiftListActivity: [返回] [礼包中心] [下拉刷新]");
		assertEquals(2, rows("listview"));
		host.back();
		host.tap("提问");
		assertEquals(AskActivity.class, host.current().getClass());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void giftListPagesAndShowsCountsDatesAndLabels() throws Exception {
		List<Map<String, Object>> gifts = (List<Map<String, Object>>) host.server.data.get("gifts");
		// Twenty copies of the first gift with ids 100 to 119 bring the server's list to 24.
		for (int i = 0; i < 20; i++) {
			Map<String, Object> more = new LinkedHashMap<String, Object>(gifts.get(0));
			more.put("id", 100 + i);
			gifts.add(more);
		}
		home();
		host.tap("tab_gift");
		see("[星际远征新手礼包] [剩余：3] [有效期：2024-01-01~2099-12-31] [领取]");
		see("[极速狂飙赛季限量礼包] [剩余：0]");
		// Without a login, the my-gifts entry is invisible but still takes its place.
		assertEquals(View.INVISIBLE, host.current().findViewById(R.id.mygift).getVisibility());
		// The first page shows 20, and scrolling to row 19 loads the remaining 4.
		assertEquals(20, rows("listview"));
		list("listview").setSelection(19);
		host.run(500);
		assertEquals(24, rows("listview"));
	}

	@Test
	public void giftDetailClaimsAfterRegisteringAndCopiesTheCode() throws Exception {
		home();
		host.tap("tab_gift");
		host.tap("星际远征新手礼包");
		// Claiming while logged out offers registration; once registered, the register screen
		// finishes back to the gift detail.
		host.tap("get_gift");
		host.tap("注册");
		register("alice");
		assertEquals(GiftDetailActivity.class, host.current().getClass());
		// This tap claims; the button then shows the code, and the next tap copies it.
		host.tap("get_gift");
		see("toast: [领取成功]");
		see("[复制：XJYZ-7Q2M-0001]");
		host.tap("get_gift");
		assertEquals("XJYZ-7Q2M-0001", clipboard());
		host.back();
		// The list row now shows the claimed label instead of the claim one.
		see("[星际远征新手礼包] [剩余：3] [有效期：2024-01-01~2099-12-31] [已领]");
	}

	@Test
	public void myGiftsShowClaimedCodesToCopy() throws Exception {
		// dan is logged in by cookie only and claims gifts 1 and 2 through the server.
		login("dan");
		post("dan", "/api/giftget", "id", "1");
		post("dan", "/api/giftget", "id", "2");
		home();
		host.tap("tab_gift");
		host.tap("mygift");
		see("[我的礼包] [下拉刷新] [上次更新:");
		// Latest claim first, gift 2 then gift 1, so tapping the first copy button copies gift 2's
		// code.
		see("[星际远征周年庆礼包] [激活码：XJYZ-ANNI-0001] [复制] [星际远征新手礼包] [激活码：XJYZ-7Q2M-0001] [复制]");
		host.tap("复制");
		assertEquals("XJYZ-ANNI-0001", clipboard());
		host.tap("星际远征新手礼包");
		see("[复制：XJYZ-7Q2M-0001]");
	}

	@Test
	public void giftClaimSaysNotStartedAndNoneLeftAndGivesAClaimerTheirCode() throws Exception {
		login("eve");
		// fay claims gift 2 first, so eve's claim gets the next code.
		post("fay", "/api/userreg", "user_name", "fay", "user_pass", "secret1");
		post("fay", "/api/giftget", "id", "2");
		home();
		host.tap("tab_gift");
		host.tap("三国群英公测预约礼包");
		host.tap("get_gift");
		// The not-started toast is plain text with no brackets, while the none-left and success
		// toasts are view toasts in brackets.
		see("[领取]\n  toast: 礼包尚未开启，请耐心等待");
		host.back();
		host.tap("极速狂飙赛季限量礼包");
		host.tap("get_gift");
		see("[领取]\n  toast: [已被抢空]");
		host.back();
		host.tap("星际远征周年庆礼包");
		host.tap("get_gift");
		see("[复制：XJYZ-ANNI-0002]\n  toast: [领取成功]");
		host.back();
		host.back();
		host.tap("tab_gift");
		host.tap("星际远征周年庆礼包");
		// Reopened after the claim, the detail shows 0 left and the code eve already holds.
		see("GiftDetailActivity: [返回] [星际远征周年庆礼包] [0] [2024-06-01 ~ 2099-12-31]");
		see("[复制：XJYZ-ANNI-0002]");
		host.tap("get_gift");
		assertEquals("XJYZ-ANNI-0002", clipboard());
	}
}
