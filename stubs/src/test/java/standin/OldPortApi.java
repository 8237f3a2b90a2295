package standin;

/**
 * Endpoints of the old generation's ports, border crossing and road conditions, on the store (seed rows in standin/old_port.json).
 */
class OldPortApi {

    static void register(Backend b) {
        b.store.seed("/standin/old_port.json");
    }
}
