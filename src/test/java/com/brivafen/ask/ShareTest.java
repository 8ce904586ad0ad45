/*
 * Drives the question detail screen through each share route and checks what reaches the user, the
 * WeChat stub and the Host's server. Each test first calls detail(), which registers a user and
 * posts a question over HTTP, stores the session cookie and login flag in preferences, and opens
 * AskDetailActivity for the new id. share() then opens the share popup and clicks one entry by
 * child index. setUp builds a fresh Host and clears WXAPIFactory.sent, the shared static list of
 * sent requests, so sizes and index 0 count only this test's sends. tearDown closes the Host.
 */
package com.brivafen.ask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.brivafen.ask.util.PrefsUtil;
import com.brivafen.ask.util.SinaTokenHelper;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.weibo.sdk.android.api.util.Util;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Sharing a question to Sina Weibo, Tencent Weibo (with its web sign-in) and WeChat Moments, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/**
	 * Used both as the posted question text and as the expected start of each share text and of
	 * the WeChat title.
	 */
	static final String QUESTION = "星际远征怎么造舰队？";

	Host host;
	/**
	 * The Robolectric application, through which preferences are written and the latest popup and
	 * the stored tokens are read.
	 */
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		host = new Host();
		WXAPIFactory.sent.clear();
	}

	@After
	public void tearDown() {
		host.close();
	}

	/** A new user, logged in on the app, asks a question over HTTP; its detail is opened. */
	void detail() throws Exception {
		// Index 1 of post's result is taken as the registration cookie and index 0 as a JSON reply
		// body. The cookie goes with the question, so the question belongs to alice, whose name a
		// later share report must carry.
		String cookie = host.post("http://api.example/api/userreg", null, "user_name", "alice", "user_pass", "secret1")[1];
		String reply = host.post("http://api.example/api/questionadd", cookie, "content_text", QUESTION)[0];
		// Stored after the HTTP calls, so the detail screen sees a logged-in session that matches
		// the cookie the server issued.
		PrefsUtil.putString(app, "session_id", cookie);
		PrefsUtil.putBoolean(app, "is_login", true);
		// The id comes from the reply's data.id, so the detail shows the question just created.
		host.open(new Intent(app, AskDetailActivity.class).putExtra("question_id",
				new JSONObject(reply).getJSONObject("data").getInt("id")), -1);
		// run(0) is called here so that pending work is done before the caller asserts.
		host.run(0);
	}

	/** Taps share on the detail, then the menu's item: 0 Sina, 2 Tencent, 4 WeChat Moments. */
	void share(int item) throws Exception {
		host.tap("share");
		((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(item).performClick();
		host.run(0);
	}

	/** Asserts the screen shown and a text on it or in a new toast. */
	void shows(Class<?> screen, String text) {
		String shown = host.describe();
		// The description is the assertion message, so a failure prints what was on screen.
		assertTrue(shown, screen.isInstance(host.current()) && shown.contains(text));
	}

	static HttpURLConnection get(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Redirects are not followed, so the test can read the Location header of the sign-in
		// form's reply itself.
		c.setInstanceFollowRedirects(false);
		return c;
	}

	@Test
	public void sinaSignsInPostsAndReportsTheShare() throws Exception {
		detail();
		share(0);
		// The Sina text is the question, the app link and a tag, with two spaces before the tag;
		// the Tencent text checked later has only one.
		assertEquals(QUESTION + " http://app.appvendor.example/kuaiwen/  来自手游快问", ((EditText) host.find("share_content")).getText().toString());
		assertNotNull(((BitmapDrawable) ((ImageView) host.find("share_img")).getDrawable()).getBitmap());
		// Taps the stub dialog's 授权 button, which hands the listener a generated token that lasts
		// 30 days.
		host.tap("授权");
		assertTrue(SinaTokenHelper.readAccessToken(app).isSessionValid());
		host.tap("发送");
		shows(AskDetailActivity.class, "发送成功");
		// The server's share record must name the user whose cookie detail() stored.
		assertEquals("alice", host.server.shares.get(0).get("user_name"));

		// the kept token: no sign-in the next time
		share(0);
		assertTrue(host.current() instanceof ShareSinaActivity);
		// Without a 授权 button, the stub's dialog was not shown again.
		assertNull(host.find("授权"));
	}

	@Test
	public void sinaCancelClosesAndAFailedPostLetsTheUserSendAgain() throws Exception {
		detail();
		share(0);
		// Cancel in the dialog reports onCancel, which must close the share screen and show a
		// toast.
		host.tap("取消");
		shows(AskDetailActivity.class, "toast: 取消");

		share(0);
		host.tap("授权");
		// An empty status makes the stub's upload call onWeiboException, which drives the failure
		// path.
		host.type("share_content", "");
		host.tap("发送");
		shows(ShareSinaActivity.class, "发送失败，请稍后再试");
		// The submit button must be enabled again so the user can resend; the server must have no
		// share.
		assertTrue(host.find("submit_btn").isEnabled());
		assertTrue(host.server.shares.isEmpty());
	}

	@Test
	public void tencentSignsInOnTheWebThenReposts() throws Exception {
		detail();
		share(2);
		shows(Authorize.class, "请先授权");
		Authorize authorize = (Authorize) host.current();
		String url = shadowOf(authorize.webView).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://api.example/oauth2/authorize?client_id=801000001&") && !url.contains("access_token"));
		String page = new String(get(url).getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(page, page.contains("<form") && page.contains("name=\"account\""));
		// the form sent with an account redirects; the WebView starts loading the redirect
		String redirect = get(url + "&account=tom").getHeaderField("Location");
		assertTrue(redirect, redirect.startsWith("http://www.example.com/tencent_redirect#access_token="));
		// The client is called by hand because Robolectric's shadow WebView records URLs without
		// loading them.
		shadowOf(authorize.webView).getWebViewClient().onPageStarted(authorize.webView, redirect, null);
		host.run(0);
		shows(AskDetailActivity.class, "授权成功");
		// The token stored under ACCESS_TOKEN must be the one in the redirect's fragment, followed
		// by a further parameter.
		assertTrue(redirect.contains("access_token=" + Util.getSharePersistent(app, "ACCESS_TOKEN") + "&"));

		share(2);
		assertEquals(QUESTION + " http://app.appvendor.example/kuaiwen/ 来自手游快问", ((EditText) host.find("share_content")).getText().toString());
		host.tap("发送");
		shows(AskDetailActivity.class, "转播成功");
		// Exactly one share is recorded, so the sign-in itself reported none.
		assertEquals(1, host.server.shares.size());
	}

	@Test
	public void tencentSignInWithoutNetworkOffersRetryAndClose() throws Exception {
		detail();
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so it can be restored later in the test.
		NetworkInfo network = manager.getActiveNetworkInfo();
		shadowOf(manager).setActiveNetworkInfo(null);
		share(2);
		host.tap("重试");
		shows(Authorize.class, "网络不可用");
		host.tap("关闭");
		assertTrue(host.current() instanceof AskDetailActivity);

		share(2);
		Authorize authorize = (Authorize) host.current();
		// Opened offline, the WebView has loaded no URL; the retry after the network is restored
		// must load authorizeUrl.
		assertNull(shadowOf(authorize.webView).getLastLoadedUrl());
		shadowOf(manager).setActiveNetworkInfo(network);
		host.tap("重试");
		assertEquals(authorize.authorizeUrl, shadowOf(authorize.webView).getLastLoadedUrl());
	}

	@Test
	public void weChatGetsTheQuestionPageAndWxEntryReportsTheShare() throws Exception {
		detail();
		share(4);
		// The request is read from the static list that the WXAPIFactory stub fills on each send.
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sent.get(0);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals(QUESTION, req.message.title);
		assertNotNull(req.message.thumbData);
		assertTrue(req.message.mediaObject instanceof WXWebpageObject);
		shows(AskDetailActivity.class, "分享成功");
		assertEquals(1, host.server.shares.size());
	}

	@Test
	public void wxEntryClosesWhenTheReportFails() throws Exception {
		detail();
		// With the server stopped the report fails; the detail must stay and no success text may
		// appear.
		host.server.stop();
		share(4);
		assertTrue(host.current() instanceof AskDetailActivity);
		assertFalse(host.describe().contains("分享成功"));
	}

	@Test
	public void shareMicroMsgSendsItsPageOnceThenTheEditedText() throws Exception {
		// Opening the screen alone must send one webpage request.
		host.open(new Intent().setClassName(app, "com.brivafen.ask.ShareMicroMsgActivity"), -1);
		host.run(0);
		assertEquals(1, WXAPIFactory.sent.size());
		assertEquals("http://www.appvendor.example", ((WXWebpageObject) ((SendMessageToWX.Req) WXAPIFactory.sent.get(0)).message.mediaObject).webpageUrl);
		((EditText) host.find("测试信息")).setText("今天发现一个好游戏");
		host.tap("分享");
		assertEquals("今天发现一个好游戏", ((WXTextObject) ((SendMessageToWX.Req) WXAPIFactory.sent.get(1)).message.mediaObject).text);
		// A null current activity means the share screen finished after sending.
		assertNull(host.current());

		// empty text sends nothing and the screen stays
		host.open(new Intent().setClassName(app, "com.brivafen.ask.ShareMicroMsgActivity"), -1);
		host.run(0);
		((EditText) host.find("测试信息")).setText("");
		host.tap("分享");
		// Three sends: the second opening adds its own webpage request, and the empty text adds
		// none.
		assertEquals(3, WXAPIFactory.sent.size());
		assertTrue(host.current() instanceof ShareMicroMsgActivity);
	}
}
