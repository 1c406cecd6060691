package stub.server;

/**
 * Settings, feedback, app versions, web pages, ask-a-friend-to-pay and the other small endpoints.
 */
class MiscApi {

	private final ShopServer server;

	MiscApi(ShopServer server) {
		this.server = server;
	}
}
