package stub.server;

/**
 * Endorsements (TA): the feed, likes, details, codes, products open for endorsing and publishing.
 */
class TaApi {

	private final ShopServer server;

	TaApi(ShopServer server) {
		this.server = server;
	}
}
