package stub.server;

/**
 * A user's addresses, the default one, ID numbers and ID images.
 */
class AddressApi {

	private final ShopServer server;

	AddressApi(ShopServer server) {
		this.server = server;
	}
}
