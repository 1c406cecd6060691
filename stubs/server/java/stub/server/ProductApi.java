package stub.server;

/**
 * Products: detail, comments, recommendations, likes, petitions and adding to the cart.
 */
class ProductApi {

	private final ShopServer server;

	ProductApi(ShopServer server) {
		this.server = server;
	}
}
