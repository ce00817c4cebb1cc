/*
 * Resolves channel and feature-switch settings for the app, plus a time-limited check for whether
 * a recommended game should be shown. Most lookups go through getConfig. It checks a static
 * in-memory map, then the CommonKV key-value store, then a marker entry inside the installed APK,
 * and finally the caller's default, caching whichever answer it finds. The boolean switches pass
 * that string through is(). getApkChannel reads the APK marker directly and keeps its own cache
 * slot. The map is shared static state, so the first value resolved for a key stays for the life
 * of the process.
 */
package com.meta.shadow.library.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meta.p4n.trace.L;
import com.meta.shadow.library.common.base.HostApp;
import com.meta.shadow.library.common.bean.PigFarmConfigBean;
import com.meta.shadow.library.common.constant.CommonKV;
import com.meta.shadow.library.config.LibBuildConfig;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtil {

  private static final String CHANNEL_KEY = "channel";
  private static final String APK_CHANNEL_KEY = "apk_channel";
  private static final String IS_BYTEDANCE_CHANNEL = "is_bytedance_channel";
  private static final String IS_NEW_TEA_UI = "is_new_tea_ui";
  private static final String IS_NEW_GUIDE = "is_new_guide";
  private static final String IS_SCRATCH_SPLIT = "scratch_split";
  private static final String SETTING_KEY = "setting_key";
  public static final String PIG_JSON = "pig_json";
  private static final String SUPPER_GAME_PKG = "supper_game_pkg";
  private static final String IS_BIG_BROTHER_CUP = "bigcup";
  private static final String DEFAULT_CHANNEL = "default";
  /**
   * Seven days in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000; the L suffix makes the
   * final multiplication long.
   */
  private static final Long SUPPER_RECOMMEND_SHOW_DURATION = 7 * 24 * 60 * 60 * 1000L;
  /**
   * Process-wide cache of resolved values keyed by config key, defaults included, so later lookups
   * for a key skip storage and the APK.
   */
  private static HashMap<String, String> cacheConfig = new HashMap<>();
  private static Gson gson = new Gson();

  public synchronized static boolean isByteDanceChannel() {
    return is(getConfig(IS_BYTEDANCE_CHANNEL, "no"));
  }

  public synchronized static boolean isNewTeaUI() {
    return is(getConfig(IS_NEW_TEA_UI, "yes"));
  }

  public synchronized static boolean isNewGuide() {
    return is(getConfig(IS_NEW_GUIDE, "yes"));
  }

  public synchronized static boolean getScratchSplit() {
    return is(getConfig(IS_SCRATCH_SPLIT, "no"));
  }

  public static void saveSuperGameId(String gameId) {
    CommonKV.INSTANCE.saveSuperGameId(gameId);
  }

  public synchronized static String getApkChannel() {
    // Uses its own cache slot and skips the key-value store, so the result reflects only the APK
    // marker or the fallback "default".
    if (cacheConfig.containsKey(APK_CHANNEL_KEY)) {
      return cacheConfig.get(APK_CHANNEL_KEY);
    }
    String channelFromApk = getChannelFromApk(CHANNEL_KEY);
    if (!TextUtils.isEmpty(channelFromApk)) {
      cacheConfig.put(APK_CHANNEL_KEY, channelFromApk);
      return channelFromApk;
    }
    cacheConfig.put(APK_CHANNEL_KEY, DEFAULT_CHANNEL);
    return cacheConfig.get(APK_CHANNEL_KEY);
  }

  public synchronized static String getChannel() {
    // Build-time constant, independent of the APK marker read by getApkChannel.
    return LibBuildConfig.CHANNEL_ID;
  }


  public synchronized static String getSettingKey(String defValue) {
    return getConfig(SETTING_KEY, defValue);
  }

  public synchronized static PigFarmConfigBean getPigFarmConfig() {
    return gson.fromJson(getConfig(PIG_JSON, null), PigFarmConfigBean.class);
  }

  public synchronized static String getSuperRecommendGamePkg(String pkg) {
    // The argument is ignored and the build's package name is returned, so the package check in
    // needShowSuperRecommendApp depends only on that constant.
    return LibBuildConfig.APP_PACKAGE_NAME;
  }

  public synchronized static String getSuperRecommendGameId(String defValue) {
    String superGameId = getConfig("supper_game_id",defValue);
    // An empty value and one equal to the default both collapse to the default, so a caller can
    // compare the result against its own defValue to detect an unconfigured id.
    if (TextUtils.isEmpty(superGameId)||superGameId.equals(defValue)) {
      return defValue;
    }
    return superGameId;
  }

  public synchronized static boolean isBigBrotherCup() {
    return is(getConfig(IS_BIG_BROTHER_CUP, "n"));
  }

  /**
   * Accepts "1" and "是" exactly, and "true", "yes", "y" and "t" in any case. For example "Yes"
   * gives true, while "no", "n" or null give false.
   */
  private synchronized static boolean is(String config) {
    return ("1".equals(config) || "true".equalsIgnoreCase(config) || "yes".equalsIgnoreCase(config) || "y".equalsIgnoreCase(config) || "t".equalsIgnoreCase(config) || "是"
        .equals(config));
  }

  /**
   * Lookup order is cache, key-value store, APK marker, then default. An APK value is also written
   * to the store, so a later process finds it one step earlier. The default is cached too, so a
   * second call for the same key returns the first caller's default even if it passes a different
   * one.
   */
  public static String getConfig(String key, String defValue) {
    if (cacheConfig.containsKey(key)) {
      return cacheConfig.get(key);
    }

    String keyBySharedPreferences = getKeyBySharedPreferences(key);
    if (!TextUtils.isEmpty(keyBySharedPreferences)) {
      cacheConfig.put(key, keyBySharedPreferences);
      return keyBySharedPreferences;
    }

    String channelFromApk = getChannelFromApk(key);
    if (!TextUtils.isEmpty(channelFromApk)) {
      saveKeyBySharedPreferences(key, channelFromApk);
      cacheConfig.put(key, channelFromApk);
      return channelFromApk;
    }
    cacheConfig.put(key, defValue);
    return defValue;
  }

  /**
   * Scans the APK's zip entries for the first name starting with META-INF/ plus the fixed prefix
   * and the key, and returns the text after the key. For example, key "channel" and entry
   * "META-INF/233xyx_channelabc" split into ["META-INF/233xyx_", "abc"], giving "abc". With no
   * match or an IO error the result stays "", which splits into one element, so "" is returned.
   */
  private static String getChannelFromApk(String channelKey) {
    String channel = "";
    String apkPath = HostApp.INSTANCE.getContext().getApplicationInfo().sourceDir;
    String preFix = "META-INF/233xyx_" + channelKey;
    ZipFile zipFile = null;
    String result = "";
    try {
      zipFile = new ZipFile(apkPath);
      Enumeration<?> entries = zipFile.entries();
      while (entries.hasMoreElements()) {
        ZipEntry entry = (ZipEntry) entries.nextElement();
        String entryName = entry.getName();
        if (entryName.startsWith(preFix)) {
          result = entryName;
          break;
        }
      }
    } catch (IOException e) {
      L.e(e);
    } finally {
      // Closes the archive on every path; a failed open leaves it null with nothing to close.
      if (zipFile != null) {
        try {
          zipFile.close();
        } catch (IOException e) {
          L.e(e);
        }
      }
    }
    // split treats the key as a regular expression.
    String[] split = result.split(channelKey);
    if (split != null && split.length > 1) {
      channel = split[1];
    }
    return channel;
  }


  /**
   * True only when the app was installed or last updated within the past seven days and a
   * recommended game id or package is available; any exception yields false.
   */
  public static boolean needShowSuperRecommendApp() {
    Context ctx = HostApp.INSTANCE.getContext();
    try {
      PackageManager pm = ctx.getPackageManager();
      PackageInfo packageInfo = pm.getPackageInfo(ctx.getPackageName(), 0);
      if (packageInfo == null) {
        return false;
      }
      long lastUpdateTime = packageInfo.lastUpdateTime;
      // Once more than 604,800,000 ms have passed since lastUpdateTime, the recommendation is no
      // longer shown.
      if (System.currentTimeMillis() - lastUpdateTime > SUPPER_RECOMMEND_SHOW_DURATION) {
        return false;
      }
      // An empty default makes an unconfigured id come back as "", which the emptiness check below
      // treats as absent.
      String superGameId = getSuperRecommendGameId("");
      String pkg = getSuperRecommendGamePkg("");
      if (TextUtils.isEmpty(superGameId) && TextUtils.isEmpty(pkg)) {
        return false;
      }
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  private static void saveKeyBySharedPreferences(String key, String value) {
    CommonKV.INSTANCE.saveKeyBySharedPreferences(key, value);
  }

  private static String getKeyBySharedPreferences(String key) {
    return CommonKV.INSTANCE.getKeyBySharedPreferences(key);
  }

  public interface ChannelFetchCallback {

    void finish();
  }
}
