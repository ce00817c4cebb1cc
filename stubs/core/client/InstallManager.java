// Stand-in for the virtual-app engine's InstallManager: the SDK calls none of its members, so it has none.
package core.client;

public class InstallManager {
    private static final InstallManager INSTANCE = new InstallManager();

    public static InstallManager get() {
        return INSTANCE;
    }
}
