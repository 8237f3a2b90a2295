package standin;

/**
 * Endpoints of the old generation's buses, coach tickets, flights and orders, on the store (seed rows in standin/old_bus.json).
 */
class OldBusApi {

    static void register(Backend b) {
        b.store.seed("/standin/old_bus.json");
    }
}
