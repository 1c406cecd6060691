// Part of the stand-in for the shop's API server (see ShopServer), which can't be had.
package stub.server;

/**
 * Registers each area's endpoints with the server.
 */
class Areas {

	static void registerAll(ShopServer server) {
		new UserApi(server);
		new CatalogApi(server);
		new ProductApi(server);
		new CheckoutApi(server);
		new OrderApi(server);
		new AddressApi(server);
		new TaApi(server);
		new MiscApi(server);
	}
}
