// Stand-in for the virtual-app engine's MPackageManager: the SDK calls none of its members, so it has none.
package core.client;

public class MPackageManager {
    private static final MPackageManager INSTANCE = new MPackageManager();

    public static MPackageManager get() {
        return INSTANCE;
    }
}
