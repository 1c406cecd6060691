package stub.server;

/**
 * Order lists and their actions, logistics, presale orders and the presale checkout.
 */
class OrderApi {

	private final ShopServer server;

	OrderApi(ShopServer server) {
		this.server = server;
	}
}
