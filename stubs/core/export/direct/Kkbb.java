// Stand-in for the virtual-app engine's video-ad module: no ad service here (not rebuilt), so nothing happens.
package core.export.direct;

import android.app.Activity;
import android.app.Application;

import org.json.JSONObject;

public class Kkbb {
    public static void New(Application app, JSONObject config) {
    }

    public static void Init(Application app) {
    }

    public static void Fini() {
    }

    public static void InitVideo(Activity activity) {
    }

    public static void Load() {
    }

    public static void SetKkbbProxyDefaultHandler() {
    }

    public static void SetKkbbProxyRecv(Application app) {
    }
}
