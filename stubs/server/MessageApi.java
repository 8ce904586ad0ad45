package server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Server stand-in, messages and the personal page: message list and delete, the user, my questions, answers and follows.
 * A message is made when someone answers your question (type 2), adopts your answer (3), answers a
 * question you follow (4), or when your question (5) or answer (6) is deleted; the question ones
 * open the question (jump_type 1).
 */
class MessageApi {

	static final Map<QaServer, List<Message>> STORES = new WeakHashMap<QaServer, List<Message>>();

	static class Message {
		int id, type, questionId;
		QaServer.User user;
		String from, text, date;
	}

	/** Leaves a message for user to; questionId 0: none to open. */
	static void add(QaServer s, QaServer.User to, int type, String from, String text, int questionId) {
		Message m = new Message();
		m.id = s.newId();
		m.user = to;
		m.type = type;
		m.from = from;
		m.text = text;
		m.questionId = questionId;
		m.date = QaServer.now();
		STORES.get(s).add(0, m);
	}

	/** A new answer: tells the asker and the question's followers. */
	static void answered(QaServer s, QuestionApi.Answer a) {
		String from = a.anonymous ? "匿名用户" : a.user.name;
		add(s, a.question.user, 2, from, from + " 回答了你的问题：" + a.question.text, a.question.id);
		for (QaServer.User u : a.question.followers) {
			if (u != a.user) {
				add(s, u, 4, from, from + " 回答了你关注的问题：" + a.question.text, a.question.id);
			}
		}
	}

	static void adopted(QaServer s, QuestionApi.Answer a) {
		add(s, a.user, 3, a.question.user.name, "你对问题“" + a.question.text + "”的回答被采纳了", a.question.id);
	}

	/** A question (or else an answer) removed after reports: tells its author. */
	static void deleted(QaServer s, QuestionApi.Question q, QuestionApi.Answer a) {
		if (q != null) {
			add(s, q.user, 5, "", "你的问题“" + q.text + "”被多人举报，已删除", 0);
		} else {
			add(s, a.user, 6, "", "你对问题“" + a.question.text + "”的回答被多人举报，已删除", 0);
		}
	}

	static Map<String, Object> json(Message m) {
		return QaServer.map("id", m.id, "type", m.type, "msg", m.text, "add_date", m.date,
				"jump_type", m.questionId == 0 ? 0 : 1, "jump_from", m.from,
				"external", m.questionId == 0 ? null : QaServer.map("question_id", m.questionId),
				"mark", "", "user_id", m.user.id);
	}

	static void register(final QaServer s) {
		final List<Message> messages = new ArrayList<Message>();
		STORES.put(s, messages);
		final QuestionApi qa = QuestionApi.of(s);
		s.route("/api/messagelist", call -> {
			if (call.user == null) {
				return QaServer.reply(92, null);
			}
			List<Object> mine = new ArrayList<Object>();
			for (Message m : messages) {
				if (m.user == call.user) {
					mine.add(json(m));
				}
			}
			return QaServer.page(call, mine);
		});
		s.route("/api/messagedelete", call -> {
			if (call.user == null) {
				return QaServer.reply(92, null);
			}
			for (Iterator<Message> i = messages.iterator(); i.hasNext();) {
				Message m = i.next();
				if (m.user == call.user && m.id == call.intParam("id", 0)) {
					i.remove();
					return QaServer.reply(100, null);
				}
			}
			return QaServer.reply(95, null);
		});
		s.route("/api/user", call -> {
			if (call.user == null) {
				return QaServer.reply(92, null);
			}
			int praise = 0;
			for (QuestionApi.Question q : qa.questions) {
				for (QuestionApi.Answer a : q.answers) {
					praise += a.user == call.user ? a.praisers.size() : 0;
				}
			}
			return QaServer.reply(100, QaServer.map("user", AccountApi.info(call.user, praise)));
		});
		s.route("/api/myquestionlist", call -> {
			if (call.user == null) {
				return QaServer.reply(92, null);
			}
			List<Object> mine = new ArrayList<Object>();
			for (QuestionApi.Question q : qa.questions) {
				if (q.user == call.user) {
					mine.add(0, QuestionApi.json(q, call.user));
				}
			}
			return QaServer.page(call, mine);
		});
		s.route("/api/myanswerlist", call -> {
			if (call.user == null) {
				return QaServer.reply(92, null);
			}
			List<Object> mine = new ArrayList<Object>();
			for (QuestionApi.Question q : qa.questions) {
				for (QuestionApi.Answer a : q.answers) {
					if (a.user == call.user) {
						mine.add(0, QuestionApi.json(a, call.user));
					}
				}
			}
			return QaServer.page(call, mine);
		});
		s.route("/api/myattentionlist", call -> {
			if (call.user == null) {
				return QaServer.reply(92, null);
			}
			List<Object> mine = new ArrayList<Object>();
			for (QuestionApi.Question q : qa.questions) {
				if (q.followers.contains(call.user)) {
					mine.add(0, QuestionApi.json(q, call.user));
				}
			}
			return mine.isEmpty() ? QaServer.reply(95, null) : QaServer.reply(100, QaServer.map("list", mine));
		});
	}
}
