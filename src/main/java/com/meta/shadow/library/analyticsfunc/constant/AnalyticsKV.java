/*
 * Keeps analytics flags and records of clicked games. The new-user, new-device and last-uuid
 * values go straight to MetaKV and read back as -1 or an empty string when unset. A clicked
 * recommended game is held in a static in-memory map. recordGame or recordClickedGame fill that
 * map, and getRecordClickedGame drains it once. Separately, recordClickedGameInSp writes a map as
 * JSON to MetaKV. getRecordClickedGameIfMatch reads that JSON back once, returns it only when its
 * gPackageName equals the given package, and removes it in every case.
 */
package com.meta.shadow.library.analyticsfunc.constant;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meta.shadow.library.common.mmkv.MetaKV;
import com.meta.shadow.library.resid.ResIdBean;
import com.meta.shadow.library.resid.ResIdUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsKV {

  private static final String KEY_IS_NEW_USER = "key_is_new_user";
  private static final String KEY_IS_NEW_DEVICE = "key_is_new_device";
  private static final String KEY_LAST_USER_UUID = "key_last_user_uuid";
  private static final String SP_KEY_RECOMMEND_FEED_GAME_ANALYTICS =
      "sp_key_recommend_feed_game_analytics";

  /**
   * Shared record of the latest click: recordGame replaces all its contents, while
   * recordClickedGame only overwrites its fixed keys and merges in the resource-id entries.
   */
  private final static HashMap<String, Object> sRecommendClickedGame = new HashMap<>();

  public static void saveNewUser(int isNewUser) {
    MetaKV.INSTANCE.saveInt(KEY_IS_NEW_USER, isNewUser);
  }

  public static void saveNewDevice(int isNewDevice) {
    MetaKV.INSTANCE.saveInt(KEY_IS_NEW_DEVICE, isNewDevice);
  }

  public static int getIsNewUser() {
    return MetaKV.INSTANCE.getInt(KEY_IS_NEW_USER, -1);
  }

  public static int getIsNewDevice() {
    return MetaKV.INSTANCE.getInt(KEY_IS_NEW_DEVICE, -1);
  }

  public static String getLastUuid() {
    return MetaKV.INSTANCE.getString(KEY_LAST_USER_UUID, "");
  }

  public static void saveLastUuid(String uuid) {
    MetaKV.INSTANCE.saveString(KEY_LAST_USER_UUID, uuid);
  }


  /**
   * 保存被点击的游戏记录
   */
  public static void recordGame(Map<String, Object> map) {
    sRecommendClickedGame.clear();
    sRecommendClickedGame.putAll(map);
  }

  /**
   * 把一次点击游戏的数据记录到sp
   */
  public static void recordClickedGameInSp(Map<String, Object> map) {
    if (map == null || map.isEmpty()) {
      return;
    }

    MetaKV.INSTANCE.saveString(SP_KEY_RECOMMEND_FEED_GAME_ANALYTICS, new Gson().toJson(map));
  }

  /**
   * 记录点击的游戏信息
   */
  public static void recordClickedGame(String libra, String reqId, int reqCount, boolean autoClick,
      int isSpec,
      long targetGameId, String gPackageName, int pos, ResIdBean resIdBean) {
    sRecommendClickedGame.put("reqId", reqId);
    sRecommendClickedGame.put("reqCount", reqCount);
    sRecommendClickedGame.put("isSpec",isSpec);
    sRecommendClickedGame.put("isRec", autoClick);
    sRecommendClickedGame.put("gameId", targetGameId);
    sRecommendClickedGame.put("gPackageName", gPackageName);
    sRecommendClickedGame.put("libra", libra);
    sRecommendClickedGame.put("adapterPos", pos);
    sRecommendClickedGame.putAll(ResIdUtils.INSTANCE.getAnalicsMap(resIdBean));
  }

  public static HashMap<String, Object> getRecordClickedGame() {
    // An empty record gives null rather than an empty map, so callers must check for null.
    if (sRecommendClickedGame.isEmpty()) {
      return null;
    }
    // The copy is returned and the shared map is cleared, so each record is handed out at most
    // once.
    HashMap<String, Object> clone = new HashMap<>(sRecommendClickedGame);
    sRecommendClickedGame.clear();
    return clone;
  }

  /**
   * 获取存储在sp中的游戏点击数据
   *
   * @param packageName 由消息过来的packageName进行校验
   */
  public static Map<String, Object> getRecordClickedGameIfMatch(String packageName) {
    Map<String, Object> finalSourceAnalytics = null;
    try {
      String spRecord =
          MetaKV.INSTANCE.getString(SP_KEY_RECOMMEND_FEED_GAME_ANALYTICS, null);

      Type type = new TypeToken<Map<String, Object>>() {
      }.getType();
      // Missing or empty stored JSON returns null, and the finally block still removes the key.
      if (TextUtils.isEmpty(spRecord)) {
        return null;
      }
      Map<String, Object> map = new Gson().fromJson(spRecord, type);
      Object savedPackageName = map.get("gPackageName");// 点击游戏时存储的游戏，以此判断sp存储的数据是否是有效的
      // A record with no string gPackageName, or one saved for another package, is treated as
      // stale and gives null.
      if (!(savedPackageName instanceof String)) {
        return null;
      }

      if (!savedPackageName.equals(packageName)) {
        return null;
      }

      finalSourceAnalytics = map;
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // 不管代码如何执行，这里都要清除记录
      MetaKV.INSTANCE.remove(SP_KEY_RECOMMEND_FEED_GAME_ANALYTICS);
    }

    return finalSourceAnalytics;
  }

}
