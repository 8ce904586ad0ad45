package server;

import java.util.Map;

/**
 * Server stand-in, accounts: register, log in and out by session cookie, the sign-in state, the
 * user agreement, the current version and feedback.
 */
class AccountApi {

	static void register(final QaServer s) {
		s.route("/api/userlogin", call -> {
			String name = call.param("user_name");
			String pass = call.param("user_pass");
			if (name.isEmpty() || pass.isEmpty()) {
				return QaServer.reply(94, null);
			}
			QaServer.User user = s.users.get(name);
			if (user == null || !user.pass.equals(pass)) {
				return QaServer.reply(95, null);
			}
			user.token = call.param("token");
			return s.login(user, QaServer.reply(100, null));
		});
		s.route("/api/userreg", call -> {
			String name = call.param("user_name");
			String pass = call.param("user_pass");
			if (name.isEmpty() || pass.isEmpty()) {
				return QaServer.reply(94, null);
			}
			if (name.length() < 2 || name.length() > 20 || pass.length() < 6 || pass.length() > 20) {
				return QaServer.reply(93, null);
			}
			if (s.users.containsKey(name)) {
				return QaServer.reply(90, null);
			}
			QaServer.User user = new QaServer.User();
			user.id = s.newId();
			user.name = name;
			user.pass = pass;
			user.token = call.param("token");
			s.users.put(name, user);
			return s.login(user, QaServer.reply(100, null));
		});
		s.route("/api/userlogin/logout", call -> {
			s.sessions.remove(call.sid);
			return QaServer.reply(call.user == null ? 92 : 100, null);
		});
		s.route("/api/useargeement", call -> QaServer.reply(100,
				QaServer.map("useargeement", QaServer.map("content", s.data.get("agreement")))));
		s.route("/api/version", call -> QaServer.reply(100, QaServer.map("list", s.data.get("version"))));
		s.route("/api/feedback", call -> {
			if (call.param("content").trim().isEmpty()) {
				return QaServer.reply(94, null);
			}
			s.feedback.add(call.param("content"));
			return QaServer.reply(100, null);
		});
		s.route("/api/usersign", call -> {
			if (call.user == null) {
				return QaServer.reply(92, null);
			}
			return QaServer.reply(100, QaServer.map("is_sign", today().equals(call.user.signDate) ? 1 : 0));
		});
		s.route("/api/sign", call -> {
			if (call.user == null) {
				return QaServer.reply(92, null);
			}
			if (today().equals(call.user.signDate)) {
				return QaServer.reply(91, null);
			}
			call.user.signDate = today();
			call.user.points += 5;
			return QaServer.reply(100, null);
		});
	}

	static String today() {
		return QaServer.now().substring(0, 10);
	}

	/** A user as the app's PersonInfo reads it. */
	static Map<String, Object> info(QaServer.User u, int praise) {
		return QaServer.map("user_id", String.valueOf(u.id), "user_name", u.name, "user_nick", u.name,
				"integral", u.points, "level", QaServer.map("level", 1 + u.points / 100),
				"answer_top_num", praise, "user_avatar", "", "user_email", "", "user_mobile", "",
				"baidu_token", u.token);
	}
}
