package storage;

/** The shared session's initial web storage (JSON), handed to the page by StorageJsBridge. */
public final class StorageCache {
    public static volatile String initialStorage;

    private StorageCache() {
    }
}
