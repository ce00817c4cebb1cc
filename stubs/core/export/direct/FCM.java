// Stand-in for the virtual-app engine's push set-up: there is no push service here.
package core.export.direct;

import android.content.Context;

public class FCM {
    public static void initialize(Context context) {
    }

    public static void supplement(Context context) {
    }
}
