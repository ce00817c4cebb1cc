// Stand-in for the virtual-app engine's core (the engine is not rebuilt here): it records what it is told -
// start-up, installed and running packages, the component delegates - and calls the delegates back when
// driven through callDelegates, as the engine does on a game's lifecycle.
package core.client;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import bridge.base.BridgeCallback;

public class MetaCore {
    private static final MetaCore INSTANCE = new MetaCore();

    private Context context;
    private final List<BridgeCallback> delegates = new ArrayList<>();
    public final Set<String> installed = new HashSet<>();
    public final Set<String> active = new HashSet<>();
    public final List<Intent> broadcasts = new ArrayList<>();

    public static MetaCore get() {
        return INSTANCE;
    }

    public void startup(Context context) {
        this.context = context;
    }

    public void waitForEngine() {
    }

    public String version() {
        return "stand-in";
    }

    public boolean isAppInstalled(String pkg) {
        return installed.contains(pkg);
    }

    public boolean isAppActive(String pkg) {
        return active.contains(pkg);
    }

    public boolean resumeOrLaunchApp(String pkg) {
        if (!isAppInstalled(pkg)) return false;
        active.add(pkg);
        return true;
    }

    public Intent getLaunchIntent(String pkg, int userId) {
        return isAppInstalled(pkg) ? new Intent(Intent.ACTION_MAIN).setPackage(pkg) : null;
    }

    public void sendBroadcast(Intent intent) {
        broadcasts.add(intent);
        if (context != null) context.sendBroadcast(intent);
    }

    /** The engine's own default delegate: the stand-in has none to put in place. */
    public void setDefaultComponentDelegate() {
    }

    public synchronized boolean addComponentDelegate(BridgeCallback delegate) {
        return delegates.add(delegate);
    }

    /** What the engine does on a game's application or activity event: each delegate hears it. */
    public synchronized List<Object> callDelegates(String message, Object... args) {
        List<Object> answers = new ArrayList<>();
        for (BridgeCallback d : delegates) answers.add(d.on(message, args));
        return answers;
    }
}
