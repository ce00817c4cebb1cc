/*
 * Keeps one lazily created MMKV key-value store per string ID, after MMKV is initialized a single
 * time under the app's files directory. It also holds the store IDs and the key names used inside
 * those stores. Every fixed accessor gets the context from HostApp and ends in the three-argument
 * getMMKV. That method calls initMMKV first and then does a double-checked lookup in a concurrent
 * map. once() builds a first-run flag on top of this.
 */
package com.meta.shadow.library.common.mmkv;

import android.content.Context;

import com.meta.shadow.library.common.base.HostApp;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class MMKVManager {

    /**
     * The ID_ constants name separate stores, and each is passed straight to MMKV.mmkvWithID as
     * the store ID. Changing a value points the accessor at a new, empty store.
     */
    public final static String ID_COMMON = "id_common";

    public final static String ID_META_APP = "id_meta_app";

    public final static String ID_HTTP_LOG = "httplog";

    public final static String ID_ANALYTICS = "analytics";

    /**
     * Private IDs such as this one can be reached from outside only through their accessor
     * methods.
     */
    private final static String ID_APPOINTMENT_DIALOG = "appointment_dialog";

    public final static String ID_LIBRA_TOGGLE = "id_libra_toggle";

    private final static String ID_BUY_LIVE = "id_buy_live";

    public final static String ID_ANALYTICS_GAME = "id_analytics_game";

    public final static String ID_IDENTIFY_CERTIFICATION = "id_identify_certification";

    private static final String ID_DOWNLOAD_AD = "id_download_ad";

    private static final String ID_SPACE_AUTO_CLEAR = "id_space_auto_clear";

    private static final String ID_NPS_DATA = "id_nps_data";

    private static final String ID_GAME_SHARE = "id_game_share";

    private static final String ID_LOCK_REFACTOR = "id_lock_refactor";

    public static final String ID_CSV_TABLE = "id_csv_table";

    public static final String ID_DISPATCH_CLICK_TIME = "id_dispatch_click_time";

    public static final String ID_COMMUNITY_EDIT = "id_community_edit";

    public final static String ID_COMMUNITY_EDIT_FIRST_OPEN = "id_community_edit_first_open";

    public final static String ID_COMMUNITY_EDIT_FIRSET_TIP = "id_community_edit_first_tip";

    public static final String ID_USER_CENTER_FIRST_OPEN = "id_user_center_first_open";

    private static final String ID_VIDEO_COMPRESS_APK_UPDATE_TIME = "id_video_compress_apk_update_time";

    /**
     * No accessor in this class uses this ID, so it is reachable only by passing it to getMMKV.
     */
    public final static String ID_LIVE_FLAG = "id_live_flag";

    public final static String ID_WEB_DATA = "id_web_data";

    /**
     * This is the store ID behind getDownloadMMKV. Its value has a different prefix from the other
     * IDs.
     */
    public static final String ID_DOWNLOAD_INFO = "shadow_sdk_id_download_info";

    /**
     * Cache of one MMKV handle per ID for the life of the process. The code here only adds entries
     * and never removes them.
     */
    private static ConcurrentHashMap<String, MMKV> mmkvMap = new ConcurrentHashMap<>();

    /**
     * Stays null until initMMKV has run. Its non-null value is what marks MMKV as initialized.
     */
    private static String rootDir = null;

    /**
     * Each fixed accessor reads the context from HostApp on every call. That context is used only
     * if this call is the one that initializes MMKV.
     */
    public static MMKV getMetaAppMMKV() {
        return getMMKV(HostApp.INSTANCE.getContext(), ID_META_APP);
    }

    public static MMKV getDefaultMMKV() {
        return getMMKV(HostApp.INSTANCE.getContext(), ID_COMMON);
    }

    public static MMKV getCertificationMMKV() {
        return getMMKV(HostApp.INSTANCE.getContext(), ID_IDENTIFY_CERTIFICATION);
    }

    public static MMKV getHttpLogMMKV() {
        return getMMKV(HostApp.INSTANCE.getContext(), ID_HTTP_LOG);
    }

    public static MMKV getAnalyticsMMKV() {
        return getMMKV(HostApp.INSTANCE.getContext(), ID_ANALYTICS);
    }

    public static MMKV getAppointmentMMKV() {
        return getMMKV(HostApp.INSTANCE.getContext(), ID_APPOINTMENT_DIALOG);
    }

    public static MMKV getLibraMMKV() {
        return getMMKV(HostApp.INSTANCE.getContext(), ID_LIBRA_TOGGLE);
    }

    public static MMKV getGameMMKV() {
        return getMMKV(HostApp.INSTANCE.getContext(), ID_ANALYTICS_GAME);
    }

    public static MMKV getBuyLiveMMKV() {
        return getMMKV(HostApp.INSTANCE.getContext(), ID_BUY_LIVE);
    }

    /**
     * Despite its name, this returns the id_download_ad store.
     */
    public static MMKV getLoadGameMMKV() {
        return getMMKV(HostApp.INSTANCE.getContext(), ID_DOWNLOAD_AD);
    }

    public static MMKV getSpaceMMKV() {
        return getMMKV(HostApp.INSTANCE.getContext(), ID_SPACE_AUTO_CLEAR);
    }

    public static MMKV getNPSMMKV() {
        return getMMKV(HostApp.INSTANCE.getContext(), ID_NPS_DATA);
    }

    public static MMKV getShareMMKV() {
        return getMMKV(HostApp.INSTANCE.getContext(), ID_GAME_SHARE);
    }

    public static MMKV getLockMMKV() {
        return getMMKV(HostApp.INSTANCE.getContext(), ID_LOCK_REFACTOR);
    }

    public static MMKV getShareCSVMMKV() {
        return getMMKV(HostApp.INSTANCE.getContext(), ID_CSV_TABLE);
    }

    public static MMKV getDispatchTimeMMKV() {
        return getMMKV(HostApp.INSTANCE.getContext(), ID_DISPATCH_CLICK_TIME);
    }

    /**
     * Always asks for multi-process mode. This only takes effect if this call is the first to
     * create the store for the ID.
     */
    public static MMKV getMMKV(Context context, String id) {
        return getMMKV(context, id, true);
    }

    /**
     * Despite the KEY_ prefix, getOldVisionFile uses this as a store ID, not as a key.
     */
    public static final String KEY_OLD_VISION_FILE = "key_old_vsion_file";

    public static MMKV getOldVisionFile() {
        return getMMKV(HostApp.INSTANCE.getContext(), KEY_OLD_VISION_FILE);
    }

    /**
     * Each user gets their own store ID, made by appending the userId to the prefix. For example,
     * userId "42" gives "id_community_edit42". A null userId gives "id_community_editnull" through
     * Java string concatenation.
     */
    public static MMKV getCommunityEditDraft(String userId) {
        return getMMKV(HostApp.INSTANCE.getContext(), ID_COMMUNITY_EDIT+userId);
    }

    public static MMKV getCommunityEditFirstOpen() {
        return getMMKV(HostApp.INSTANCE.getContext(), ID_COMMUNITY_EDIT_FIRST_OPEN);
    }

    public static MMKV getCommunityEditFirstTip() {
        return getMMKV(HostApp.INSTANCE.getContext(), ID_COMMUNITY_EDIT_FIRSET_TIP);
    }

    public static MMKV getUserCenterOpen() {
        return getMMKV(HostApp.INSTANCE.getContext(), ID_USER_CENTER_FIRST_OPEN);
    }

    public static MMKV getVideoCompressUpdateTime() {
        return getMMKV(HostApp.INSTANCE.getContext(), ID_VIDEO_COMPRESS_APK_UPDATE_TIME);
    }

    public static MMKV getDownloadMMKV() {
        return getMMKV(HostApp.INSTANCE.getContext(), ID_DOWNLOAD_INFO);
    }

    /**
     * Returns the cached handle for the ID, or creates and caches one. The mode flag matters only
     * when the store is first created. Later calls with the other flag still get the cached handle
     * in its original mode.
     */
    public static MMKV getMMKV(Context context, String id, boolean multProcess) {
        // MMKV must be initialized before mmkvWithID can open a store, so this runs on every call
        // ahead of the lookup.
        initMMKV(context);
        MMKV mmkv = mmkvMap.get(id);
        if (mmkv == null) {
            // Locks on the interned ID, so two threads asking for equal IDs share one lock object
            // while different IDs do not block each other. The second lookup inside the lock stops
            // a thread that waited from creating a second handle.
            synchronized (id.intern()) {
                mmkv = mmkvMap.get(id);
                if (mmkv == null) {
                    // For example, multProcess = true selects MULTI_PROCESS_MODE, so several
                    // processes of the app can open the same store ID.
                    mmkv = MMKV.mmkvWithID(id, multProcess ? MMKV.MULTI_PROCESS_MODE : MMKV.SINGLE_PROCESS_MODE);
                    mmkvMap.put(id, mmkv);
                }
            }
        }
        return mmkv;
    }

    /**
     * Double-checked on rootDir under the class lock, so initialize runs once per process even if
     * many threads call this at the same time.
     */
    private static void initMMKV(Context context) {
        if (rootDir == null) {
            synchronized (MMKVManager.class) {
                if (rootDir == null) {
                    // load the native library from the app's own native library dir
                    String mmkvRoot = context.getFilesDir().getAbsolutePath() + "/mmkv";
                    // MMKV passes a library name to this loader. The loader loads "lib" + name +
                    // ".so" from the app's native library directory by absolute path. For example,
                    // the name "mmkv" resolves to <nativeLibraryDir>/libmmkv.so.
                    rootDir = MMKV.initialize(mmkvRoot, libName -> {
                        File libFile = new File(context.getApplicationInfo().nativeLibraryDir,
                                "lib" + libName + ".so");
                        System.load(libFile.getAbsolutePath());
                    });
                }
            }
        }
    }

    /**
     * These three names are only declared in the shown code and are used nowhere in it.
     */
    public static final String BUY_LIVE_LOGIN_DAYS = "buy_live_login_days";
    public static final String BUY_LIVE_NOT_LOGIN_DAYS = "buy_live_not_login_days";
    public static final String BUY_LIVE_NEW_CHANNEL = "buy_live_new_channel";

    /**
     * if it can run once
     */
    public static boolean once(String id, String key) {
        // The flag lives in the multi-process store named by id, so the result is shared by all
        // processes that use that store.
        MMKV mmkv = getMMKV(HostApp.INSTANCE.getContext(), id);
        // A missing key reads as true, so the first call for a key returns true and writes false.
        // Every later call returns false until the key is removed or reset to true.
        boolean once = mmkv.getBoolean(key, true);
        if (once) {
            mmkv.putBoolean(key, false);
            return true;
        }
        return false;
    }

    /**
     * The KEY_ constants are entry names inside a store, not store IDs. The same key string can
     * hold unrelated values in different stores.
     */
    public static final String KEY_COMMUNITY_EDIT_FIRST_OPEN = "key_community_edit_first_open";

    public static final String KEY_COMMUNITY_EDIT_FIRSET_TIP = "key_community_edit_first_tip";

    public static final String KEY_PLAY_TIME_LAST_TIME = "key_play_time_last_time";
    public static final String KEY_PLAY_TIME_LAST_STATUS = "key_play_time_last_status";

    /**
     * The value ends with an underscore, like several other KEY_ values here.
     */
    public static final String KEY_IS_FIRST = "key_is_first_";

    // 当前玩的游戏
    public static final String KEY_CURRENT_ONCE_PLAY_TIME = "key_current_once_play_time_";

    // 用户点击过预约按钮的预约游戏列表
    public static final String KEY_APPOINTMENT_GAME_LIST = "key_appointment_game_list";

    // 悬浮球引导弹窗是否展示过
    public static final String KEY_IS_SHOW_FLOAT_BALL_GUIDE_FOR_GAME = "key_is_show_float_ball_guide_for_game";

    public static final String KEY_SAVE_CHECK_NEW_DEVICE_FLAG = "key_save_check_new_device_flag";

    public static final String KEY_SAVE_CHECK_DEVICE_FLAG = "key_save_check_device_flag";

    /**************lock 相关*****************/
    public static final String KEY_LOCK_IS_LOCAL_CONFIG = "key_lock_is_local_config";
    /**
     * The lock-related keys are declared together here. Nothing in this class reads them.
     */
    public static final String KEY_LOCK_LAST_VERSION_CODE = "key_lock_last_version_code";
    public static final String KEY_LOCK_IS_FIRST_INSTALL = "key_lock_is_first_install";
    public static final String KEY_LOCK_REQUEST_COUNT = "key_lock_request_count";
    public static final String KEY_LOCK_LOCATION_LON = "key_lock_location_lon";
    public static final String KEY_LOCK_LOCATION_LAT = "key_lock_location_lat";

    /**
     * ******* Libra *******
     */
    public static final String KEY_LIBRA_IS_LOCAL_CONFIG = "key_libra_is_local_config";
    /**
     * The value ends with an underscore, as KEY_IS_FIRST does.
     */
    public static final String KEY_LIBRA_ABTEST = "key_libra_abtest_";

    /**
     * 数据库内部key
     */
    // 广告
    public static final String KEY_DOWNLOAD_AD_FIRST_TIMESTAMP = "key_download_ad_first_timestamp";
    /**
     * These download-ad key names are only declared in this class.
     */
    public static final String KEY_DOWNLOAD_AD_LAST_TIMESTAMP = "key_download_ad_last_timestamp";
    public static final String KEY_DOWNLOAD_AD_LAST_COUNT = "key_download_ad_last_count";
    public static final String KEY_DOWNLOAD_AD_TOTAL_COUNT = "key_download_ad_total_count";

    /**
     * 首次安装的游戏包名
     */
    public static final String KEY_FIRST_INSTALL_GAME = "key_first_install_game_";
    /**
     * These two values, like KEY_FIRST_INSTALL_GAME, end with an underscore.
     */
    public static final String KEY_FIRST_SHOW_RECOMMEND_GAME = "key_first_show_recommend_game_";
    public static final String KEY_FIRST_LAUNCHER_GAME = "key_first_launcher_game_";
    public static final String KEY_SPACE_AUTO_CLEAR_LEVEL = "key_space_auto_clear_level";


    /**
     * The NPS key names are declared here. getNPSMMKV is the only accessor in this class for the
     * id_nps_data store.
     */
    public static final String KEY_NPS_LAST_VERSION = "key_nps_last_version";
    public static final String KEY_NPS_USE_DAYS = "key_nps_use_days";
    public static final String KEY_NPS_LAST_TIMESTAMP = "key_nps_last_timestamp";

    /**
     * 课程直播使用
     */
    // 跳转登录页的直播页URL
    public static final String KEY_BUY_LIVE_LAUNCH_WEB_URL = "buy_live_launch_web_url";
    // 登录后跳转直播页URL
    public static final String KEY_BUY_LIVE_JUMP = "buy_live_jump";
    // 抖音归因直播页的activity_id
    public static final String KEY_BUY_LIVE_ACTIVITY_ID = "buy_live_activity_id";

    public static final String KEY_BUY_LIVE_PARAMS = "buy_live_params";

    public static final String KEY_BUY_LIVE_TIME = "buy_live_time";

    // 登陆注册时间
    public static final String KEY_BUY_LIVE_REGISTER_TIME = "buy_live_register_time";

    // 登陆注册次数
    public static final String KEY_BUY_LIVE_COUNT = "buy_live_count";

    //分享弹窗已显示
    public static final String KEY_SHARE_POPUP_SHOW = "key_share_popup_show";

    public static final String KEY_SHARE_OPEN_DETAIL = "key_share_open_detail";

    public static final String KEY_SHARE_CSV = "key_share_csv";

    //快速启动关闭继续玩btn
    public static final String KEY_DISPATCH_CLICK_TIME = "key_dispatch_click_time";

    //用户中心首次打开
    public static final String KEY_USER_CENTER_FIRST_OPEN = "key_user_center_first_open";


    //获取短视频压缩包更新时间
    public static final String KEY_VIDEO_COMPRESS_APK_UPDATE_TIME = "key_video_compress_apk_update_time";

    //用户是否已经经过实名认证
    public static final String KEY_REAL_NAME_DOCKING = "key_real_name_docking";

    //玩家是否提交过规则
    public static final String KEY_REAL_NAME_CONDITION = "key_real_name_condition";

    // http 请求日志，打印到后台
    public static final String KEY_HTTP_REQUEST_LOG = "key_http_request_log";

    //打点日志记录
    public static final String KEY_ANALYTICS_LOG = "key_analytics_log";

    //快速启动引导弹窗展示次数(233home使用)
    public static final String KEY_GUIDE_SHOW_COUNT_FOR_233HOME = "key_guide_show_count_for_233home";

    /**
     * Declared here without a matching store accessor.
     */
    public static final String KEY_GAME_PACKAGE_TYPE = "key_game_package_type";

    /**
     * The value "key_live_flag" differs from the store ID "id_live_flag", so the two strings do
     * not collide even if this key is stored in that store.
     */
    public static final String KEY_LIVE_FLAG = "key_live_flag";

}
