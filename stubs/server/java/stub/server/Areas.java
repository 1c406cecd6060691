package stub.server;

/**
 * Registers each area's endpoints with the server.
 */
class Areas {

	static void registerAll(ShopServer server) {
	}
}
