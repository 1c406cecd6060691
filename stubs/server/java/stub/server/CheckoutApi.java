package stub.server;

/**
 * The cart, its checks, checkout costs, creating and paying orders.
 */
class CheckoutApi {

	private final ShopServer server;

	CheckoutApi(ShopServer server) {
		this.server = server;
	}
}
