/*
 * Exercises the question screens end to end. Data is built through direct posts to the server that
 * Host answers; then the app is logged in through preferences and home, ask, detail, answer, the
 * points list, search and the image viewer are driven by taps, typed text and raw motion events.
 * Helpers split into server setup (user, post, ask, detail, fetch), app setup (login, home) and
 * waiting, where waitUntil mixes real sleeps with host.run so work on the app's own threads can
 * finish. Several tests cut the network by setting http.proxyPort to 1 and restore it with
 * host.server.useAsProxy(), to check error views and retries. Camera, album and media results come
 * through Robolectric shadows.
 */
package com.brivafen.ask;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivafen.ask.database.SoftDao;
import com.brivafen.ask.util.ImageLoader;
import com.brivafen.ask.util.MultipartRequest;
import com.brivafen.ask.util.PrefsUtil;
import com.brivafen.model.Answer;
import com.brivafen.model.Question;
import com.brivafen.model.Soft;
import com.shouyouzhuanjia.app.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Questions and answers: home, ask, detail, answer, points list, search and image viewer, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {

	Host host;
	/**
	 * Application context shared by preferences, files and the database.
	 */
	Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		host = new Host();
		// Every test in this class launches with is_has_open already true.
		PrefsUtil.putBoolean(app, "is_has_open", true);
	}

	@After
	public void tearDown() {
		host.close();
	}

	/** Posts a form to the stand-in as another client would; gives the reply. */
	String post(String cookie, String path, Object... form) throws Exception {
		String[] values = new String[form.length];
		for (int i = 0; i < form.length; i++) {
			// String.valueOf lets ints such as question ids go into the form, e.g. 7 becomes "7".
			values[i] = String.valueOf(form[i]);
		}
		// Only the body, the first slot of host.post's result, is returned.
		return host.post("http://api.example" + path, cookie, values)[0];
	}

	/** Registers a user at the stand-in; gives its session cookie. */
	String user(String name) throws Exception {
		return host.post("http://api.example/api/userreg", null, "user_name", name, "user_pass", "secret1")[1];
	}

	int ask(String cookie, String text) throws Exception {
		// Throws if the reply has no data.id, as when an ask is refused.
		return new JSONObject(post(cookie, "/api/questionadd", "content_text", text)).getJSONObject("data").getInt("id");
	}

	JSONObject detail(String cookie, int id) throws Exception {
		return new JSONObject(post(cookie, "/api/question", "id", id)).getJSONObject("data");
	}

	static byte[] fetch(String url) throws Exception {
		// Reads the whole response body into memory.
		return new URL(url).openConnection().getInputStream().readAllBytes();
	}

	/** A finger put down (or lifted) on v at the given time. */
	static void touch(View v, int action, long time) {
		// Down time and event time are both the given time, so callers space taps by their choice
		// of times, as the double tap in imageViewerZoomsSavesAndCloses does.
		v.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 50, 50, 0));
	}

	/** Registers a user and logs the app in as that user. */
	String login(String name) throws Exception {
		String cookie = user(name);
		// The cookie goes straight into session_id, skipping the login screen; a test can switch
		// users by writing another cookie there.
		PrefsUtil.putString(app, "session_id", cookie);
		PrefsUtil.putBoolean(app, "is_login", true);
		return cookie;
	}

	/** Starts the app on the home screen. */
	void home() throws Exception {
		host.launch();
		host.run(1500);
		host.tap("以后再说");
	}

	/** A finger pressed on v, moved by dy in steps, then lifted. */
	void drag(View v, int dy) throws Exception {
		long t = SystemClock.uptimeMillis();
		// Every event shares down time t, with event times 20 ms apart ending at t + 120, so the
		// gesture has a speed.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		for (int i = 1; i <= 5; i++) {
			// dy = -200 gives y at 260, 220, 180, 140 and 100.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, 300 + dy * i / 5, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
		host.run(0);
	}

	/** Lets the clock run until done holds (work on the app's own threads), at most 10 s. */
	void waitUntil(BooleanSupplier done) throws Exception {
		// At most 100 rounds of 100 ms, about 10 s; it returns quietly if done never holds, so
		// callers assert afterwards.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			// A real sleep, because the awaited work runs on the app's threads, not on the host's
			// clock.
			Thread.sleep(100);
			host.run(0);
		}
	}

	void waitFor(String text) throws Exception {
		waitUntil(() -> host.find(text) != null);
		// The message carries the whole screen description, so a failure shows what was there.
		assertNotNull(text + " in " + host.describe(), host.find(text));
	}

	/** Binds row from of rows with its avatar shown, then row to on that view; gives the avatar view. */
	ImageView avatarAfterRebind(ListView list, Adapter rows, int from, int to) throws Exception {
		View row = rows.getView(from, null, list);
		ImageView avatar = (ImageView) row.findViewById(R.id.image);
		// Up to 20 × 200 ms for the avatar to load.
		for (int i = 0; i < 20 && avatar.getDrawable() == null; i++) {
			host.run(200);
		}
		assertNotNull(avatar.getDrawable());
		// Rebinding with row as convertView reuses the same ImageView, which must be cleared when
		// the new item has no avatar.
		rows.getView(to, row, list);
		return avatar;
	}

	/** Answers the album picker that the current screen opened with a picture file. */
	void pickPicture() throws Exception {
		File file = new File(app.getCacheDir(), "album.jpg");
		try (OutputStream out = new FileOutputStream(file)) {
			// A 40 × 30 JPEG is enough for the app to decode and show.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		host.tap("手机相册");
		// The result goes to the ACTION_PICK request that the picker started and carries the
		// file's URI.
		shadowOf(host.current()).receiveResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
				Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	@Test
	public void homeListsRecommendedFirstThenNewestAndSignsIn() throws Exception {
		String bob = user("bob"), carol = user("carol");
		ask(bob, "三国群英哪个武将最强？");
		int solved = ask(bob, "星际远征怎么造舰队？");
		// carol answers and bob adopts, which makes this question solved.
		post(carol, "/api/answeradd", "question_id", solved, "content_text", "先造采矿船，再造战舰", "anonymous", "0");
		post(bob, "/api/answeradopt", "id", detail(bob, solved).getJSONArray("answer_list").getJSONObject(0).getInt("id"));
		login("alice");
		home();
		String shown = host.describe();
		// The solved question comes before the other one and appears only once, though both the
		// recommended and newest lists could take it.
		assertTrue(shown, shown.indexOf("星际远征怎么造舰队？") < shown.indexOf("三国群英哪个武将最强？"));
		assertEquals(shown.indexOf("星际远征怎么造舰队？"), shown.lastIndexOf("星际远征怎么造舰队？"));

		host.tap("签 到");
		assertTrue(host.describe().contains("签到成功，增加5积分"));
		// After 1100 ms the button shows its signed-in text and is disabled.
		host.run(1100);
		assertFalse(host.find("已签到").isEnabled());

		// scrolling down slides the bars away, scrolling back up brings them back
		View list = host.find("question_list");
		// An upward drag scrolls the list down; 700 ms later the search button and bottom tabs
		// have slid away.
		drag(list, -200);
		host.run(700);
		assertNull(host.find("book_btn"));
		assertNull(host.find("tab_index"));
		host.run(200);
		drag(list, 200);
		host.run(700);
		assertNotNull(host.find("book_btn"));
		assertNotNull(host.find("tab_index"));

		// a row that showed its user's avatar, bound to a question whose user has none
		Adapter questions = ((HeaderViewListAdapter) ((ListView) list).getAdapter()).getWrappedAdapter();
		((Question) questions.getItem(0)).setUser_avatar("http://qaapi.example/download/game1.png");
		assertNull(avatarAfterRebind((ListView) list, questions, 0, 1).getDrawable());

		host.tap("星际远征怎么造舰队？");
		assertTrue(host.describe(), host.current() instanceof AskDetailActivity && host.describe().contains("先造采矿船，再造战舰"));
	}

	@Test
	public void homeShowsSubscribedGamesRefusesASecondSignInAndSurvivesAFailedRefresh() throws Exception {
		String bob = user("bob");
		ask(bob, "三国群英哪个武将最强？");
		ask(bob, "星际远征怎么造舰队？");
		Soft game = new Soft();
		game.setSoft_id(2);
		game.setSoft_name("三国群英");
		// The subscribed game is stored locally; home then shows only questions about it.
		new SoftDao(app).saveSofts(new ArrayList<Soft>(List.of(game)));
		String alice = login("alice");
		home();
		String shown = host.describe();
		assertTrue(shown, shown.contains("三国群英哪个武将最强？") && !shown.contains("星际远征怎么造舰队？"));
		// Signing in through the API first makes the app's sign-in the day's second.
		post(alice, "/api/sign");
		host.tap("签 到");
		assertTrue(host.describe().contains("今天已签到过了,明天再来吧~"));
		System.setProperty("http.proxyPort", "1");
		// A pull with the network cut: the error view replaces the rows.
		drag(host.find("main_pull_refresh_view"), 600);
		host.run(500);
		assertNotNull(host.find("response_linear"));
		assertNull(host.find("三国群英哪个武将最强？"));
	}

	@Test
	public void askWithCameraPictureOpensTheNewQuestion() throws Exception {
		login("alice");
		home();
		host.tap("tab_ask");
		host.type("question_content", "ab");
		// Two characters are too short, so send stays disabled while the counter updates.
		assertFalse(host.find("send").isEnabled());
		assertTrue(host.describe().contains("[49字]"));
		host.type("question_content", "星际远征怎么造舰队？");
		host.tap("tab_add");
		host.type("add_content", "刚开始玩，资源很少");
		host.tap("add_pic");
		host.find("相机拍摄").performClick();
		// The camera intent names its output file; writing the picture there and returning
		// RESULT_OK with no data is how a camera app replies.
		Intent camera = shadowOf(host.current()).getNextStartedActivityForResult().intent;
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (OutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(host.current()).receiveResult(camera, Activity.RESULT_OK, null);
		assertNotNull(((ImageView) host.find("answer_pic")).getDrawable());
		host.tap("send");
		assertTrue(host.describe().contains("问题发布成功"));
		// 600 ms lets the app open the new question's detail.
		host.run(600);
		String shown = host.describe();
		assertTrue(shown, host.current() instanceof AskDetailActivity && shown.contains("星际远征怎么造舰队？")
				&& shown.contains("刚开始玩，资源很少") && shown.contains("标签:星际远征"));
		JSONObject question = detail(null, ((AskDetailActivity) host.current()).questionId).getJSONObject("question");
		// The uploaded picture, read back from the server, must equal the photo byte for byte.
		assertArrayEquals(Files.readAllBytes(photo.toPath()), fetch(question.getString("picture")));
	}

	@Test
	public void pictureInADottedFolderIsUploadedAsAnImage() throws Exception {
		// the app's own storage: its folder names hold the package name's dots
		File file = new File(app.getCacheDir(), "pic.jpg");
		// Three bytes are enough, since only the multipart header's name and type are checked.
		Files.write(file.toPath(), new byte[] { 1, 2, 3 });
		HashMap<String, String> files = new HashMap<String, String>(Map.of("picture", file.getPath()));
		// ISO-8859-1 maps each byte to one char, so the text keeps every byte of the body.
		String body = new String(new MultipartRequest("http://api.example/", files, new HashMap<String, String>(), null, null).getBody(), "ISO-8859-1");
		// The name and content type come out as JPEG, though dots in the folder path come before
		// the file name.
		assertTrue(body, body.contains("filename=\"askpic.jpg\"") && body.contains("Content-Type: image/jpeg"));
	}

	@Test
	public void askKeepsDraftsAndIsRefusedForDuplicateOrLimit() throws Exception {
		String alice = login("alice");
		home();
		host.tap("tab_ask");
		host.type("question_content", "萌宠消除第50关怎么过");
		// Leaving and coming back restores the typed draft.
		host.back();
		host.tap("tab_ask");
		assertTrue(host.describe().contains("萌宠消除第50关怎么过"));
		// The same text, already asked through the API, makes the app's send a duplicate.
		ask(alice, "萌宠消除第50关怎么过");
		host.tap("send");
		assertTrue(host.describe().contains("重复提交"));
		// Nine more, ten questions in all for alice, reach the limit.
		for (int i = 0; i < 9; i++) {
			ask(alice, "像素农场的问题" + i);
		}
		host.type("question_content", "极速狂飙怎么漂移");
		host.tap("send");
		assertTrue(host.describe().contains("超过提问数量限制"));
	}

	@Test
	public void detailFollowsReportsPraisesAndTheOwnerAdopts() throws Exception {
		String bob = user("bob"), carol = user("carol");
		int id = ask(bob, "三国群英哪个武将最强？");
		post(carol, "/api/answeradd", "question_id", id, "content_text", "当然是吕布，攻击最高", "anonymous", "0");
		login("alice");
		home();
		host.tap("三国群英哪个武将最强？");
		// The header names who asked.
		assertTrue(host.describe().contains("bob的提问"));
		host.tap("q_follow_linear");
		assertTrue(host.describe().contains("关注成功"));
		assertTrue(host.describe().contains("[取消]"));
		host.tap("q_follow_linear");
		assertTrue(host.describe().contains("取消关注成功"));
		host.tap("q_report_linear");
		host.tap("人身攻击");
		assertTrue(host.describe().contains("举报问题成功"));
		host.tap("a_praise_linear");
		assertTrue(host.describe().contains("成功点赞"));
		// The answer's praise count becomes 1.
		assertEquals("1", ((TextView) host.find("praise")).getText().toString());

		host.tap("nav_answer");
		host.type("answer_content", "赵云也不错，很灵活");
		host.tap("send");
		host.run(600);
		assertTrue(host.describe(), host.current() instanceof AskDetailActivity && host.describe().contains("赵云也不错，很灵活"));
		// Once alice has answered, the answer button is gone.
		assertNull(host.find("nav_answer"));

		// Writing bob's cookie makes the app act as the question's owner.
		PrefsUtil.putString(app, "session_id", bob);
		host.back();
		host.tap("三国群英哪个武将最强？");
		host.tap("adopt");
		assertTrue(host.describe().contains("采纳成功"));
		// The adoption is checked on the server, not only by the toast.
		assertTrue(detail(bob, id).getJSONObject("question").getInt("adopt_answer_id") != 0);
	}

	@Test
	public void answerWithVoicePictureAnonymouslyShowsOnReturn() throws Exception {
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Collects every player's shadow, so the end can check that none started.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		String bob = user("bob");
		int id = ask(bob, "龙之谷地怎么刷副本？");
		login("alice");
		home();
		host.tap("龙之谷地怎么刷副本？");
		host.tap("nav_answer");
		host.type("answer_content", "abcd");
		// Four characters are too short.
		assertFalse(host.find("send").isEnabled());
		host.tap("nav_voice");
		View record = host.find("record_btn");
		touch(record, MotionEvent.ACTION_DOWN, 0);
		// while the bars blink, the host's frames would run the clock on to the 1-minute limit
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertNotNull(host.find("voice_bga").getAnimation());
		// A finger held 2.1 s gives a clip labelled 2″.
		Thread.sleep(2100);
		touch(record, MotionEvent.ACTION_UP, 0);
		waitFor("2″");
		// Registers the recorded file with 2000 ms of length and no load delay, so playing starts
		// at once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AnswerAddActivity.RECORD_MP3_PATH), new ShadowMediaPlayer.MediaInfo(2000, 0));
		host.tap("2″");
		// The first tap plays; the second stops it before posting.
		assertTrue(((AnswerAddActivity) host.current()).player.isPlaying());
		host.tap("2″");
		host.tap("anonymous");
		host.tap("add_pic");
		pickPicture();
		host.tap("发 布");
		host.run(600);
		assertTrue(host.describe(), host.current() instanceof AskDetailActivity && host.describe().contains("匿名用户"));
		JSONObject answer = detail(bob, id).getJSONArray("answer_list").getJSONObject(0);
		byte[] mp3 = fetch(answer.getString("content_sound"));
		// An MPEG audio frame starts with eleven set bits, 0xFF and then a byte with its top three
		// bits set, so the recording was uploaded as MP3.
		assertTrue((mp3[0] & 0xff) == 0xff && (mp3[1] & 0xe0) == 0xe0);
		assertFalse(answer.getString("picture").isEmpty());

		// the clip takes 1 s to load
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(answer.getString("content_sound"))), new ShadowMediaPlayer.MediaInfo(2000, 1000));
		host.tap("q_voice");
		// While it loads, the voice icon's animation already runs.
		assertTrue(((AnimationDrawable) ((ImageView) host.find("voice_icon")).getDrawable()).isRunning());

		// text answers shown on rows that showed the voice answer before
		for (int i = 0; i < 8; i++) {
			// Eight text answers from new users, posted while the detail is open.
			post(user("u" + i), "/api/answeradd", "question_id", id, "content_text", "文字回答" + i, "anonymous", "0");
		}
		host.back();
		// the screen closed while the clip loaded: it does not play
		host.run(1500);
		for (ShadowMediaPlayer player : players) {
			assertNotEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		}
		host.tap("龙之谷地怎么刷副本？");
		ListView list = (ListView) host.find("listview");
		for (int step = 0; step < 12; step++) {
			// Twelve steps of 60 px pass all rows, so each text answer is bound into a reused row.
			list.scrollListBy(60);
			host.run(0);
			// Position p shows text answer p − 2; each such row must hide the picture that the
			// voice answer's row had shown.
			for (int p = Math.max(2, list.getFirstVisiblePosition()); p <= list.getLastVisiblePosition(); p++) {
				assertNotNull(host.find("文字回答" + (p - 2)));
				assertEquals(View.GONE, list.getChildAt(p - list.getFirstVisiblePosition()).findViewById(R.id.answer_img).getVisibility());
			}
		}
		// The scroll reached the last position, so every row was checked.
		assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
		// a row that showed its user's avatar, bound to an answer whose user has none
		((Answer) list.getAdapter().getItem(2)).setUser_avatar("http://qaapi.example/download/game1.png");
		assertNull(avatarAfterRebind(list, list.getAdapter(), 2, 3).getDrawable());
	}

	@Test
	public void recordingTooShortOrTooLongAndDeletingIt() throws Exception {
		String bob = user("bob");
		ask(bob, "龙之谷地怎么刷副本？");
		login("alice");
		home();
		host.tap("龙之谷地怎么刷副本？");
		host.tap("nav_answer");
		host.tap("nav_voice");
		View record = host.find("record_btn");
		touch(record, MotionEvent.ACTION_DOWN, 0);
		// Lifted at once.
		touch(record, MotionEvent.ACTION_UP, 0);
		assertTrue(host.describe().contains("录音时间过短"));
		// held for 2 s: the clock moves as long as the finger is held, though the bars blink
		host.press("record_btn");
		waitFor("2″");
		// A long press opens the delete menu.
		host.press("2″");
		host.tap("删除");
		assertNull(host.find("2″"));
		touch(record, MotionEvent.ACTION_DOWN, 0);
		// held for a minute
		((AnswerAddActivity) host.current()).recordStartTime -= 60_000_000_000L;
		// 60 s on the host lets the one-minute limit stop the recording.
		host.run(60000);
		assertTrue(host.describe().contains("最长录音时间为1分钟"));
		waitFor("60″");
		host.find("60″").performLongClick();
		host.tap("删除");
		assertNull(host.find("60″"));
		// With the clip deleted and no text, send is disabled.
		assertFalse(host.find("send").isEnabled());
	}

	@Test
	public void pointsListPagesRefreshesAndRetries() throws Exception {
		// 3 users × 7 questions give 21 rows, one more than a first page of 20.
		for (int u = 0; u < 3; u++) {
			String cookie = user("user" + u);
			for (int i = 0; i < 7; i++) {
				ask(cookie, "第" + u + "个玩家的问题" + i);
			}
		}
		login("alice");
		home();
		host.tap("tab_score");
		ListView list = (ListView) host.find("listview");
		assertEquals(20, ((AnswerListActivity) host.current()).items.size());
		list.setSelection(list.getCount() - 1);
		// Selecting the last item loads page 2 within 900 ms.
		host.run(900);
		assertEquals(21, ((AnswerListActivity) host.current()).items.size());

		list.setSelection(0);
		host.run(0);
		System.setProperty("http.proxyPort", "1");
		drag(host.find("main_pull_refresh_view"), 600);
		host.run(100);
		assertNotNull(host.find("response_linear"));
		host.server.useAsProxy();
		host.tap("response_linear");
		// The retry reloads only the first page, so 20 again.
		assertEquals(20, ((AnswerListActivity) host.current()).items.size());
	}

	@Test
	public void searchSuggestsFindsRemembersAndAsks() throws Exception {
		String bob = user("bob");
		ask(bob, "三国群英哪个武将最强？");
		ask(bob, "星际远征怎么造舰队？");
		login("alice");
		home();
		host.type("searchbar_edit", "星际");
		host.tap("search_icon");
		// The search shows only matching questions.
		assertTrue(host.describe(), host.current() instanceof SearchActivity && host.describe().contains("星际远征怎么造舰队？"));
		assertFalse(host.describe().contains("三国群英"));
		host.back();
		host.tap("searchbar_bg");
		assertTrue(host.current() instanceof SearchActivity);

		host.type("search_text", "三国");
		// 1100 ms for suggestions to load for the typed text.
		host.run(1100);
		host.tap("三国群英哪个武将最强？");
		assertTrue(host.describe(), host.current() instanceof AskDetailActivity);
		host.back();
		host.tap("searchbar_icon");
		host.type("search_text", "");
		// An empty box shows the remembered search.
		assertTrue(host.describe().contains("[三国]"));
		host.tap("del_record");
		assertFalse(host.describe().contains("[三国]"));

		host.type("search_text", "不存在的游戏");
		host.tap("searchbar_icon");
		// A search with no match shows the empty frame and an ask button.
		assertNotNull(host.find("no_result_frame"));
		host.tap("search_ask_btn");
		assertTrue(host.current() instanceof AskActivity);
	}

	@Test
	public void imageViewerZoomsSavesAndCloses() throws Exception {
		login("alice");
		home();
		host.tap("tab_ask");
		host.type("question_content", "这张截图里是什么？");
		host.tap("add_pic");
		pickPicture();
		host.tap("send");
		host.run(600);
		host.tap("ask_icon");
		ImageActivity viewer = (ImageActivity) host.current();
		ImageView image = (ImageView) host.find("div_main");
		// The picture loads on another thread.
		waitUntil(() -> image.getDrawable() != null);
		host.run(100);
		float before = scale(image);
		long t = SystemClock.uptimeMillis();
		// Two taps 100 ms apart, each held 30 ms, make a double tap.
		for (int i = 0; i < 2; i++) {
			touch(image, MotionEvent.ACTION_DOWN, t + i * 100);
			touch(image, MotionEvent.ACTION_UP, t + i * 100 + 30);
		}
		host.run(400);
		// A double tap doubles the scale.
		assertEquals(before * 2, scale(image), 0.01);
		assertFalse(viewer.isFinishing());
		image.performLongClick();
		host.tap("保存图片");
		waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(host.describe().contains("保存成功"));
		// The saved file lies at the save directory joined with the viewer's file name.
		assertTrue(new File(ImageLoader.getSaveDir() + viewer.fileName).isFile());
		touch(image, MotionEvent.ACTION_DOWN, SystemClock.uptimeMillis());
		touch(image, MotionEvent.ACTION_UP, SystemClock.uptimeMillis());
		// 400 ms outlasts the platform's double-tap timeout, so the lone tap counts as single and
		// closes the viewer.
		host.run(400);
		assertTrue(host.current() instanceof AskDetailActivity);
	}

	static float scale(ImageView image) {
		float[] values = new float[9];
		image.getImageMatrix().getValues(values);
		// MSCALE_X is the horizontal scale of the 3 × 3 matrix, which the double-tap check
		// compares.
		return values[Matrix.MSCALE_X];
	}
}
