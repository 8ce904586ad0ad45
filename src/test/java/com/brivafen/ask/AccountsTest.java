/*
 * End-to-end account tests that drive the whole app under Robolectric through a Host. The Host
 * launches the manifest's launcher activity, moves the clock, and taps or types by view id or
 * shown text, while the QaServer it starts answers the app's HTTP requests. Each test gets a fresh
 * Host and server in setUp. Each test seeds state in two ways: by posting forms to the server as
 * another client would, or by writing the app's preferences before launch. Assertions read the
 * screen, the toasts that describe reports, the stored preferences, and the server's session,
 * feedback and data maps.
 */
package com.brivafen.ask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.widget.Button;
import android.widget.TextView;

import com.brivafen.ask.base.LoginFragment;
import com.brivafen.ask.util.ImageLoader;
import com.brivafen.ask.util.PrefsUtil;
import com.brivafen.service.UpdateService;
import com.shouyouzhuanjia.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;

import server.QaServer;

/** Accounts: guide, register, log in, auto-login, log out, agreement, feedback, version, cache, exit. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

	/**
	 * Created anew for each test, so every test starts with its own server and an empty activity
	 * stack.
	 */
	Host host;
	/**
	 * The Robolectric application whose preferences the tests seed before launch and read back
	 * afterwards.
	 */
	Application app;

	@Before
	public void setUp() throws Exception {
		host = new Host();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		// Stops the server that this test's Host started.
		host.close();
	}

	/** Starts the app on the guide's last page. */
	void guideLastPage() throws Exception {
		host.launch();
		// After 1500 ms of clock the guide is shown, as the first test checks through its dots.
		host.run(1500);
		// Four swipes reach the guide page that shows justlook, guide_register and guide_login;
		// before them the first test finds justlook hidden.
		for (int i = 0; i < 4; i++) {
			host.swipe();
		}
	}

	/** A later start by a user registered on the server, logged in on this device. */
	String[] loggedInStart() throws Exception {
		// The registration reply and its Set-Cookie come back as a pair; callers use index 1, the
		// cookie of the session it opened.
		String[] reg = host.post("http://qaapi.example/api/userreg", null, "user_name", "bob", "user_pass", "secret1");
		// is_has_open lets the start skip the guide, while is_login, the name and the password let
		// the app log in again at launch, which laterStartLogsInAgainAndShowsSignState counts as a
		// second server session.
		PrefsUtil.putBoolean(app, "is_has_open", true);
		PrefsUtil.putBoolean(app, "is_login", true);
		PrefsUtil.putString(app, "user_name", "bob");
		// The password is kept Base64-encoded, the same form loginChecksPasswordThenSavesSession
		// decodes back to secret1.
		PrefsUtil.putString(app, "user_pwd", Base64.encodeToString("secret1".getBytes(), Base64.DEFAULT));
		return reg;
	}

	/**
	 * Returns the text after the last toast marker in describe(). describe reports each toast
	 * once, so a second call with no new toast finds no marker and returns an empty string. Plain
	 * toasts come back bare and view toasts in brackets.
	 */
	String toast() {
		String[] lines = host.describe().split("\n  toast: ");
		return lines.length > 1 ? lines[lines.length - 1] : "";
	}

	@Test
	public void guideShowsDotsAndJustLookOpensRecommendedGames() throws Exception {
		host.launch();
		host.run(1500);
		// Four pager dots, and justlook is not shown before the last page.
		assertEquals(4, ((android.widget.LinearLayout) host.find("dots_linear")).getChildCount());
		assertNull(host.find("justlook"));
		for (int i = 0; i < 4; i++) {
			host.swipe();
		}
		host.tap("justlook");
		assertEquals(SubRecommendActivity.class, host.current().getClass());
		// Leaving the guide sets is_has_open, which later starts use to skip it.
		assertTrue(PrefsUtil.getBoolean(app, "is_has_open"));
	}

	@Test
	public void registerChecksFieldsThenLogsIn() throws Exception {
		guideLastPage();
		host.tap("guide_register");
		// With every field empty, register only toasts and stays on the screen, so the fields
		// below are typed on the same screen.
		host.tap("register_btn");
		assertEquals("用户名或密码为空，请输入后再试", toast());
		host.type("username_txt", "alice");
		host.type("pwd_txt", "secret1");
		host.type("pwd_repeat_txt", "secret2");
		host.tap("register_btn");
		assertEquals("两次密码不一致，请重新输入", toast());
		// Only the repeat field is retyped; the name and first password keep alice and secret1.
		host.type("pwd_repeat_txt", "secret1");
		host.tap("register_btn");
		assertEquals("注册成功", toast());
		assertEquals(SubRecommendActivity.class, host.current().getClass());
		assertTrue(PrefsUtil.getBoolean(app, "is_login"));
		// Exactly one server session shows that a successful registration also logs in, and the
		// stored session_id holds that session's cookie.
		assertEquals(1, host.server.sessions.size());
		assertTrue(PrefsUtil.getString(app, "session_id").startsWith("sid="));
	}

	@Test
	public void registerRefusesTakenName() throws Exception {
		// The name is taken on the server before the app starts, so the app's own registration of
		// alice must be refused.
		host.post("http://qaapi.example/api/userreg", null, "user_name", "alice", "user_pass", "secret1");
		guideLastPage();
		host.tap("guide_register");
		host.type("username_txt", "alice");
		host.type("pwd_txt", "secret9");
		host.type("pwd_repeat_txt", "secret9");
		host.tap("register_btn");
		assertEquals("用户名重复", toast());
		assertFalse(PrefsUtil.getBoolean(app, "is_login"));
	}

	@Test
	public void loginChecksPasswordThenSavesSession() throws Exception {
		host.post("http://qaapi.example/api/userreg", null, "user_name", "alice", "user_pass", "secret1");
		guideLastPage();
		host.tap("guide_login");
		host.tap("login_btn");
		assertEquals("用户名或密码为空，请输入后再试", toast());
		host.type("username_txt", "alice");
		host.type("pwd_txt", "wrong12");
		host.tap("login_btn");
		assertEquals("用户名或密码错误", toast());
		// A rejected login stores no session cookie.
		assertEquals("", PrefsUtil.getString(app, "session_id"));
		host.type("pwd_txt", "secret1");
		host.tap("login_btn");
		assertEquals("登录成功", toast());
		assertEquals(SubRecommendActivity.class, host.current().getClass());
		assertEquals("alice", PrefsUtil.getString(app, "user_name"));
		assertEquals("secret1", new String(Base64.decode(PrefsUtil.getString(app, "user_pwd"), Base64.DEFAULT)));
		// The stored cookie must name a session the server still holds.
		assertTrue(host.server.sessions.containsKey(QaServer.sessionId(PrefsUtil.getString(app, "session_id"))));
	}

	@Test
	public void laterStartLogsInAgainAndShowsSignState() throws Exception {
		String cookie = loggedInStart()[1];
		// The sign-in goes through the registration's session, not the one the app opens at start,
		// so the signed state shown is the user's and does not depend on the session.
		host.post("http://api.example/api/sign", cookie);
		host.launch();
		host.run(1500);
		assertEquals(IndexActivity.class, host.current().getClass());
		// Two sessions: one opened by the registration and one by the app's automatic login at
		// start.
		assertEquals(2, host.server.sessions.size());
		Button sign = (Button) host.find("signin_btn");
		assertEquals("已签到", sign.getText().toString());
		assertFalse(sign.isEnabled());
	}

	@Test
	public void laterStartUnsignedShowsSignButton() throws Exception {
		// The same start without a sign-in, so the button still offers to sign.
		loggedInStart();
		host.launch();
		host.run(1500);
		assertEquals("签 到", ((Button) host.find("signin_btn")).getText().toString());
	}

	@Test
	public void logoutEndsServerSessionAndShowsGuestPage() throws Exception {
		loggedInStart();
		host.launch();
		host.run(1500);
		host.tap("tab_person");
		host.tap("nav_setting");
		assertEquals(SettingActivity.class, host.current().getClass());
		// Read before change_account so that afterwards the test can check the session has gone
		// from the server.
		String sid = QaServer.sessionId(PrefsUtil.getString(app, "session_id"));
		host.tap("change_account");
		assertEquals(IndexActivity.class, host.current().getClass());
		assertFalse(host.server.sessions.containsKey(sid));
		assertFalse(PrefsUtil.getBoolean(app, "is_login"));
		// After logging out, home shows its login fragment instead of the user's page.
		assertTrue(((IndexActivity) host.current()).currentFragment instanceof LoginFragment);
	}

	@Test
	public void agreementOpensFromRegister() throws Exception {
		guideLastPage();
		host.tap("guide_register");
		host.tap("protocol");
		assertEquals(ProtocolActivity.class, host.current().getClass());
		assertTrue(((TextView) host.find("protocol_content")).getText().toString().startsWith("用户使用协议"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void settingsFeedbackAgreementAndCurrentVersion() throws Exception {
		loggedInStart();
		host.launch();
		host.run(1500);
		// cancel closes the update dialog that the start shows, the same dialog whose update_now
		// button newVersionIsDownloadedAndHandedToInstaller taps.
		host.tap("cancel");
		host.tap("tab_person");
		host.tap("nav_setting");
		host.tap("意见反馈");
		// An empty submit gives the failure toast and keeps the feedback screen open.
		host.tap("submit_btn");
		assertEquals("提交失败，请稍后再试", toast());
		host.type("feedback_txt", "希望增加夜间模式");
		host.tap("submit_btn");
		assertEquals("感谢您的反馈，我们会努力完善的！", toast());
		// A successful submit closes the feedback screen back to settings.
		assertEquals(SettingActivity.class, host.current().getClass());
		assertEquals("希望增加夜间模式", host.server.feedback.get(0));
		host.tap("使用协议");
		assertTrue(((TextView) host.find("protocol_content")).getText().length() > 0);
		host.tap("back");
		((java.util.Map<String, Object>) host.server.data.get("version")).put("version_code", 1);
		// The server's version_code was lowered to 1 just above, so the check finds nothing newer;
		// the result is a view toast, hence the brackets and endsWith.
		host.tap("检测新版本");
		assertTrue(host.describe().endsWith("toast: [您当前版本已经是最新版本]"));
	}

	@Test
	public void newVersionIsDownloadedAndHandedToInstaller() throws Exception {
		PrefsUtil.putBoolean(app, "is_has_open", true);
		host.launch();
		host.run(1500);
		host.tap("update_now");
		// Robolectric records the service start instead of running it, so the test builds
		// UpdateService from that intent and runs it itself.
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
		// startCommand(0, 1) delivers the recorded intent with no flags and start id 1.
		ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(app.getString(R.string.app_name),
				shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle());
		Intent install = null;
		// The download runs off the main thread. Up to 200 turns of 10 ms, about 2 s of real time,
		// drain the main looper so that posted results run, until the installer activity has been
		// started.
		for (int i = 0; i < 200 && install == null; i++) {
			Thread.sleep(10);
			shadowOf(android.os.Looper.getMainLooper()).idle();
			install = shadowOf(app).getNextStartedActivity();
		}
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).length() > 0);
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void clearCacheShowsRealSizeAndEmptiesFolders() throws Exception {
		// Two files of 786432 bytes each, one in each cache folder the settings screen measures.
		File disk = new File(app.getCacheDir().getPath() + File.separator + app.getPackageCodePath(), "img");
		File external = new File(ImageLoader.getCachePath(), "pic");
		disk.getParentFile().mkdirs();
		for (File f : new File[] { disk, external }) {
			FileOutputStream out = new FileOutputStream(f);
			// 2 × 786432 = 1572864 bytes, exactly 1.5 × 1048576, which the label must show as
			// 1.50M.
			out.write(new byte[786432]);
			out.close();
		}
		// SettingActivity is opened directly, without a launch, and run(0) lays it out and draws
		// it.
		host.open(new Intent(app, SettingActivity.class), -1);
		host.run(0);
		host.tap("清理缓存(1.50M)");
		assertFalse(disk.exists() || external.exists());
		// After clearing, the label shows no size, so only the bare text matches.
		assertNotNull(host.find("清理缓存"));
	}

	@Test
	public void backTwiceOnHomeExits() throws Exception {
		PrefsUtil.putBoolean(app, "is_has_open", true);
		host.launch();
		host.run(1500);
		// cancel closes the start's update dialog so that back reaches the home activity.
		host.tap("cancel");
		Activity index = host.current();
		index.onBackPressed();
		// The first back only warns with a toast; the activity is not finishing until the second.
		assertEquals("再按一次退出程序", toast());
		assertFalse(index.isFinishing());
		index.onBackPressed();
		assertTrue(index.isFinishing());
	}
}
