package server;

/**
 * Server stand-in, questions and answers: lists, search, detail, follow, report, praise, adopt, posting.
 */
class QuestionApi {

	static void register(final QaServer s) {
	}
}
