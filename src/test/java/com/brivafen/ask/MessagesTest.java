/*
 * Drives the app's message tab, personal page, login expiry and push handling under Robolectric,
 * through a Host object that launches activities, taps views by id or text, lets time pass and
 * answers HTTP requests. Server data is built first through as(), which posts as a separate client
 * for each user name. start() then logs the device in as one user and opens home. touch, drag,
 * pull and scrollToEnd feed raw motion events and list selections to reach paging and
 * pull-to-refresh. Each test gets a fresh Host in setUp and closes it in tearDown, while the app's
 * preferences carry the login state between helper calls.
 */
package com.brivafen.ask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.brivafen.ask.util.PrefsUtil;
import com.brivafen.model.MessageCenter;
import com.shouyouzhuanjia.app.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Messages, the personal page and pushes. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	/**
	 * Recreated before each test, so server data and screens never carry over from one test to the
	 * next.
	 */
	Host host;
	Application app = RuntimeEnvironment.getApplication();
	/**
	 * Session cookie per user name, filled the first time as() posts for that name; JUnit makes a
	 * new instance per test, so it starts empty each time.
	 */
	Map<String, String> cookies = new HashMap<String, String>();

	@Before
	public void setUp() throws Exception {
		host = new Host();
		// A phone's screen is touched: lists keep no selected row that they scroll to.
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
	}

	@After
	public void tearDown() {
		// @After runs even when the test failed, so the next test's Host always starts on its own.
		host.close();
	}

	/** Posts as user's other client (registered on first use) would; returns data.id, else the status. */
	int as(String user, String path, String... kv) throws Exception {
		// Registration gives the cookie in the second slot of host.post's result; later calls
		// reuse it, so each user name is registered at most once per test.
		if (!cookies.containsKey(user)) {
			cookies.put(user, host.post("http://qaapi.example/api/userreg", null, "user_name", user, "user_pass", "secret1")[1]);
		}
		JSONObject reply = new JSONObject(host.post("http://qaapi.example/api/" + path, cookies.get(user), kv)[0]);
		// A reply without data.id falls back to its status, e.g. {"status":1,"data":{}} gives 1; a
		// reply with no data object throws JSONException.
		return reply.getJSONObject("data").optInt("id", reply.getInt("status"));
	}

	/** A later start of the app by user, logged in on this device; the update offer put aside. */
	void start(String user) throws Exception {
		// Signs in on the server first, so the user exists there before the app starts.
		as(user, "usersign");
		PrefsUtil.putBoolean(app, "is_has_open", true);
		PrefsUtil.putBoolean(app, "is_login", true);
		PrefsUtil.putString(app, "user_name", user);
		// The stored password is the Base64 of the same password that as() registered with.
		PrefsUtil.putString(app, "user_pwd", Base64.encodeToString("secret1".getBytes(), Base64.DEFAULT));
		host.launch();
		// 1500 ms lets the launch screen pass before the update dialog is dismissed by its button
		// text.
		host.run(1500);
		host.tap("以后再说");
	}

	void see(String part) {
		String shown = host.describe();
		assertTrue(shown, shown.contains(part));
	}

	ListView list() {
		// The message tab and the personal page use different ids for their list, so whichever is
		// present is taken.
		return (ListView) host.find(host.find("message_list") != null ? "message_list" : "listview");
	}

	/** Rows of the message list, its footer left out. */
	int rows() {
		// The personal page test subtracts one more for its profile row.
		return list().getAdapter().getCount() - 1;
	}

	void touch(View v, int action, float y) {
		long now = SystemClock.uptimeMillis();
		// Each event uses the same time for down and event time, and x stays at 100, so only y and
		// the action change.
		MotionEvent e = MotionEvent.obtain(now, now, action, 100, y, 0);
		v.dispatchTouchEvent(e);
		// recycle hands the event back to the pool once it has been dispatched.
		e.recycle();
	}

	/** A finger pressed on v at y, moved by dy in steps, then lifted. */
	void drag(View v, int y, int dy) throws Exception {
		for (int i = 0; i <= 5; i++) {
			// Integer steps: y=20, dy=400 gives 20, 100, 180, 260, 340 and 420, the first as DOWN
			// and the rest as MOVE.
			touch(v, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, y + dy * i / 5);
		}
		// UP at the end point, then 500 ms for the refresh or scroll to settle.
		touch(v, MotionEvent.ACTION_UP, y + dy);
		host.run(500);
	}

	/** Pulls the message list down from its top and lets go. */
	void pull() throws Exception {
		// Selecting row 0 first puts the list at its top, where a downward drag counts as a pull
		// rather than a scroll.
		list().setSelection(0);
		host.run(100);
		drag(host.find("main_pull_refresh_view"), 20, 400);
	}

	/** Looks at the list a moment, then scrolls to its end. */
	void scrollToEnd() throws Exception {
		host.run(1000);
		// Selecting the last item, the footer, is what makes the list load its next page.
		list().setSelection(list().getCount() - 1);
		host.run(1000);
	}

	/** A long press on the first message row. */
	void longPress() throws Exception {
		// 10 px below the first row's top lands inside that row.
		float y = list().getChildAt(0).getTop() + 10;
		touch(list(), MotionEvent.ACTION_DOWN, y);
		// Holding 1000 ms outlasts the platform's long-press timeout, so the UP ends a long press,
		// not a tap.
		host.run(1000);
		touch(list(), MotionEvent.ACTION_UP, y);
		host.run(0);
	}

	int titleColour(String title) {
		return ((TextView) host.find(title)).getCurrentTextColor();
	}

	/** Sends an intent of the push service to the app, as that service does. */
	void push(Intent intent) {
		// Category and package both name the app, so only the app's own receivers get it; idling
		// the main looper delivers it before push returns.
		app.sendBroadcast(intent.addCategory(app.getPackageName()).setPackage(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void messageTabShowsPagesRefreshesAndRetries() throws Exception {
		start("alice");
		host.tap("tab_msg");
		// With no data yet the list shows its empty text.
		see("[暂无消息]");
		int q = as("bob", "questionadd", "content_text", "星际远征怎么造舰队？");
		as("alice", "questionattention", "id", "" + q);
		// 21 answers on a followed question give 21 messages, one more than a first page of 20.
		for (int i = 0; i < 21; i++) {
			as("u" + i, "answeradd", "question_id", "" + q, "content_text", "先升级船坞");
		}
		pull();
		see("[上次更新:");
		assertEquals(20, rows());
		// The orange title is what an unread message shows.
		assertEquals(Color.parseColor("#FE9D2B"), titleColour("你的关注有了新的答案"));
		// a pull that goes back above where it started leaves the list in place
		View pulled = host.find("main_pull_refresh_view");
		touch(pulled, MotionEvent.ACTION_DOWN, 200);
		touch(pulled, MotionEvent.ACTION_MOVE, 300);
		touch(pulled, MotionEvent.ACTION_MOVE, 0);
		host.run(0);
		// The drag went 100 px down, then 300 px back up past its start; the list must stay at top
		// 0.
		assertEquals(0, list().getTop());
		touch(pulled, MotionEvent.ACTION_UP, 0);
		// The next page fails with the network down; a pull starts again from page 1, as does a retry.
		System.setProperty("http.proxyPort", "1");
		scrollToEnd();
		host.server.useAsProxy();
		pull();
		scrollToEnd();
		// After the failed next page, the pull reloads page 1 and scrolling loads page 2, which
		// gives 21 rows with no page lost or doubled.
		assertEquals(21, rows());
		pull();
		System.setProperty("http.proxyPort", "1");
		scrollToEnd();
		host.server.useAsProxy();
		// The retry view shown after the failure reloads from page 1, as a pull does.
		host.tap("response_linear");
		scrollToEnd();
		assertEquals(21, rows());
	}

	@Test
	public void tapOpensQuestionOrDetailThenShowsRead() throws Exception {
		// Two questions: one gets an answer, and three reports on the other bring a deletion
		// notice.
		int q = as("alice", "questionadd", "content_text", "星际远征怎么造舰队？");
		as("bob", "answeradd", "question_id", "" + q, "content_text", "先升级船坞");
		int q2 = as("alice", "questionadd", "content_text", "星际远征哪里买金币？");
		for (String u : new String[] {"u1", "u2", "u3"}) {
			as(u, "report", "type", "1", "external_id", "" + q2, "reason", "1");
		}
		start("alice");
		host.tap("tab_msg");
		// Read before: a message whose id is the two ids written together (as 12 to 1 and 2).
		int deleted = ((MessageCenter) list().getItemAtPosition(0)).getId();
		int answered = ((MessageCenter) list().getItemAtPosition(1)).getId();
		// Matched as a substring, this record would mark both rows read; the assertions below
		// expect only the tapped row to turn grey.
		PrefsUtil.putString(app, "message_record", "" + answered + deleted);
		host.tap("bob 回答了你的问题：星际远征怎么造舰队？");
		assertEquals(AskDetailActivity.class, host.current().getClass());
		see("[先升级船坞]");
		host.back();
		// Grey marks the message opened through its row; the deletion notice stays orange because
		// the joined ids do not count as its id.
		assertEquals(Color.parseColor("#8F8F8F"), titleColour("你的问题有了新的答案"));
		assertEquals(Color.parseColor("#FE9D2B"), titleColour("你的问题被删除"));
		// A system notice opens its own detail screen, not a question.
		host.tap("你的问题“星际远征哪里买金币？”被多人举报，已删除");
		assertEquals(MessageDetailActivity.class, host.current().getClass());
		see("[示例官方  |  ");
	}

	@Test
	public void longPressDeletesOnServerAndInList() throws Exception {
		int q = as("alice", "questionadd", "content_text", "星际远征怎么造舰队？");
		as("bob", "answeradd", "question_id", "" + q, "content_text", "先升级船坞");
		as("carol", "answeradd", "question_id", "" + q, "content_text", "多做任务");
		start("alice");
		host.tap("tab_msg");
		longPress();
		// Cancels the first dialog; the second long press must open it again.
		host.tap("取 消");
		longPress();
		// The dialog does not replace the activity.
		assertEquals(IndexActivity.class, host.current().getClass());
		host.tap("删 除");
		// Two answers gave two messages; one goes from the list at once.
		assertEquals(1, rows());
		pull();
		// The pull still finds one, so the deletion reached the server.
		assertEquals(1, rows());
		// The last one deleted from another client: the refresh finds none and empties the list.
		as("alice", "messagedelete", "id", "" + ((MessageCenter) list().getItemAtPosition(0)).getId());
		pull();
		see("[暂无消息]");
		// An empty reply must also clear the rows shown before it.
		assertNull(host.find("你的问题有了新的答案"));
	}

	@Test
	public void personalPageShowsProfileListsAndPinnedTabs() throws Exception {
		as("alice", "questionadd", "content_text", "星际远征怎么造舰队？");
		for (int i = 0; i < 21; i++) {
			// i / 10 spreads the 21 questions over u0 (0 to 9), u1 (10 to 19) and u2 (20), and
			// alice answers each one.
			int q = as("u" + i / 10, "questionadd", "content_text", "星际远征第" + i + "关怎么过？");
			as("alice", "answeradd", "question_id", "" + q, "content_text", "先升级船坞" + i);
			// Only the first question gets bob's top mark and alice's follow, so the follow tab
			// has exactly one row.
			if (i == 0) {
				as("bob", "answertop", "id", "" + (q + 1));
				as("alice", "questionattention", "id", "" + q);
			}
		}
		start("alice");
		host.tap("tab_person");
		see("[alice] [1级] [积分值:42] [1] [设置] [我的提问] [我的回答] [我的关注] [星际远征怎么造舰队？] [未解决]");
		// The profile row is no question: a tap on it opens nothing.
		host.tap("alice");
		assertEquals(IndexActivity.class, host.current().getClass());
		// A question asked from the app must be listed first on return, right after the tab
		// labels.
		host.tap("tab_question");
		host.type("question_content", "星际远征的矿怎么挖？");
		host.tap("send");
		host.run(1000);
		host.back();
		see("[我的关注] [星际远征的矿怎么挖？] [未解决]");
		host.find("tab_myanswer").performClick();
		ScrollView page = (ScrollView) host.find("scrollview");
		// 1000 px down, the tabs have left the screen and a pinned copy, tab_frame, shows instead.
		page.scrollTo(0, 1000);
		assertEquals(View.VISIBLE, host.find("tab_frame").getVisibility());
		// An upward drag, then scrolling to the end, loads the second page of answers.
		drag(list(), 300, -200);
		scrollToEnd();
		// 21 answers, plus the footer and the profile row.
		assertEquals(21, rows() - 1);
		// The answers' reply, come once the follow tab is chosen, is not read as its rows.
		host.find("tab_answer").performClick();
		// A real-time wait lets the answers' request return on its own thread before the follow
		// tab is chosen with the network cut.
		Thread.sleep(1000);
		System.setProperty("http.proxyPort", "1");
		host.tap("tab_follow");
		// Zero rows: neither the late answers' reply nor the failed follow request filled the
		// list.
		assertEquals(0, rows() - 1);
		host.server.useAsProxy();
		// The retry, with the network back, loads the one followed question.
		host.tap("response_linear");
		host.tap("星际远征第0关怎么过？");
		assertEquals(AskDetailActivity.class, host.current().getClass());
		host.back();
		page.scrollTo(0, 0);
		// Back at the top, the pinned tabs are removed.
		assertNull(host.find("tab_frame"));
		host.tap("nav_setting");
		assertEquals(SettingActivity.class, host.current().getClass());
	}

	@Test
	public void meTabShowsTheUserRegisteredAfterLogout() throws Exception {
		start("alice");
		host.tap("tab_person");
		host.tap("nav_setting");
		// change_account logs out; registering from the message tab's prompt must then put the new
		// user on the personal page.
		host.tap("change_account");
		host.tap("tab_msg");
		host.tap("注册");
		host.type("username_txt", "bob");
		host.type("pwd_txt", "secret1");
		host.type("pwd_repeat_txt", "secret1");
		host.tap("register_btn");
		host.tap("tab_person");
		see("[bob] [1级]");
	}

	@Test
	public void expiredSessionLogsOutAndSaysSoOnce() throws Exception {
		start("alice");
		// Clearing the server's sessions makes alice's cookie unknown, so her next request is
		// refused as expired.
		host.server.sessions.clear();
		host.tap("tab_person");
		see("toast: 账号过期，请重新登录");
		assertFalse(PrefsUtil.getBoolean(app, "is_login"));
		// Marked logged in again, so a second refused request must again show the toast and log
		// out.
		PrefsUtil.putBoolean(app, "is_login", true);
		host.tap("tab_msg");
		see("toast: 账号过期，请重新登录");
		assertFalse(PrefsUtil.getBoolean(app, "is_login"));
		host.tap("tab_index");
		host.tap("tab_msg");
		// With is_login false, the tab asks the user to log in.
		see("[您还没有登录，请先登录]");
		host.tap("登录");
		host.back();
		assertEquals(IndexActivity.class, host.current().getClass());
		// Leaving the login screen must not bring the expiry toast back.
		assertFalse(host.describe().contains("账号过期"));
	}

	@Test
	public void pushSavesIdShowsBadgeRefreshesAndOpensMessages() throws Exception {
		// The registration id arrives before login; start() must bring it to the server as alice's
		// token.
		push(new Intent("cn.jpush.android.intent.REGISTRATION").putExtra("cn.jpush.android.REGISTRATION_ID", "reg-7"));
		int q = as("alice", "questionadd", "content_text", "星际远征怎么造舰队？");
		start("alice");
		assertEquals("reg-7", host.server.users.get("alice").token);
		host.tap("tab_msg");
		host.tap("tab_index");
		as("bob", "answeradd", "question_id", "" + q, "content_text", "先升级船坞");
		push(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED"));
		RadioButton tab = (RadioButton) host.find("tab_msg");
		// The tab's top drawable switches to the new-message icon.
		assertEquals(R.drawable.tab_icon_info_new, shadowOf(tab.getCompoundDrawables()[1]).getCreatedFromResId());
		host.tap("tab_msg");
		see("[bob 回答了你的问题：星际远征怎么造舰队？]");
		host.tap("tab_index");
		as("carol", "answeradd", "question_id", "" + q, "content_text", "多做任务");
		push(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED"));
		// IndexActivity is singleTask: Android hands the start to the running one.
		shadowOf(app).getNextStartedActivity();
		// The activity the current screen started for a result goes to the first activity as a new
		// intent, as singleTask would route it.
		host.stack.get(0).newIntent(shadowOf(host.current()).getNextStartedActivityForResult().intent);
		host.run(0);
		// No second activity is stacked, and the message tab shows the new answer.
		assertEquals(1, host.stack.size());
		see("[carol 回答了你的问题：星际远征怎么造舰队？]");
		// A later push, not opened, leaves home shown with the badge.
		host.tap("tab_index");
		push(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED"));
		// Home stays shown: there is no message list.
		assertNull(host.find("message_list"));
		assertEquals(R.drawable.tab_icon_info_new, shadowOf(tab.getCompoundDrawables()[1]).getCreatedFromResId());
	}
}
