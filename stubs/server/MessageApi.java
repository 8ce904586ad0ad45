package server;

/**
 * Server stand-in, messages and the personal page: message list and delete, the user, my questions, answers and follows.
 */
class MessageApi {

	static void register(final QaServer s) {
	}
}
