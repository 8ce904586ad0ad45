package server;

/**
 * Server stand-in, shares reported by the app, and the Tencent Weibo sign-in page.
 */
class ShareApi {

	static void register(final QaServer s) {
	}
}
