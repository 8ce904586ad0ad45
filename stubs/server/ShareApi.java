package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Server stand-in, shares reported by the app, and the Tencent Weibo sign-in page. The sign-in
 * service is not rebuilt: its page asks for an account name and hands back a new token for it.
 */
class ShareApi {

	/** Lifetime of a Tencent Weibo token, in seconds. */
	static final int EXPIRES_IN = 7 * 24 * 3600;

	static void register(final QaServer s) {
		s.route("/api/share", call -> {
			if (call.user == null) {
				return QaServer.reply(92, null);
			}
			s.shares.add(QaServer.map("user_id", call.user.id, "user_name", call.user.name, "add_date", QaServer.now()));
			return QaServer.reply(100, null);
		});
		s.http.createContext("/oauth2/authorize", ShareApi::authorize);
	}

	/**
	 * The sign-in form for client_id, response_type and redirect_uri; sent with an account, it
	 * redirects to redirect_uri#access_token=..&expires_in=..&openid=.. (the account's open id).
	 */
	static void authorize(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String account = q.get("account");
		// Any non-blank account name is accepted here with no password, and client_id is never
		// checked, unlike the Tencent Weibo OAuth2 authorize page, which makes the user sign in
		// and checks the app's client_id before it sends back a token.
		if (account != null && !account.trim().isEmpty()) {
			String openId = UUID.nameUUIDFromBytes(account.trim().getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
			ex.getResponseHeaders().set("Location", q.get("redirect_uri") + "#access_token="
					+ UUID.randomUUID().toString().replace("-", "") + "&expires_in=" + EXPIRES_IN + "&openid=" + openId);
			ex.sendResponseHeaders(302, -1);
			ex.close();
			return;
		}
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>腾讯微博授权</title></head><body>"
				+ "<form method=\"get\" action=\"/oauth2/authorize\">");
		for (String name : new String[] { "client_id", "response_type", "redirect_uri" }) {
			html.append("<input type=\"hidden\" name=\"").append(name).append("\" value=\"")
					.append(String.valueOf(q.get(name)).replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")).append("\">");
		}
		html.append("帐号 <input name=\"account\"> <input type=\"submit\" value=\"授权\"></form></body></html>");
		byte[] body = html.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
