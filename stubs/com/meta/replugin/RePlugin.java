// Stand-in for the plugin framework (RePlugin): installs plugin files under the app's files dir and hands out their class loader, context and activities.
package com.meta.replugin;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.Log;

import com.meta.replugin.model.PluginInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A plugin file is a zip (jar) archive holding its classes and a {@code plugin.properties} entry
 * with {@code name} and {@code version}. Installed plugins are copied to {@code files/plugins/<name>.jar};
 * that directory is the record, read again by {@link App#attachBaseContext}.
 */
public class RePlugin {

    private static final String TAG = "RePlugin";
    private static final String PLUGIN_PROPERTIES = "plugin.properties";

    private static Application application;
    private static RePluginConfig config = new RePluginConfig();
    private static boolean created;
    private static boolean debug;

    private static final Map<String, PluginInfo> installed = new HashMap<>();
    private static final Map<String, ClassLoader> loaded = new HashMap<>();
    private static final Map<String, Context> contexts = new HashMap<>();

    public static class App {

        public static void attachBaseContext(Application app, RePluginConfig pluginConfig) {
            application = app;
            if (pluginConfig != null) config = pluginConfig;
            synchronized (installed) {
                installed.clear();
                File[] files = pluginsDir().listFiles();
                if (files == null) return;
                for (File file : files) {
                    PluginInfo info = readInfo(file);
                    if (info != null) installed.put(info.getName(), info);
                }
            }
        }

        public static void onCreate() {
            created = true;
        }
    }

    public static void enableDebugger(Context context, boolean enable) {
        debug = enable;
    }

    /**
     * Copies the plugin file into the plugins dir, replacing an older copy of the same plugin.
     * Returns null when the file is not a readable plugin.
     */
    public static PluginInfo install(String path) {
        File source = new File(path);
        PluginInfo read = readInfo(source);
        if (read == null) return null;
        File target = new File(pluginsDir(), read.getName() + ".jar");
        synchronized (installed) {
            try {
                copy(source, target);
            } catch (IOException e) {
                if (debug) Log.e(TAG, "install " + path, e);
                return null;
            }
            PluginInfo info = new PluginInfo(read.getName(), read.getVersion(), target.getAbsolutePath());
            installed.put(info.getName(), info);
            loaded.remove(info.getName());
            contexts.remove(info.getName());
            return info;
        }
    }

    public static PluginInfo getPluginInfo(String name) {
        synchronized (installed) {
            return installed.get(name);
        }
    }

    public static List<PluginInfo> getPluginInfoList() {
        synchronized (installed) {
            return new ArrayList<>(installed.values());
        }
    }

    /**
     * Loads the plugin's classes ahead of first use.
     */
    public static boolean preload(PluginInfo info) {
        return info != null && fetchClassLoader(info.getName()) != null;
    }

    public static ClassLoader fetchClassLoader(String name) {
        synchronized (installed) {
            PluginInfo info = installed.get(name);
            if (info == null) return null;
            ClassLoader loader = loaded.get(name);
            if (loader == null) {
                File file = new File(info.getPath());
                if (!file.exists()) return null;
                ClassLoader parent = config.isUseHostClassIfNotFound() ? RePlugin.class.getClassLoader() : null;
                try {
                    // Classes load from the jar through a plain URL class loader, so a plugin here
                    // holds JVM class files, whereas RePlugin loads plugin APKs through a dex
                    // class loader.
                    loader = new URLClassLoader(new URL[]{file.toURI().toURL()}, parent);
                } catch (IOException e) {
                    return null;
                }
                loaded.put(name, loader);
            }
            return loader;
        }
    }

    /**
     * The host's context with the plugin's class loader; null until App.onCreate has run.
     */
    public static Context fetchContext(String name) {
        if (!created) return null;
        final ClassLoader loader = fetchClassLoader(name);
        if (loader == null) return null;
        synchronized (installed) {
            Context context = contexts.get(name);
            if (context == null) {
                // Only the class loader is swapped here, so resources, assets and package info
                // stay the host's, whereas RePlugin's plugin context serves the plugin's own
                // resources.
                context = new ContextWrapper(application) {
                    @Override
                    public ClassLoader getClassLoader() {
                        return loader;
                    }
                };
                contexts.put(name, context);
            }
            return context;
        }
    }

    public static Intent createIntent(String pluginName, String activityClassName) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(pluginName, activityClassName));
        return intent;
    }

    /**
     * Starts the activity of an installed plugin through the given (host) context.
     */
    public static boolean startActivity(Context context, Intent intent) {
        if (!created) return false;
        ComponentName component = intent.getComponent();
        if (component == null || getPluginInfo(component.getPackageName()) == null) return false;
        if (fetchClassLoader(component.getPackageName()) == null) return false;
        // The activity is started under the host's package name, so the host must declare it,
        // whereas RePlugin routes plugin activities through its own placeholder activities.
        intent.setComponent(new ComponentName(context.getPackageName(), component.getClassName()));
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private static File pluginsDir() {
        File dir = new File(application.getFilesDir(), "plugins");
        dir.mkdirs();
        return dir;
    }

    private static PluginInfo readInfo(File file) {
        try (ZipFile zip = new ZipFile(file)) {
            ZipEntry entry = zip.getEntry(PLUGIN_PROPERTIES);
            if (entry == null) return null;
            Properties properties = new Properties();
            try (InputStream in = zip.getInputStream(entry)) {
                properties.load(in);
            }
            String name = properties.getProperty("name");
            if (name == null || name.isEmpty()) return null;
            int version = Integer.parseInt(properties.getProperty("version", "0").trim());
            return new PluginInfo(name, version, file.getAbsolutePath());
        } catch (IOException | NumberFormatException e) {
            return null;
        }
    }

    private static void copy(File source, File target) throws IOException {
        if (source.getCanonicalPath().equals(target.getCanonicalPath())) return;
        File temp = new File(target.getPath() + ".tmp");
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) out.write(buffer, 0, len);
        }
        if (!temp.renameTo(target)) throw new IOException("cannot move " + temp + " to " + target);
    }
}
