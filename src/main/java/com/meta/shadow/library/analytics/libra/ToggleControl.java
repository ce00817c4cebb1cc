/*
 * Reads feature switch values. The local-config flag stored in MMKV decides the source: when set,
 * values come from MMKV entries under "key_libra_abtest_" plus the key. Otherwise they come from
 * PandoraUtils if it reports itself usable, and from the caller's default otherwise. The class of
 * the default value chooses which typed MMKV read and write are used.
 */
package com.meta.shadow.library.analytics.libra;

import com.meta.p4n.tags.ValueDelegate;
import com.meta.p4n.trace.L;
import com.meta.shadow.library.analytics.PandoraUtils;
import com.meta.shadow.library.analytics.constant.BaseAnalyticsToggleControl;
import com.meta.shadow.library.common.mmkv.MMKVManager;
import com.tencent.mmkv.MMKV;

import java.util.List;

public class ToggleControl {

    private static List<ToggleBean> toggleBeans;

    @ValueDelegate(tag = "getGameAdH4xReqType")
    public static String getGameAdH4xReqType() {
        L.i("_SERVER_TYPE_" ,"getGameAdH4xReqType called");
        // Yields "online" when neither local config nor PandoraUtils supplies a value.
        return getValue(BaseAnalyticsToggleControl.CONTROL_GAME_AD_H4X_REQ_TYPE, "online");
    }

    @ValueDelegate(tag = "getGameForceUpdateH4xReqType")
    public static String getGameForceUpdateH4xReqType() {
        L.i("_SERVER_TYPE_" ,"getGameForceUpdateH4xReqType called");
        return getValue(BaseAnalyticsToggleControl.CONTROL_GAME_FORCE_UPDATE_H4X_REQ_TYPE, "online");
    }

    public static void setIsLocalConfig(boolean isLocalConfig) {
        MMKVManager.getLibraMMKV().putBoolean("key_libra_is_local_config", isLocalConfig);
    }

    public static boolean isLocalConfig() {
        return MMKVManager.getLibraMMKV().getBoolean("key_libra_is_local_config", false);
    }

    /**
     * Example: with the local flag off and PandoraUtils unusable, getValue(key, "online") returns
     * "online". Any exception along either path also returns the default.
     */
    public static <T> T getValue(String key, T defValue) {
        T resultValue = defValue;
        try {
            L.d("请求到开关:", key, " defaultValue:", defValue);
            if(isLocalConfig()) {
                L.d("请求到开关:", key, " isLocalConfig defaultValue:", defValue);
                return getLocalConfig(key, defValue);
            }

            if (PandoraUtils.INSTANCE.canUsePandora()) {
                Object o = PandoraUtils.INSTANCE.get(key, defValue);
                L.d("请求到Pandora开关:", key, o);
                // Unchecked cast: erasure defers a type mismatch to the caller's use of the
                // result.
                return (T) o;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return resultValue;
        }
        return resultValue;
    }

    /**
     * Only Boolean, String and Integer are stored; any other type, or null, is ignored.
     */
    public static <T> void setLocalConfig(String key, T value) {
        MMKV libraMMKV = MMKVManager.getLibraMMKV();
        if (value instanceof Boolean) {
            libraMMKV.putBoolean("key_libra_abtest_" + key, (Boolean) value);
        } else if (value instanceof String) {
            libraMMKV.putString("key_libra_abtest_" + key, (String) value);
        } else if (value instanceof Integer) {
            libraMMKV.putInt("key_libra_abtest_" + key, (Integer) value);
        }
    }

    /**
     * Example: getLocalConfig(k, "online") reads the String entry "key_libra_abtest_" + k and
     * falls back to "online". A null or unsupported default matches no branch and is returned
     * unchanged.
     */
    public static <T> T getLocalConfig(String key, T defValue) {

        try {
            MMKV libraMMKV = MMKVManager.getLibraMMKV();

            if (defValue instanceof Boolean) {
                boolean value = libraMMKV.getBoolean("key_libra_abtest_" + key, (Boolean) defValue);
                return (T) Boolean.valueOf(value);
            } else if (defValue instanceof String) {
                String value = libraMMKV.getString("key_libra_abtest_" + key, (String) defValue);
                return (T) value;
            } else if (defValue instanceof Integer) {
                int value = libraMMKV.getInt("key_libra_abtest_" + key, (Integer) defValue);
                return (T) Integer.valueOf(value);
            }
        } catch (Exception e) {
            // 类型解析异常，则清理掉以前的缓存key
            e.printStackTrace();
            // A read that throws triggers a reset of the stored entry, and the default is
            // returned.
            clearLocalKey(key);
        }

        return defValue;
    }

    /**
     * Writes false, "" and 0 in turn to the same prefixed key that the typed reads use.
     */
    private static void clearLocalKey(String key) {
        MMKV libraMMKV = MMKVManager.getLibraMMKV();
        libraMMKV.putBoolean("key_libra_abtest_" + key, false);
        libraMMKV.putString("key_libra_abtest_" + key, "");
        libraMMKV.putInt("key_libra_abtest_" + key, 0);
    }

}
