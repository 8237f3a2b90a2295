package standin;

/**
 * Endpoints of the old generation's account, member hall, settings, news, voice, taxi and banner, on the store (seed rows in standin/old_core.json).
 */
class OldCoreApi {

    static void register(Backend b) {
        b.store.seed("/standin/old_core.json");
    }
}
