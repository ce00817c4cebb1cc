// Stand-in for the virtual-app engine's ApkCacheManager: the SDK calls none of its members, so it has none.
package core.client;

public class ApkCacheManager {
    private static final ApkCacheManager INSTANCE = new ApkCacheManager();

    public static ApkCacheManager get() {
        return INSTANCE;
    }
}
