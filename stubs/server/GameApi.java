package server;

/**
 * Server stand-in, games and gifts: recommended and all games, gift lists, gift detail, claiming codes.
 */
class GameApi {

	static void register(final QaServer s) {
	}
}
