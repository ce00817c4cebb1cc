// Stand-in for the virtual-app engine's activity manager: it records the activities it is asked to start.
package core.client;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class MActivityManager {
    private static final MActivityManager INSTANCE = new MActivityManager();
    public final List<Intent> started = new ArrayList<>();

    public static MActivityManager get() {
        return INSTANCE;
    }

    public int startActivity(Intent intent, int userId) {
        started.add(intent);
        return 0;
    }
}
