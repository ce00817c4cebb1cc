/*
 * Integer priority values that module initialization steps are tagged with, kept as `public static
 * final` int constants, which Java inlines into callers at compile time, so changing one needs the
 * callers to be recompiled. Most share the private `DEFAULT` of 1000. The rest range from 100 up
 * to 60002, and several of those values are shared by more than one constant.
 */
package com.meta.shadow.library.config;

/**
 * 模块初始化优先级常量。
 */
public class InitPriority {
    /**
     * Changing `DEFAULT` moves every constant that names it, directly or through
     * `BASE_COMMON_INIT_PRIORITY`, but not the ones near the end written as the literal 1000.
     */
    private static final int DEFAULT = 1000;
    public static final int BASE_COMMON_INIT_PRIORITY = DEFAULT;
    public static final int META_APP_LIFE_INIT = DEFAULT;
    public static final int GEXIANG_INIT = DEFAULT;
    public static final int PERMISSION_INIT = DEFAULT;//申请权限
    public static final int REAL_NAME_INIT = DEFAULT;//实名制
    public static final int SPACE_INIT = DEFAULT;
    public static final int DOWNLOAD_AD_INIT = DEFAULT;
    public static final int WEB_HOTFIX_INTI = DEFAULT;//web热修复
    public static final int DEBUG_HELPER_BIND_PRIORITY = DEFAULT;
    /**
     * Tied to `DEFAULT` only through `BASE_COMMON_INIT_PRIORITY`, so it follows that constant if
     * it is ever given its own value; `SEND_ANALYTIC_HOST_INIT`, `ANALYTICS_NEW_USER_DEVICE` and
     * `TOGGLE_CONTROL_INIT` are linked the same way.
     */
    public static final int ANTI_INIT = BASE_COMMON_INIT_PRIORITY;//防盗
    public static final int YOUTHS_LIMIT_INIT = DEFAULT;//游戏防沉迷.
    public static final int APPOINTMENT = DEFAULT;//游戏预约
    public static final int VISIBILITY_ANALYTICS_INIT = DEFAULT;//view曝光上报
    public static final int GAME_ANALYTICS_INIT = DEFAULT;//游戏的上报
    public static final int BUGLY_INIT =DEFAULT;//bugly
    public static final int GAME_DETAIL_LOCK_URL_INTI = DEFAULT;//游戏详情地址锁

    //上报服务器域名
    public static final int SEND_ANALYTIC_HOST_INIT = BASE_COMMON_INIT_PRIORITY;
    public static final int ANALYTIC_SEND_DISPLAY_ADAPT = DEFAULT;
    public static final int GDT_ANALYTIC_INIT = DEFAULT;
    //新用户设备上报
    public static final int ANALYTICS_NEW_USER_DEVICE = BASE_COMMON_INIT_PRIORITY;
    //视觉上报新老旧数据的差异
    public static final int OLD_VISION_LOCAL_FILE_DIFF = DEFAULT;
    //客服
    public static final int CUSTOM_SERVICE_INIT = DEFAULT;
    //主进程里的上报
    public static final int MAIN_PROCESS_ANALYTICS = DEFAULT;
    //切换开关
    public static final int TOGGLE_CONTROL_INIT = BASE_COMMON_INIT_PRIORITY;

    /**
     * At 100, this and `IPC_INIT` are the lowest values in the class, ten times below `DEFAULT`.
     */
    public static final int QUIT_GAME_AD_INIT = 100;//退出游戏广告
    public static final int IPC_INIT = 100;//跨进程

    /**
     * 50000 is also `TD_INIT_PRIORITY`'s value, and 45000 is shared by `LOCK_CONTROLLER_INIT` and
     * `ANALYTICS_INIT_PRIORITY`, so these values alone do not tell those pairs apart.
     */
    public static final int HTTP_INIT_PRIORITY = 50000;

    public static final int USE_DAYS_INIT_PRIORITY = 44000; // 使用天数上报

    public static final int LOCK_CONTROLLER_INIT = 45000;//游戏锁

    public static final int ANALYTICS_INIT_PRIORITY = 45000;//基础上报的初始化

    public static final int TEA_INIT_PRIORITY = 55000;

    /**
     * `MODULE`, `DEVICE_OAID` and `CONFIG` all sit at 60000. The routing value 60000 - 1 = 59999
     * is just below them, while the looper monitor (60001) and `MATRIX` (60002) are just above.
     */
    public static final int MODULE_INIT_PRIORITY = 60000; // 模块初始化

    public static final int DEVICE_OAID_INIT_PRIORITY = 60000; // 初始化获取oaid

    public static final int CONFIG_INIT_PRIORITY = 60000;

    public static final int TD_INIT_PRIORITY = 50000; // touda初始化的优先级

    /**
     * Offsets from 10000 keep this small group distinct: rating is 10001, crash 10002 and
     * `NPS_INIT` 10010.
     */
    public static final int GAME_CRASH_INIT_PRIORITY = 10000 + 2; // 游戏crash

    public static final int GAME_RATING_INIT_PRIORITY = 10000 + 1; // 游戏小编评级

    public static final int ACTIVITY_OPEN_TIME_MILLS = DEFAULT;//页面打开时间

    public static final int NPS_INIT = 10000 + 10;


    /**
     * 路由初始化的优先级, 靠前
     */
    public static final int AROUTER_INIT_PRIORITY = 60000 - 1;

    public static final int MATRIX_INIT_PRIORITY = 60000 + 2;

    public static final int LOOPER_MONITOR_INIT_PRIORITY = 60000 + 1; // 主线程消息循环监控

    //对话框管理器
    public static final int DIALOG_MANAGER_INIT = 1000;

    /**
     * Written as the literal 1000 rather than `DEFAULT`, so these equal `DEFAULT` today but will
     * not follow a change to it; `DIALOG_MANAGER_INIT` just above is the same.
     */
    public static final int TOGGLE_OUTSIDE_INSTALL_INIT = 1000;//开关

    public static final int MOD_REQUEST_INIT = 1000;

    public static final int GET_CONFIG_TABLE = 1000;//获取配置表

    public static final int GAME_TEST_INIT_MESSAGE = 1000;//游戏测试服本地
}
