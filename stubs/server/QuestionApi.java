package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Server stand-in, questions and answers: lists, search, detail, follow, report, praise, adopt, posting.
 * A question is tagged with the games (data.json "games") whose names its text holds; a question
 * with an adopted answer is a recommended one. Other areas reach the store through of(server).
 */
class QuestionApi {

	/** The reasons offered when reporting, sent keyed "1", "2", ... */
	static final String[] REASONS = {"广告或垃圾信息", "色情低俗", "人身攻击", "与游戏无关", "其他"};
	static final int DAILY_QUESTIONS = 10;
	/** Reports by as many users delete a question or answer. */
	static final int REPORTS_TO_DELETE = 3;
	/** Points an answer earns and an adopted answer earns. */
	static final int ANSWER_POINTS = 2, ADOPT_POINTS = 20;
	static final Map<QaServer, QuestionApi> STORES = new WeakHashMap<QaServer, QuestionApi>();

	static class Question {
		int id, adopt, clicks;
		QaServer.User user;
		String text, supplement, picture, date;
		/** soft_id (as text) to soft_name. */
		final Map<String, String> games = new LinkedHashMap<String, String>();
		final List<Answer> answers = new ArrayList<Answer>();
		final Set<QaServer.User> followers = new HashSet<QaServer.User>();
		/** Users who praised one of its answers: one praise a question. */
		final Set<QaServer.User> praisers = new HashSet<QaServer.User>();
		final Map<QaServer.User, String> reports = new LinkedHashMap<QaServer.User, String>();
	}

	static class Answer {
		int id;
		Question question;
		QaServer.User user;
		boolean anonymous;
		String text, sound, duration, picture, date;
		final Set<QaServer.User> praisers = new HashSet<QaServer.User>();
		final Map<QaServer.User, String> reports = new LinkedHashMap<QaServer.User, String>();
	}

	/** All questions, oldest first. */
	final List<Question> questions = new ArrayList<Question>();

	static QuestionApi of(QaServer s) {
		return STORES.get(s);
	}

	Question question(int id) {
		for (Question q : questions) {
			if (q.id == id) {
				return q;
			}
		}
		return null;
	}

	Answer answer(int id) {
		for (Question q : questions) {
			for (Answer a : q.answers) {
				if (a.id == id) {
					return a;
				}
			}
		}
		return null;
	}

	static boolean answered(Question q, QaServer.User u) {
		for (Answer a : q.answers) {
			if (a.user == u) {
				return true;
			}
		}
		return false;
	}

	static int flag(boolean b) {
		return b ? 1 : 0;
	}

	/** A question as the app's Question reads it, with the flags of user u (null: none). */
	static Map<String, Object> json(Question q, QaServer.User u) {
		return QaServer.map("id", q.id, "content_text", q.text, "content_supplement", q.supplement,
				"picture", q.picture, "add_date", q.date, "user_id", q.user.id, "user_nick", q.user.name,
				"user_avatar", "", "anonymous", 0, "answer_num", q.answers.size(), "adopt_answer_id", q.adopt,
				"recommend", q.adopt != 0, "ask_index", q.games, "ask_index_str", String.join(",", q.games.values()),
				"attention_num", q.followers.size(), "click_num", q.clicks, "report_num", q.reports.size(),
				"is_attention", flag(q.followers.contains(u)), "is_owner", flag(q.user == u),
				"is_report", flag(q.reports.containsKey(u)), "is_top", flag(q.praisers.contains(u)));
	}

	/** An answer as the app's Answer reads it. */
	static Map<String, Object> json(Answer a, QaServer.User u) {
		return QaServer.map("id", a.id, "question_id", a.question.id, "content_type", a.sound.isEmpty() ? 1 : 2,
				"content_text", a.text, "content_sound", a.sound, "content_sound_duration", a.duration,
				"picture", a.picture, "add_date", a.date, "adopt", flag(a.question.adopt == a.id),
				"anonymous", flag(a.anonymous), "user_id", a.anonymous ? "0" : String.valueOf(a.user.id),
				"user_nick", a.anonymous ? "匿名用户" : a.user.name, "user_avatar", "",
				"top_num", a.praisers.size(), "is_report", flag(a.reports.containsKey(u)));
	}

	/** The URL of an uploaded part, or "" when it was not sent. */
	static String upload(QaServer s, QaServer.Call call, String part) {
		QaServer.Upload file = call.files.get(part);
		return file == null ? "" : s.keep(call, file);
	}

	static void register(final QaServer s) {
		final QuestionApi qa = new QuestionApi();
		STORES.put(s, qa);
		s.route("/api/questionlist", call -> {
			String text = call.param("content_text").trim().toLowerCase();
			List<String> soft = call.param("soft_id").isEmpty() ? null : java.util.Arrays.asList(call.param("soft_id").split(","));
			List<Object> found = new ArrayList<Object>();
			for (Question q : qa.questions) {
				String adopted = q.adopt != 0 ? "1" : "0";
				if ((call.param("recommend").isEmpty() || call.param("recommend").equals(adopted))
						&& (call.param("adopt").isEmpty() || call.param("adopt").equals(adopted))
						&& (soft == null || !Collections.disjoint(soft, q.games.keySet()))
						&& (q.text + q.supplement).toLowerCase().contains(text)) {
					found.add(call.param("immediate").equals("1") ? QaServer.map("id", q.id, "content_text", q.text) : json(q, call.user));
				}
			}
			if (!call.param("order").equals("add_date|ASC")) {
				Collections.reverse(found);
			}
			return QaServer.page(call, found);
		});
		s.route("/api/question", call -> {
			Question q = qa.question(call.intParam("id", 0));
			if (q == null) {
				return QaServer.reply(95, null);
			}
			q.clicks++;
			Object adopt = "";
			List<Object> list = new ArrayList<Object>();
			for (Answer a : q.answers) {
				if (a.id == q.adopt) {
					adopt = json(a, call.user);
				} else {
					list.add(json(a, call.user));
				}
			}
			Map<String, Object> reasons = new LinkedHashMap<String, Object>();
			for (int i = 0; i < REASONS.length; i++) {
				reasons.put(String.valueOf(i + 1), REASONS[i]);
			}
			Map<String, Object> question = json(q, call.user);
			return QaServer.reply(100, QaServer.map("question", question, "adopt", adopt, "answer_list", list,
					"report_reason", reasons, "is_attention", question.get("is_attention"), "is_top", question.get("is_top"),
					"is_owner", question.get("is_owner"), "is_report", question.get("is_report"),
					"is_answer", flag(answered(q, call.user))));
		});
		s.route("/api/questionattention", call -> {
			Question q = qa.question(call.intParam("id", 0));
			if (call.user == null || q == null) {
				return QaServer.reply(call.user == null ? 92 : 95, null);
			}
			if (q.user == call.user) {
				return QaServer.reply(99, null);
			}
			return QaServer.reply(q.followers.add(call.user) ? 100 : 90, null);
		});
		s.route("/api/questionattentioncancel", call -> {
			Question q = qa.question(call.intParam("id", 0));
			if (call.user == null || q == null) {
				return QaServer.reply(call.user == null ? 92 : 95, null);
			}
			return QaServer.reply(q.followers.remove(call.user) ? 100 : 90, null);
		});
		s.route("/api/report", call -> {
			boolean isQuestion = call.param("type").equals("1");
			Question q = isQuestion ? qa.question(call.intParam("external_id", 0)) : null;
			Answer a = isQuestion ? null : qa.answer(call.intParam("external_id", 0));
			if (call.user == null || (q == null && a == null)) {
				return QaServer.reply(call.user == null ? 92 : 95, null);
			}
			Map<QaServer.User, String> reports = isQuestion ? q.reports : a.reports;
			if ((isQuestion ? q.user : a.user) == call.user) {
				return QaServer.reply(91, null);
			}
			if (reports.containsKey(call.user)) {
				return QaServer.reply(90, null);
			}
			reports.put(call.user, call.param("reason"));
			if (reports.size() >= REPORTS_TO_DELETE) {
				if (isQuestion) {
					qa.questions.remove(q);
				} else {
					a.question.answers.remove(a);
				}
				MessageApi.deleted(s, q, a);
			}
			return QaServer.reply(100, null);
		});
		s.route("/api/answertop", call -> {
			Answer a = qa.answer(call.intParam("id", 0));
			if (call.user == null || a == null) {
				return QaServer.reply(call.user == null ? 92 : 95, null);
			}
			if (!a.question.praisers.add(call.user)) {
				return QaServer.reply(90, null);
			}
			a.praisers.add(call.user);
			return QaServer.reply(100, null);
		});
		s.route("/api/answeradopt", call -> {
			Answer a = qa.answer(call.intParam("id", 0));
			if (call.user == null || a == null) {
				return QaServer.reply(call.user == null ? 92 : 95, null);
			}
			if (a.question.user != call.user) {
				return QaServer.reply(91, null);
			}
			if (a.question.adopt != 0) {
				return QaServer.reply(90, null);
			}
			a.question.adopt = a.id;
			a.user.points += ADOPT_POINTS;
			MessageApi.adopted(s, a);
			return QaServer.reply(100, null);
		});
		s.route("/api/questionadd", call -> {
			if (call.user == null) {
				return QaServer.reply(92, null);
			}
			String text = call.param("content_text").trim();
			if (text.length() < 5) {
				return QaServer.reply(94, null);
			}
			int today = 0;
			for (Question q : qa.questions) {
				if (q.user == call.user && q.text.equals(text)) {
					return QaServer.reply(90, null);
				}
				if (q.user == call.user && q.date.startsWith(AccountApi.today())) {
					today++;
				}
			}
			if (today >= DAILY_QUESTIONS) {
				return QaServer.reply(91, null);
			}
			Question q = new Question();
			q.id = s.newId();
			q.user = call.user;
			q.text = text;
			q.supplement = call.param("content_supplement");
			q.picture = upload(s, call, "picture");
			q.date = QaServer.now();
			for (Object game : (List<?>) s.data.get("games")) {
				String name = (String) ((Map<?, ?>) game).get("soft_name");
				if ((q.text + q.supplement).contains(name)) {
					q.games.put(String.valueOf(((Map<?, ?>) game).get("soft_id")), name);
				}
			}
			qa.questions.add(q);
			return QaServer.reply(100, QaServer.map("id", q.id));
		});
		s.route("/api/answeradd", call -> {
			Question q = qa.question(call.intParam("question_id", 0));
			if (call.user == null || q == null) {
				return QaServer.reply(call.user == null ? 92 : 95, null);
			}
			if (q.user == call.user || answered(q, call.user)) {
				return QaServer.reply(91, null);
			}
			Answer a = new Answer();
			a.anonymous = call.param("anonymous").equals("1");
			a.sound = upload(s, call, "content_sound");
			a.text = a.sound.isEmpty() ? call.param("content_text") : "";
			if (a.sound.isEmpty() && a.text.trim().isEmpty()) {
				return QaServer.reply(90, null);
			}
			a.id = s.newId();
			a.question = q;
			a.user = call.user;
			a.duration = a.sound.isEmpty() ? "" : call.param("content_sound_duration");
			a.picture = upload(s, call, "picture");
			a.date = QaServer.now();
			q.answers.add(a);
			MessageApi.answered(s, a);
			call.user.points += ANSWER_POINTS;
			return QaServer.reply(100, null);
		});
	}
}
