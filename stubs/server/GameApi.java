package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server stand-in, games and gifts: recommended and all games, gift lists, gift detail, claiming codes.
 * Games and gifts come from the data file; the codes handed out are kept here.
 */
class GameApi {

	/** Codes handed out, oldest first: gid, user, code. */
	final List<Map<String, Object>> claims = new ArrayList<Map<String, Object>>();

	static void register(final QaServer s) {
		final GameApi g = new GameApi();
		s.route("/api/softopen", call -> QaServer.reply(100, QaServer.map("list", games(s))));
		s.route("/api/softrecommend", call -> {
			// The games named among the installed apps first, then the rest; "sort" is the new rank.
			List<String> installed = Arrays.asList(call.param("soft_name").split(","));
			List<Map<String, Object>> ranked = new ArrayList<Map<String, Object>>();
			for (boolean first : new boolean[] { true, false }) {
				for (Map<String, Object> game : games(s)) {
					if (installed.contains(game.get("soft_name")) == first) {
						Map<String, Object> m = new LinkedHashMap<String, Object>(game);
						m.put("sort", ranked.size() + 1);
						ranked.add(m);
					}
				}
			}
			return QaServer.reply(100, QaServer.map("list", ranked));
		});
		s.route("/api/giftlist", call -> {
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> d : gifts(s)) {
				if (call.param("soft_name").isEmpty() || call.param("soft_name").equals(gameName(s, d))) {
					list.add(g.gift(s, d, call.user));
				}
			}
			return QaServer.page(call, list);
		});
		s.route("/api/gift", call -> {
			Map<String, Object> d = gift(s, call.intParam("id", 0));
			return d == null ? QaServer.reply(95, null) : QaServer.reply(100, QaServer.map("gift", g.gift(s, d, call.user)));
		});
		s.route("/api/giftget", call -> {
			if (call.user == null) {
				return QaServer.reply(92, null);
			}
			Map<String, Object> d = gift(s, call.intParam("id", 0));
			if (d == null) {
				return QaServer.reply(95, null);
			}
			String code = g.code(d, call.user);
			if (code == null) {
				if (QaServer.now().compareTo((String) d.get("begin_date")) < 0) {
					return QaServer.reply(91, null);
				}
				List<?> codes = (List<?>) d.get("codes");
				int granted = g.granted(d);
				if (granted >= codes.size()) {
					return QaServer.reply(95, null);
				}
				code = (String) codes.get(granted);
				g.claims.add(QaServer.map("gid", id(d), "user", call.user, "code", code));
			}
			return QaServer.reply(100, QaServer.map("code", code));
		});
		s.route("/api/mygiftlist", call -> {
			if (call.user == null) {
				return QaServer.reply(92, null);
			}
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> c : g.claims) {
				if (c.get("user") == call.user) {
					Map<String, Object> d = gift(s, (Integer) c.get("gid"));
					list.add(0, QaServer.map("gid", c.get("gid"), "gameName", gameName(s, d), "giftName",
							d.get("card_name"), "code", c.get("code"), "img", d.get("img")));
				}
			}
			return QaServer.page(call, list);
		});
	}

	/** A gift as the app's Gift reads it, with the code when this user has claimed it. */
	Map<String, Object> gift(QaServer s, Map<String, Object> d, QaServer.User user) {
		String code = code(d, user);
		return QaServer.map("id", id(d), "game_id", d.get("soft_id"), "gamename", gameName(s, d),
				"card_name", d.get("card_name"), "card_count", d.get("card_count"), "grant_count", granted(d),
				"begin_date", d.get("begin_date"), "end_date", d.get("end_date"), "content", d.get("content"),
				"direction", d.get("direction"), "img", d.get("img"), "is_get", code == null ? 0 : 1, "code", code);
	}

	String code(Map<String, Object> d, QaServer.User user) {
		for (Map<String, Object> c : claims) {
			if (c.get("gid").equals(id(d)) && c.get("user") == user) {
				return (String) c.get("code");
			}
		}
		return null;
	}

	int granted(Map<String, Object> d) {
		int n = 0;
		for (Map<String, Object> c : claims) {
			n += c.get("gid").equals(id(d)) ? 1 : 0;
		}
		return n;
	}

	/** All games, by their "sort". */
	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> games(QaServer s) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>((List<Map<String, Object>>) s.data.get("games"));
		list.sort(Comparator.comparing(m -> ((Number) m.get("sort")).intValue()));
		return list;
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> gifts(QaServer s) {
		return (List<Map<String, Object>>) s.data.get("gifts");
	}

	static Map<String, Object> gift(QaServer s, int id) {
		for (Map<String, Object> d : gifts(s)) {
			if (id(d) == id) {
				return d;
			}
		}
		return null;
	}

	static int id(Map<String, Object> d) {
		return ((Number) d.get("id")).intValue();
	}

	/** The name of the gift's game. */
	static String gameName(QaServer s, Map<String, Object> d) {
		for (Map<String, Object> game : games(s)) {
			if (game.get("soft_id").equals(d.get("soft_id"))) {
				return (String) game.get("soft_name");
			}
		}
		return "";
	}
}
