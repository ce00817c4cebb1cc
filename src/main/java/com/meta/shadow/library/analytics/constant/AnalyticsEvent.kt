/*
 * Defines the app's analytics events as named constants, so callers can pass a shared Event value
 * instead of writing event strings inline. Every entry is built the same way: two strings go to
 * the Event constructor. The first is a key, mostly snake_case with an event_ prefix. The second
 * is a Chinese description of when the event applies. Entries are grouped by feature area, such as
 * home page, game launch, lock-area checks, permissions, push, lifecycle, game space, download ads
 * and external installs. Nothing here sends or records an event; the file only defines values for
 * other code to use.
 */
package com.meta.shadow.library.analytics.constant

import com.meta.shadow.library.analytics.Event

/**
 * Being a Kotlin object, this has exactly one instance, and its vals are created together when the
 * object is first accessed, so each property is the same Event instance wherever it is read. Event
 * receives the key string, not the property name. Renaming a property therefore only affects
 * Kotlin callers, while editing a key string changes what every caller hands to Event at once.
 */
object AnalyticsEvent {

    /**
     * The key onStart is camelCase and has no event_ prefix, unlike most entries below. The
     * description says it is counted once per process start. Keep the exact spelling when editing,
     * since the string is all that tells this event apart from the others.
     */
    val EVENT_ON_START = Event("onStart", "X进程启动一次统计（打开233）")

    /**
     * Key app_time, described as time spent using the app as a whole. This is separate from
     * EVENT_PLAY_GAME below, which covers time playing games, and from EVENT_APP_LIFE_USE_TIME,
     * which covers a single usage segment.
     */
    val EVENT_APP_TIME = Event("app_time", "使用233App的时间")

    //用户本日单个游戏玩了超过n分钟
    val EVENT_GAME_DAILY_PLAY_TIME = Event("event_game_daily_play_time", "用户本日单个游戏玩了超过n分钟")

    /**
     * Key play_game, described as game play time. EVENT_GAME_DAILY_PLAY_TIME just above instead
     * marks a user passing n minutes on one game in a day. They are two distinct events, and
     * neither is built from the other here.
     */
    val EVENT_PLAY_GAME = Event("play_game", "玩游戏的时间")

    //首页分类顶部标签点击
    val EVENT_HOME_CATEGORY_TAG_CLICK = Event("event_home_category_tag_click", "首页分类顶部标签点击")

    //首页分类一级分类点击
    val EVENT_HOME_CATEGORY_ONE_LEVEL_CLICK = Event("event_home_category_one_level_click", "首页分类一级分类点击")

    //首页分类二级分类点击
    val EVENT_HOME_CATEGORY_TWO_LEVEL_CLICK = Event("event_home_category_two_level_click", "首页分类二级分类点击")

    //开始拉起游戏事件
    val EVENT_START_LAUNCH = Event("start_launch", "启动游戏")

    //开始拉起游戏事件
    val EVENT_START_LAUNCH_GAME = Event("event_start_launch_game", "开始拉起游戏")

    //拉起游戏事件埋点
    val EVENT_LAUNCH = Event("launch", "启动游戏的时间和状态")

    //拉起游戏成功
    val EVENT_LAUNCH_GAME_SUCCESS = Event("event_launch_game_success", "拉起游戏成功")

    //准备加载超级推荐位信息
    val EVENT_PRELOAD_SUPER_GAME = Event("event_preload_super_game", "准备加载推荐位信息")

    //检查我的游戏列表是否存在超级推荐位
    val EVENT_CHECK_MY_GAME_LIST_EXIST_SUPER_GAME = Event("event_check_my_game_list_exist_super_game", "检查我的游戏列表是否存在超级推荐位")

    //准备展示超级推荐位
    val EVENT_PRE_SHOW_SUPER_GAME = Event("event_pre_show_super_game", "准备展示超级推荐位")

    //展示超级推荐位失败(View不是展示状态)
    val EVENT_SHOW_SUPER_GAME_FAILED = Event("event_show_super_game_failed", "展示超级推荐位失败(View不是展示状态)")

    //打包器推荐游戏引导开始显示
    val EVENT_RECOMMEND_GAME_GUIDE_SHOW = Event("recommend_game_guide_show", "打包器推荐游戏引导开始显示")

    //点击打推荐游戏引导的-知道了
    val EVENT_RECOMMEND_GAME_GUIDE_CLICK_MY_GAME_KNOW_BTN = Event("recommend_game_click_my_game_know_btn", "点击打推荐游戏引导的-知道了")

    //点击最新游戏引导的-知道了
    val EVENT_RECOMMEND_GAME_GUIDE_CLICK_NEW_GAME_KNOW_BTN = Event("recommend_game_click_new_game_know_btn", "点击最新游戏引导的-知道了")

    //打包器推荐游戏引导结束
    val EVENT_RECOMMEND_GAME_GUIDE_DISMISS = Event("recommend_game_guide_dismiss", "打包器推荐游戏引导结束")

    //新增用于查找引导不出现问题(打点记录走到的位置)
    val EVENT_FIND_GUIDE_PROBLEM = Event("event_find_guide_problem", "新增用于查找引导不出现问题(打点记录走到的位置)")

    //主页推荐分类点击
    val EVENT_HOME_RECOMMEND_CATEGORY = Event("event_home_recommend_category", "主页推荐分类点击")

    //主页推荐分类展示
    val EVENT_HOME_RECOMMEND_CATEGORY_SHOW = Event("event_home_recommend_category_show", "主页推荐分类展示")

    //主页推荐游戏点击
    val EVENT_HOME_RECOMMEND_GAMES = Event("event_home_recommend_games", "主页推荐游戏点击")

    //主页推荐我玩过的游戏点击
    val EVENT_HOME_RECOMMEND_MY_GAMES = Event("event_home_recommend_my_games", "主页推荐我玩过的游戏点击")

    //主页推荐我玩过的游戏列表点击
    val EVENT_HOME_RECOMMEND_MY_GAMES_LIST = Event("event_home_recommend_my_games_list", "主页推荐我玩过的游戏列表点击")

    //主页推荐最近玩过点击
    val EVENT_HOME_RECOMMEND_RECENTLY = Event("event_home_recommend_recently", "主页推荐最近玩过点击")

    //所有游戏的icon展示100%都要发一次
    val ITEM_SHOW = Event("item_show", "所有游戏的icon展示100%都要发一次")

    //所有游戏的点击都要发
    val ITEM_CLICK = Event("item_click", "所有游戏的点击都要发")

    //下载完成
    val DOWNLOAD_FINISH = Event("download_finish", "下载完成")

    //开屏广告点击跳过
    val SPLASH_SKIP = Event("splash_skip", "开屏广告点击跳过")

    //开屏广告计时结束
    val SPLASH_TIME_OVER = Event("splash_time_over", "开屏广告计时结束")

    //买活渠道变更
    val EVENT_BUY_LIVE_CHANNEL_CHANGE = Event("reactivation_channel_change", "买活渠道变更")

    //拉活有效统计,进到网页或拿到uuid就发
    val EVENT_BUY_LIVE_UUID = Event("event_buy_live_uuid", "拉活有效统计,进到网页或拿到uuid就发")

    //拉活有效详细统计：进入主界面或信息拿全就发
    val EVENT_BUY_LIVE_ALL_INFO = Event("event_buy_live_all_info", "拉活有效详细统计：进入主界面或信息拿全就发")

    //拉活全统计,检测到被拉活就发送
    val EVENT_BUY_LIVE = Event("event_buy_live", "拉活全统计,检测到被拉活就发送")

    //发送开启回归活动
    val EVENT_BUY_LIVE_OPEN_ACTIVITY = Event("event_buy_live_open_activity", "发送开启回归活动")

    //承接方式跳转
    val EVENT_BUY_LIVE_JUMP = Event("event_buy_live_jump", "承接方式跳转")

    //拉活承接开屏网页
    val EVENT_BUY_LIVE_IN_WEB_URL = Event("event_buy_live_in_web_url", "拉活承接开屏网页")

    //出现授权弹窗
    val SHOW_PERMISSION_DIALOG = Event("show_permission_dialog", "出现授权弹窗")

    //点击开始授权
    val CLICK_REQUST_PERMISSION = Event("click_requst_permission", "点击开始授权")

    //点击关闭授权弹窗
    val CLICK_CLOSE_PERMISSION_DIALOG = Event("click_close_permission_dialog", "点击关闭授权弹窗")

    //授权展示
    val SHOW_REQUEST_PERMISSION = Event("show_request_permission", "权限展示")

    //是否允许权限
    val IS_ACCESS_PERMISSION = Event("is_access_permission", "是否允许权限")

    //推荐页面展示item
    val FEED_ITEM_SHOW = Event("feed_item_show", "推荐页面展示item")

    //推荐页面点击item
    val FEED_ITEM_CLICK = Event("feed_item_click", "推荐页面点击item")


    //由推荐feed进入游戏点击开始游戏按钮
    val EVENT_CLICK_RECOMMEND_FEED_GAME_PLAY = Event("event_click_recommend_feed_game_play", "由推荐feed进入游戏点击开始游戏按钮")

    //由推荐feed进入游戏点击开始玩游戏的时长
    val EVENT_RECORD_RECOMMEND_FEED_GAME_PLAY_TIME = Event("event_record_recommend_feed_game_play_time", "由推荐feed进入游戏点击开始玩游戏的时长")

    //个像初始化成功
    val EVENT_GEXIANG_INIT_SUCCESS = Event("event_gexiang_init_success", "个像初始化成功")

    //个像初始化失败
    val EVENT_GEXIANG_INIT_FAIL = Event("event_gexiang_init_fail", "个像初始化失败")

    //个像上传数据成功
    val EVENT_GEXIANG_UPLOAD_DATA_SUCCESS = Event("event_gexiang_upload_data_success", "个像上传数据成功")

    //个像上传数据失败
    val EVENT_GEXIANG_UPLOAD_DATA_FAIL = Event("event_gexiang_upload_data_fail", "个像上传数据失败")

    // 锁区重构-是否可以请求后台
    val EVENT_LOCK_CHECK_REQUEST = Event("event_lock_check_request", "锁区重构-是否可以请求后台")

    // 锁区重构-请求后台是否成功
    val EVENT_LOCK_SERVER_CHECK = Event("event_lock_server_check", "锁区重构-请求后台是否成功")

    // 锁区重构-申请权限是否获得
    val EVENT_LOCK_REQUEST_PERMISSION = Event("event_lock_request_permission", "锁区重构-申请权限是否获得")

    // 控制中枢-第一次安装
    val EVENT_LOCK_FIRST_INSTALL = Event("event_lock_first_install", "控制中枢-第一次安装")

    // 控制中枢-版本升级安装
    val EVENT_LOCK_UPGRADE_INSTALL = Event("event_lock_upgrade_install", "控制中枢-版本升级安装")

    // 控制中枢-是否需要权限
    val EVENT_LOCK_PERMISSION = Event("event_lock_permission", "控制中枢-是否需要权限")

    // 控制中枢-定位结果
    val EVENT_LOCK_LOCATION_RESULT = Event("event_lock_location_result", "控制中枢-定位结果")

    // 控制中枢-请求成功要更新数据库
    val EVENT_LOCK_NEED_UPDATE = Event("event_lock_need_update", "控制中枢-请求成功要更新数据库")

    // 控制中枢-更新数据库后的数据
    val EVENT_LOCK_AFTER_UPDATE = Event("event_lock_after_update", "控制中枢-更新数据库后的数据")

    // 底栏锁区是否命中
    val EVENT_LOCK_IS_HIT = Event("event_lock_is_hit", "底栏锁区是否命中")

    // 底栏是否锁区
    val EVENT_IS_LOCK_NEW = Event("event_isLockNew", "底栏是否锁区")

    // 底栏更新后
    val EVENT_AFTER_UPDATE_TAB = Event("event_after_update_tab", "底栏更新后")

    //用户登录成功
    val EVENT_USER_LOGIN_SUCCESS = Event("event_user_login_success", "用户登录成功")

    //用户点击微信登录
    val EVENT_USER_LOGIN_WECHAT = Event("event_user_login_wechat", "用户点击微信登录")

    //用户点击稍后再说
    val EVENT_USER_LOGIN_SKIP = Event("event_user_login_skip", "用户点击稍后再说")

    //用户点击FaceBook登录
    val EVENT_USER_LOGIN_FACEBOOK = Event("event_user_login_facebook", "用户点击FaceBook登录")

    //App主进程启动
    val EVENT_MAIN_PROCESS_START = Event("event_main_process_start", "App主进程启动")

    //用户已安装应用列表
    val EVENT_INSTALLED_PKG_LIST = Event("event_installed_pkg_list", "用户已安装应用列表")

    //第一次5秒后自动跳过
    val EVENT_FIRST_SKIP = Event("event_first_skip", "第一次5秒后自动跳过")

    //第二次5秒后自动跳过
    val EVENT_SECOND_SKIP = Event("event_second_skip", "第二次5秒后自动跳过")

    //大量游戏引导出现
    val EVENT_GAME_LIST_GUIDE_SHOW = Event("event_game_list_guide_show", "大量游戏引导出现")

    //自动点击大量游戏引导
    val EVENT_GAME_LIST_GUIDE_AUTO_CLICK = Event("event_game_list_guide_auto_click", "自动点击大量游戏引导")

    //我的游戏引导出现
    val EVENT_MY_GAME_GUIDE_SHOW = Event("event_my_game_guide_show", "我的游戏引导出现")

    //自动点击我的游戏引导
    val EVENT_MY_GAME_GUIDE_AUTO_CLICK = Event("event_my_game_guide_auto_click", "自动点击我的游戏引导")

    //点击我的游戏打开详情页
    val EVENT_MY_GAME_GUIDE_CLICK_DETAIL = Event("event_my_game_guide_click_detail", "点击我的游戏打开详情页")

    //点击推荐列表引导空白跳过
    val EVENT_RECOMMEND_GUIDE_SKIP = Event("event_recommend_guide_skip", "点击推荐列表引导空白跳过")

    //首页搜索按钮埋点
    val EVENT_HOME_SEARCH = Event("event_home_search", "首页搜索按钮埋点")

    //点击首页233icon
    val EVENT_HOME_233_ICON = Event("event_home_233_icon", "点击首页233icon")

    //Web游戏详情页打开失败进入Native
    val EVENT_WEB_GAME_DETAIL_FAILED = Event("event_web_game_detail_failed", "Web游戏详情页打开失败进入Native")


    /*
     *发现统计相关
      * */

    //Web网页加载速度统计
    val EVENT_WEB_LOAD = Event("event_web_load", "Web加载速度统计")

    //Web错误统计，url地址，code错误代码
    val EVENT_WEB_ERROR = Event("event_web_error", "Web错误统计，url地址，code错误代码")

    //页面访问统计
    val EVENT_ANALYTICS_VISIBLE = Event("event_analytics_visible", "页面访问统计")

    //页面时长统计
    val EVENT_ANALYTICS_DURATION = Event("event_analytics_duration", "页面时长统计")

    //Web页面URL时长统计
    val EVENT_ANALYTICS_WEB_URL_DURATION = Event("event_analytics_web_url_duration", "Web页面URL时长统计")

    //首页onPause时的滚动深度
    val EVENT_HOME_PAUSE_SCROLL_DEPTH = Event("event_home_pause_scroll_depth", "首页onPause时的滚动深度")

    /*
     *下载引导弹窗相关
     */

    //磁盘空间满弹窗出现
    val EVENT_DISK_FULL_NOTICE_DIALOG_SHOW = Event("event_disk_full_notice_dialog_show", "磁盘空间满弹窗出现")

    //获取系统内存
    val EVENT_DISK_FULL_RECORD_SIZE = Event("event_disk_full_record_size", "获取系统内存")

    //内存0，但是可以写文件
    val EVENT_DISK_FULL_ZERO_CAN_WRITE = Event("event_disk_full_zero_can_write", "内存0，但是可以写文件")

    /**
     * This is the last entry of the disk-full group that begins with the notice dialog; its
     * description says there is not enough disk space to download this game. It records a
     * different outcome from EVENT_DISK_FULL_ZERO_CAN_WRITE, whose description covers space
     * reading as zero while a file can still be written.
     */
    val EVENT_DISK_FULL_CANNOT_DOWNLOAD = Event("event_disk_full_cannot_download", "磁盘空间不足不能下载此游戏")

    /*
     ***********************实名认证相关 start*************
     */

    //实名认证结果
    val EVENT_REAL_NAME_RESULT = Event("event_real_name_result", "实名认证结果")

    //实名认证弹窗按钮点击
    val EVENT_REAL_NAME_BTN_CLICK = Event("event_real_name_btn_click", "实名认证弹窗按钮点击")

    //实名认证首页按钮点击
    val EVENT_REAL_NAME_HOME_CLICK = Event("event_real_name_home_click", "实名认证首页按钮点击")

    //实名认证，弹窗展示
    val EVENT_REAL_NAME_DIALOG_SHOW = Event("event_real_name_dialog_show", "实名认证，弹窗展示")

    /*
     ***********************实名认证相关 end****************
     */

    /*
     ***********************调研相关 start*****************
     */
    val EVENT_NPS_RESULT_SCORE = Event("event_nps_result_score_a", "满意度调查，打分结果")

    /**
     * Pairs with EVENT_NPS_RESULT_SCORE: this one for the satisfaction survey dialog being shown,
     * that one for the score given. Both keys end in _a although the property names do not. Keys
     * here cannot be rebuilt from property names, so search for the string itself when tracing
     * where an event is used.
     */
    val EVENT_NPS_DIALOG_SHOW = Event("event_nps_dialog_show_a", "满意度调查，展示弹窗")

    /*
     ***********************调研相关 end********************
     */

    val EVENT_PERMISSION_USER_PERMISSION_DETAIL = Event("event_permission_user_permission_detail", "权限统计-统计用户已有权限和没有权限")

    //第一次打开app
    val EVENT_NEW_USER_LAUNCH = Event("event_new_user_launch", "第一次打开app")

    //233启动时间,bootCostTime启动时长毫秒
    val EVENT_APP_BOOT_COST_TIME = Event("event_app_boot_cost_time", "233启动时间,bootCostTime启动时长毫秒")

    //游戏库-点击返回顶部按钮
    val EVENT_GAME_LIBRARY_CLICK_GO_TOP_BUTTON = Event("event_game_library_click_go_top_button", "游戏库-点击返回顶部按钮")

    //游戏库-出现返回顶部按钮
    val EVENT_GAME_LIBRARY_GO_TOP_SHOW = Event("event_game_library_go_top_show", "游戏库-返回顶部按钮展示")

    //游戏库-点击被选中的游戏库
    val EVENT_GAME_LIBRARY_RESELECT_TAB = Event("event_game_library_reselect_tab", "游戏库-再次选择游戏库tab")

    //首页-点击返回顶部按钮
    val EVENT_HOME_RECOMMEND_CLICK_GO_TOP_BUTTON = Event("event_home_recommend_click_go_top_button", "首页推荐-点击返回顶部按钮")

    //首页-出现返回顶部按钮
    val EVENT_HOME_RECOMMEND_GO_TOP_SHOW = Event("event_home_recommend_go_top_show", "首页推荐-返回顶部按钮展示")

    //点击被选中的首页tab
    val EVENT_HOME_RECOMMEND_RESELECT_TAB = Event("event_home_recommend_reselect_tab", "首页推荐-再次选择首页tab")

    //首页-下拉刷新
    val EVENT_HOME_RECOMMEND_PULL_REFRESH = Event("event_home_recommend_pull_refresh", "首页推荐-下拉刷新")

    // 点击跳过
    val EVENT_SELECT_IGNORE = Event("event_select_ignore", "跳过")

    // 刷测性别年龄弹框出现
    val EVENT_SELECT_DIALOG_SHOW = Event("event_select_dialog_show", "弹框页面出现")

    // 选择性别
    val EVENT_SELECT_SEX = Event("event_select_sex", "选择性别")

    // 点击性别
    val EVENT_CLICK_SEX = Event("event_click_sex", "点击性别")

    // 选择性别,第二天恢复成原来的
    val EVENT_SELECT_SEX_REVERT = Event("event_select_sex_revert", "选择性别,第二天恢复成原来的")

    // 选择年龄
    val EVENT_SELECT_AGE = Event("event_select_age", "选择年龄")

    // 点击年龄
    val EVENT_CLICK_AGE = Event("event_click_age", "点击年龄")

    // ---------PUSH--------------
    // 点击了新推送
    val EVENT_CLICK_PUSH_NEW = Event("click_push_new", "点击了新推送")

    // 收到新推送了
    val EVENT_RECEIVE_PUSH_NEW = Event("receive_push_new", "收到新推送了")

    // 新推送显示出来了
    val EVENT_SHOW_PUSH_NEW = Event("show_push_new", "新推送显示出来了")

    // 收到了透传消息
    val EVENT_RECEIVE_BREAK_NEWS = Event("receive_break_news", "收到了透传消息")

    // 透传通知栏点击
    val CLICK_BREAK_NEWS_NOTIFICATION = Event("click_break_news_notification", "透传通知栏点击")

    // 展示透传通知栏
    val EVENT_SHOW_BREAK_NEWS_NOTIFICATION = Event("show_break_news_notification", "展示透传通知栏")

    // 游戏详情页gameId打开详情页
    val EVENT_GO_GAME_DETAIL_BY_GAME_ID = Event("event_go_game_detail_by_game_id", "游戏详情页gameId打开详情页")

    // 游戏详情页gameId打开详情页失败
    val EVENT_GO_GAME_DETAIL_BY_GAME_ID_FAIL = Event("event_go_game_detail_by_game_id_fail", "游戏详情页gameId打开详情页失败")

    /*
    *********************下载检测、接口超时 start*********************
    */

    // 下载bug检测
    val EVENT_DOWNLOAD_BUG = Event("event_download_bug", "下载bug检测")

    // 接口错误统计
    val EVENT_URL_ERROR = Event("event_url_error", "接口错误统计")

    // 接口超时统计
    val EVENT_URL_DELAY_ERROR = Event("event_url_delay_error", "接口超时统计")

    /*
     *********************下载检测、接口超时 end***********************
     */

    /**
     * 生命周期相关的统计
     */
    val EVENT_APP_LIFE_APPLICATION_CREATED = Event("event_app_life_application_created", "进程创建")

    /**
     * The lifecycle entries from here to EVENT_APP_LIFE_GAME_SESSION all share the event_app_life_
     * key prefix. This one is described as page creation, the page-level counterpart of
     * EVENT_APP_LIFE_APPLICATION_CREATED, which is described as process creation.
     */
    val EVENT_APP_LIFE_ACTIVITY_CREATED = Event("event_app_life_activity_created", "页面创建")

    /**
     * Described as the page being shown, and paired with EVENT_APP_LIFE_ACTIVITY_PAUSED for the
     * page pausing. The names match the Android activity states resumed and paused.
     */
    val EVENT_APP_LIFE_ACTIVITY_RESUMED = Event("event_app_life_activity_resumed", "页面展示")

    /**
     * Described as the page pausing. Its key ends in paused, while the destroy entry below ends in
     * destroy rather than destroyed, so the key suffixes in this block do not share one form.
     */
    val EVENT_APP_LIFE_ACTIVITY_PAUSED = Event("event_app_life_activity_paused", "页面暂停")

    /**
     * The key ends in destroy, not destroyed. When matching this event elsewhere, copy this exact
     * string instead of deriving it from the created, resumed and paused keys.
     */
    val EVENT_APP_LIFE_ACTIVITY_DESTROY = Event("event_app_life_activity_destroy", "页面销毁")

    /**
     * Described as the app going to the background. It is the app-wide state change, unlike
     * EVENT_APP_LIFE_ACTIVITY_PAUSED, which concerns a single page, and it pairs with
     * EVENT_APP_LIFE_ON_FOREGROUND for the opposite transition.
     */
    val EVENT_APP_LIFE_ON_BACKGROUND = Event("event_app_life_on_background", "进入后台")

    /**
     * Described as the app coming back to the foreground, the reverse transition of
     * EVENT_APP_LIFE_ON_BACKGROUND just above.
     */
    val EVENT_APP_LIFE_ON_FOREGROUND = Event("event_app_life_on_foreground", "进入前台")

    /**
     * First of four page-level entries for how a page stops being in front: the back key here,
     * then the Home key, the recent-apps key and the screen turning off.
     */
    val EVENT_APP_LIFE_ACTIVITY_BACK_PRESSED = Event("event_app_life_activity_back_pressed", "页面点击返回")

    /**
     * Described as the Home key pressed on a page. It names the key that was pressed, whereas
     * EVENT_APP_LIFE_ON_BACKGROUND names the resulting app state, so the two can describe the same
     * moment under different keys.
     */
    val EVENT_APP_LIFE_ACTIVITY_HOME_KEY_PRESSED = Event("event_app_life_activity_home_key_pressed", "页面点击Home键")

    /**
     * Described as the recent-apps key pressed on a page. Its key spells out recent_apps in full,
     * the same words as the property name.
     */
    val EVENT_APP_LIFE_ACTIVITY_RECENT_APPS_PRESSED = Event("event_app_life_activity_recent_apps_pressed", "页面点击RecentApps键")

    /**
     * Described as the screen turning off while a page is shown. It is the only entry in this
     * block tied to the display rather than to a key press or a page or app state change.
     */
    val EVENT_APP_LIFE_ACTIVITY_SCREEN_OFF = Event("event_app_life_activity_screen_off", "页面屏幕熄灭")

    /**
     * Described as the usage duration of one segment. This is narrower than the whole-app
     * EVENT_APP_LIFE_APP_SESSION and the single-game EVENT_APP_LIFE_GAME_SESSION that follow.
     */
    val EVENT_APP_LIFE_USE_TIME = Event("event_app_life_use_time", "片段使用时长")

    /**
     * Described as the session of the entire app. EVENT_APP_TIME near the top also describes app
     * usage time but has a different key, so the two are not interchangeable.
     */
    val EVENT_APP_LIFE_APP_SESSION = Event("event_app_life_app_session", "整个app的session")

    /**
     * Described as the session of a single game. It closes the lifecycle block; the game-detail
     * entries after it no longer use the event_app_life_ prefix.
     */
    val EVENT_APP_LIFE_GAME_SESSION = Event("event_app_life_game_session", "单独游戏的session")

    //游戏详情页-tab点击
    val EVENT_GAME_DETAIL_CLICK_TAB = Event("event_game_detail_click_tab", "游戏详情页-tab点击")

    //游戏详情页-描述点击
    val EVENT_GAME_DETAIL_CLICK_DESC_MORE = Event("event_game_detail_click_desc_more", "游戏详情页-描述点击")

    //游戏详情页-搜索点击
    val Event_GAME_DETAIL_CLICK_SEARCH = Event("event_game_detail_click_search", "游戏详情页-搜索点击")

    //游戏详情页-web页面报错
    val EVENT_GAME_DETAIL_WEB_URL_ERROR = Event("event_game_detail_web_url_error", "游戏详情页-web页面报错")

    //游戏详情页-更新或预约游戏展示
    val EVENT_GAME_DETAIL_UPDATE_OR_SUBSCRIBE_UI_SHOW = Event("event_game_detail_update_or_subscribe_ui_show", "预约或更新游戏展示")

    //游戏详情页-预约点击
    val EVENT_GAME_DETAIL_SUBSCRIBE_CLICK = Event("event_game_detail_subscribe_click", "预约点击")

    //游戏详情页-取消预约点击
    val EVENT_GAME_DETAIL_CANCEL_SUBSCRIBE_CLICK = Event("event_game_detail_cancel_subscribe_click", "取消预约点击")

    //游戏详情页-预约弹框展示
    val EVENT_YUYUE_MASKSHOW = Event("event_yuyue_maskshow", "预约弹窗展示")

    //游戏详情页-预约弹框展示(预约成功)
    val EVENT_YUYUE_SUCCESS = Event("event_yuyue_success", "预约弹窗输入手机号预约成功")

    //游戏详情页-预约弹框展示(预约失败)
    val EVENT_GAME_DETAIL_SUBSCRIBE_FAILED = Event("event_game_detail_subscribe_failed", "预约弹窗输入手机号预约失败")

    //游戏详情页-无手机号预约成功
    val EVENT_GAME_DETAIL_SUBSCRIBE_SUCCEED_WITHOUT_PHONE =
        Event("event_game_detail_subscribe_succeed_without_phone", "预约弹窗无手机号预约成功")

    //游戏详情页-无手机号预约失败
    val EVENT_GAME_DETAIL_SUBSCRIBE_FAILED_WITHOUT_PHONE =
        Event("event_game_detail_subscribe_failed_without_phone", "预约弹窗无手机号预约失败")

    //游戏详情页-取消预约成功
    val EVENT_GAME_DETAIL_CANCEL_SUBSCRIBE_SUCCEED = Event("event_game_detail_cancel_subscribe_succeed", "取消预约成功")

    //游戏详情页-取消预约失败
    val EVENT_GAME_DETAIL_CANCEL_SUBSCRIBE_FAILED = Event("event_game_detail_cancel_subscribe_failed", "取消预约失败")

    /*---*****************************搜索tab******************************---*/
    //动态搜索tab左侧分类页面
    val EVENT_CLICK_SEARCH_TAB_TITLE = Event("click_search_tab_game_title", "点击左侧分类")

    //动态搜索tab右侧推荐更多
    val EVENT_CLICK_SEARCH_TAB_GAME_MORE = Event("click_search_tab_game_more", "点击右侧更多")
    /*---*****************************搜索tab******************************---*/

    /*游戏空间，用于统计游戏空间相关事件*/
    //点击游戏item进入详情页事件统计
    val EVENT_WORKSPACE_CLICK_ITEM_GOTO_DETAIL = Event("event_workspace_click_item_goto_detail", "点击我的游戏item进入详情页")

    //点击游戏item开始玩游戏统计
    val EVENT_WORKSPACE_CLICK_ITEM_PLAY_GAME = Event("event_workspace_click_item_play_game", "点击我的游戏item玩游戏")


    //游戏空间删除游戏悬浮停点击统计
    val EVENT_WORKSPACE_CLICK_DELETE_GAME = Event("event_workspace_click_delete_game", "空间管理游戏删除")

    //游戏空间列表编辑和非非编辑编辑状态点击单个游戏一键删除点击统计
    val EVENT_WORKSPACE_CLICK_DELETEALL = Event("event_workspace_click_item_delete_all_game", "一键删除")

    //游戏空间删除全选按钮点击统计
    val EVENT_WORKSPACE_CLICK_DELETE_ALL_BUTTON = Event("event_workspace_click_delete_all_button", "全选按钮点击")

    //游戏空间删除排序按钮点击统计
    val EVENT_WORKSPACE_CLICK_SORT_BUTTON = Event("event_workspace_click_sort_button", "排序按钮点击")

    //游戏空间删除排序按钮点击后并选择排序选项统计
    val EVENT_WORKSPACE_CLICK_SORT_TYPE = Event("event_workspace_click_sort_type", "排序点击后选择排序")

    //游戏空间删除确认弹窗展示统计
    val EVENT_WORKSPACE_CLICK_DIALOG_SHOW = Event("event_workspace_click_delete_dialog_show", "删除确认弹窗展示")

    //游戏空间删除确认弹窗点击确定统计
    val EVENT_WORKSPACE_CLICK_DIALOG_SURE = Event("event_workspace_click_delete_dialog_sure", "删除确认弹窗点击")

    //游戏空间删除确认弹窗点击取消统计
    val EVENT_WORKSPACE_CLICK_DIALOG_CANCEL = Event("event_workspace_click_delete_dialog_cancel", "删除确认弹窗取消")
    /*游戏空间，用于统计游戏空间相关事件*/


    //我的登录
    val EVENT_USER_CLICK_LOGIN = Event("event_user_click_login", "我的界面点击登录")

    //我的客服
    val EVENT_USER_CLICK_SERVICE = Event("event_user_click_service", "我的界面点击客服")

    //游戏空间
    val EVENT_USER_CLICK_WORKSPACE = Event("event_user_click_workspace", "我的界面点击空间管理")

    //右上角侧边栏
    val EVENT_USER_CLICK_MENUE = Event("event_user_click_menue", "我的界面点击侧边栏")

    //游戏空间
    val EVENT_USER_SETTING_CLICK_WORKSPACE = Event("event_user_setting_click_workspace", "设置界面点击空间管理")

    /**
     * Starts the entries for the tools version of the My page, each marked by the of_tools segment
     * in its key. They parallel EVENT_USER_CLICK_LOGIN and EVENT_USER_CLICK_SERVICE above, which
     * the descriptions place on the regular My page, so the same kind of tap carries a different
     * key in each version.
     */
    val EVENT_USER_OF_TOOLS_CLICK_LOGIN = Event("event_user_of_tools_click_login", "我的工具版-点击登录")

    /**
     * Described as tapping customer service on the tools-version My page. Its regular-page
     * counterpart is EVENT_USER_CLICK_SERVICE, which has a different key string.
     */
    val EVENT_USER_OF_TOOLS_CLICK_SERVICE = Event("event_user_of_tools_click_service", "我的工具版-点击客服")

    /**
     * Described as tapping settings on the tools-version My page. The regular My page entries
     * above have no settings tap of their own. The nearest is EVENT_USER_SETTING_CLICK_WORKSPACE,
     * which is described as a tap inside the settings screen.
     */
    val EVENT_USER_OF_TOOLS_CLICK_SETTING = Event("event_user_of_tools_click_setting", "我的工具版-点击设置")

    /**
     * Described as tapping the icon on the tools-version My page. It pairs with
     * EVENT_USER_OF_TOOLS_SHOW_ICON just below, which is described as the icon being displayed.
     */
    val EVENT_USER_OF_TOOLS_CLICK_ICON = Event("event_user_of_tools_click_icon", "我的工具版-点击icon")

    /**
     * Described as the icon being displayed. It ends the tools-version group; the automatic game
     * deletion entries that follow use an event_auto_clear_ key prefix instead.
     */
    val EVENT_USER_OF_TOOLS_SHOW_ICON = Event("event_user_of_tools_show_icon", "我的工具版-显示icon")

    /* 自动删除游戏打点统计 */
    //自动删除游戏成功
    val EVENT_AUTO_CLEAR_DELETE_SUCCESS = Event("event_auto_clear_delete_success", "自动删除游戏成功")

    //退出游戏后检测占用空间
    val EVENT_AUTO_CLEAR_CHECK_SPACE = Event("event_auto_clear_check_space", "退出游戏后检测占用空间")

    //最少保留一款游戏
    val EVENT_AUTO_CLEAR_RETAIN_ONE = Event("event_auto_clear_retain_one", "最少保留一款游戏")
    /* 自动删除游戏打点统计 */

    /*游戏下载广告metrics指标&事件统计*/
    val EVENT_DOWNLOAD_AD_TRIGGER = Event("event_download_ad_trigger", "触发游戏下载广告")

    /**
     * Described as loading the game download ad. It follows EVENT_DOWNLOAD_AD_TRIGGER, described
     * as the ad being triggered, so the group reads as trigger, load, then play success or
     * failure.
     */
    val EVENT_DOWNLOAD_AD_LOAD = Event("event_download_ad_load", "加载游戏下载广告")

    /**
     * Described as the download ad playing successfully. EVENT_DOWNLOAD_AD_PLAY_FAILED below is
     * its failure counterpart, with its own key.
     */
    val EVENT_DOWNLOAD_AD_PLAY_SUCCESS = Event("event_download_ad_play_success", "播放游戏下载广告成功")

    /**
     * Described as the download ad failing to play, the failure case paired with
     * EVENT_DOWNLOAD_AD_PLAY_SUCCESS just above.
     */
    val EVENT_DOWNLOAD_AD_PLAY_FAILED = Event("event_download_ad_play_failed", "播放游戏下载广告失败")

    /**
     * Described as the skip button tapped on the ad playback screen. This and the next two entries
     * name that same screen in their descriptions and differ only in the control tapped.
     */
    val EVENT_DOWNLOAD_AD_SKIP = Event("event_download_ad_skip", "广告播放界面-跳过按钮点击")

    /**
     * Described as the download button tapped on the ad playback screen. It is unrelated to
     * DOWNLOAD_FINISH near the top, which is described as a finished game download and has no ad
     * prefix.
     */
    val EVENT_DOWNLOAD_AD_CLICK = Event("event_download_ad_click", "广告播放界面-下载点击")

    /**
     * Described as the close button tapped on the ad playback screen, the third of the three
     * control taps alongside skip and download.
     */
    val EVENT_DOWNLOAD_AD_CLOSE = Event("event_download_ad_close", "广告播放界面-关闭点击")

    /**
     * Described as how long the download ad played. Unlike the tap entries around it, its
     * description names a duration rather than a single action.
     */
    val EVENT_DOWNLOAD_AD_DURATION = Event("event_download_ad_duration", "下载游戏广告播放时长")

    /**
     * Described as the download ad playing to the end. It has a separate key from
     * EVENT_DOWNLOAD_AD_PLAY_SUCCESS, described as the ad playing successfully, so the two are not
     * one event under two names.
     */
    val EVENT_DOWNLOAD_AD_FINISH = Event("event_download_ad_finish", "游戏下载广告播放完成")

    /**
     * Described as the pause button tapped while the download ad plays. It is the last entry
     * before the closing marker of the download ad group, and the external install entries follow.
     */
    val EVENT_DOWNLOAD_AD_PAUSE = Event("event_download_ad_pause", "游戏下载广告点击暂停按钮")
    /*游戏下载广告metrics指标&事件统计*/

    /*外链游戏下载、安装相关上报*/
    /** 外链安装游戏第一步：点击开始游戏 */
    val OUTSIDE_CLICK_START = Event("outside_click_start", "需要外部安装的游戏-开始游戏点击")

    /** 外链安装游戏第二步：开始下载 */
    val OUTSIDE_DOWNLOAD_START = Event("outside_download_start", "外部下载开始")

    /** 外链安装游戏第三步：下载成功 */
    val OUTSIDE_DOWNLOAD_FINISH = Event("outside_download_finish", "外部下载完成")

    /** 外链安装游戏第四步：拉起安装 */
    val OUTSIDE_DOWNLOAD_INSTALL = Event("outside_download_install", "外部下载拉起安装")

    /** 外链安装游戏第五步：安装完成 */
    val OUTSIDE_DOWNLOAD_INSTALL_FINISH = Event("outside_download_install_finish", "外部下载安装完成")

    /** 外链安装游戏第六步：拉起游戏 */
    val OUTSIDE_DOWNLOAD_PLAY = Event("outside_download_play", "外部下载拉起游戏")

    /** 外链安装游戏失败 */
    val OUTSIDE_DOWNLOAD_FAIL = Event("outside_download_fail", "外部下载失败")

    /** 申请使用应用信息权限 */
    val OUTSIDE_REQUEST_USAGE_PERMISSION = Event("outside_request_usage_permission", "点击游戏详情页请求使用应用信息权限")

    /** 申请使用应用信息权限结果 */
    val OUTSIDE_REQUEST_USAGE_RESULT = Event("outside_request_usage_result", "请求应用使用信息权限结果")

    /** 用户使用应用信息 */
    val OUTSIDE_APP_USAGE_INFOS = Event("outside_app_usage_infos", "用户应用使用情况")

    /** 用户使用应用信息异常 */
    val OUTSIDE_APP_USAGE_INFOS_ERROR = Event("outside_app_usage_infos_error", "用户应用使用情况_发送失败")

    /*外链游戏下载、安装相关上报*/

    //x5初始化结果
    val EVENT_X5_WEB_INIT_VIEW_RESULT = Event("event_x5_web_init_view_result", "x5初始化结果")

    //手动滑动首页tab埋点
    val EVENT_MANUAL_SLIDE_HOME_TAB = Event("event_manual_slide_home_tab", "手动滑动首页tab埋点")

    /*首页播放视频埋点*/
    //首页播放视频播放时长
    val EVENT_HOME_PLAYER_DURATION = Event("event_home_player_duration", "首页播放视频播放时长")

    //首页播放视频开始播放
    val EVENT_HOME_PLAYER_START = Event("event_home_player_start", "首页播放视频开始播放")

    //首页播放视频转圈
    val EVENT_HOME_PLAYER_ON_BUFFERING_START = Event("event_home_player_on_buffering_start", "首页播放视频转圈")

    //首页播放视频显示控件
    val EVENT_HOME_PLAYER_SHOW_CONTROL = Event("event_home_player_show_control", "首页播放视频显示控件")

    //首页播放视频隐藏控件
    val EVENT_HOME_PLAYER_HIDE_CONTROL = Event("event_home_player_hide_control", "首页播放视频隐藏控件")

    //首页播放视频暂停
    val EVENT_HOME_PLAYER_PAUSE = Event("event_home_player_pause", "首页播放视频暂停")

    //首页播放视频继续播放
    val EVENT_HOME_PLAYER_RESUME = Event("event_home_player_resume", "首页播放视频继续播放")

    //首页播放视频进度条拖动
    val EVENT_HOME_PLAYER_SEEK = Event("event_home_player_seek", "首页播放视频进度条拖动")

    //首页播放视频打开声音
    val EVENT_HOME_PLAYER_OPEN_VOLUME = Event("event_home_player_open_volume", "首页播放视频打开声音")

    //首页播放视频关闭声音
    val EVENT_HOME_PLAYER_CLOSE_VOLUME = Event("event_home_player_close_volume", "首页播放视频关闭声音")

    //点击首页233icon进入学习模式
    val EVENT_HOME_233_ICON_INTO_STUDYMODEL = Event("event_home_233_icon_into_studymodel", "点击首页233icon进入学习模式")

    //点击学习乐园233icon退出学习模式
    val EVENT_STUDYMODEL_233_ICON = Event("event_studymodel_233_icon", "点击学习乐园233icon退出学习模式")

    //点击学习乐园切换按钮退出学习模式
    val EVENT_STUDYMODEL_CHANGE_ICON = Event("event_studymodel_change_icon", "点击学习乐园切换按钮退出学习模式")

    //返回键退出学习模式
    val EVENT_STUDYMODEL_BACKPRESSED = Event("event_studymodel_backpressed", "返回键退出学习模式")

    //开启学习模式引导出现
    val EVENT_OPEN_STUDYMODEL_GUID_SHOW = Event("event_open_studymodel_guid_show", "开启学习模式引导出现")

    //开启学习模式引导通过
    val EVENT_OPEN_STUDYMODEL_GUID_PASS = Event("event_open_studymodel_guid_pass", "开启学习模式引导通过")

    //关闭学习模式引导出现
    val EVENT_CLOSE_STUDYMODEL_GUID_SHOW = Event("event_close_studymodel_guid_show", "关闭学习模式引导出现")

    //关闭学习模式引导通过
    val EVENT_CLOSE_STUDYMODEL_GUID_PASS = Event("event_close_studymodel_guid_pass", "关闭学习模式引导通过")

    /*****************推荐调查2*****/
    //推荐调查2展示
    val EVENT_INVESTIGATION2_SHOW = Event("event_investigation2_show", "推荐调查2展示")

    //推荐调查2跳过
    val EVENT_INVESTIGATION2_SKIP = Event("event_investigation2_skip", "推荐调查2跳过")

    //推荐调查2下一步
    val EVENT_INVESTIGATION2_NEXT = Event("event_investigation2_next", "推荐调查2下一步")

    //推荐调查2提交
    val EVENT_INVESTIGATION2_SUBMIT = Event("event_investigation2_submit", "推荐调查2提交")
    /*****************推荐调查2*****/
    /*****************用户隐私协议弹窗*******/
    //协议弹框1展示
    val EVENT_PROTOCOL_SHOW1 = Event("event_protocol_show1", "协议弹框1展示")

    //协议弹框2展示
    val EVENT_PROTOCOL_SHOW2 = Event("event_protocol_show2", "协议弹框2展示")

    //权限弹框展示
    val EVENT_PROTOCOL_SHOW_PERMISSION = Event("event_protocol_show_permission", "权限弹框展示")

    //协议弹框1点击同意
    val EVENT_PROTOCOL_CLICK1_AGREE = Event("event_protocol_click1_agree", "协议弹框1点击同意")

    //协议弹框1点击不同意
    val EVENT_PROTOCOL_CLICK1_NOPE = Event("event_protocol_click1_nope", "协议弹框1点击不同意")

    //协议弹框2点击同意
    val EVENT_PROTOCOL_CLICK2_AGREE = Event("event_protocol_click2_agree", "协议弹框2点击同意")

    //协议弹框2点击不同意
    val EVENT_PROTOCOL_CLICK2_NOPE = Event("event_protocol_click2_nope", "协议弹框2点击不同意")

    //权限弹框点击同意
    val EVENT_PROTOCOL_CLICK_PERMISSION_AGREE = Event("event_protocol_click_permission_agree", "权限弹框点击同意")
    /*****************用户隐私协议弹窗*******/

    // 游戏链使用外链下载
    val EVENT_START_DOWNLOAD_WITH_OUT_CHAIN = Event("event_start_download_with_out_chain", "使用外链下载游戏")

    // 点击广告自循环
    val EVENT_CLICK_PRE_AD = Event("event_click_pre_ad", "点击广告自循环")

    //页面打开时间统计, 单位: 毫秒
    val EVENT_ACTIVITY_OPEN_TIME_MILLS = Event("event_activity_open_time_mills", "页面打开时间统计, 单位: 毫秒")

    //内核AB实验
    val EVENT_KERNEL_VERSION = Event("event_kernel_version", "内核AB实验")

    // 从Router启动首页
    val EVENT_ROUTE_ACTIVITY_GO_HOME = Event("event_route_activity_go_home", "直接进入首页")

    // 从Router启动游戏页
    val EVENT_ROUTE_ACTIVITY_GO_GAME = Event("event_route_activity_go_game", "直接进入游戏有悬浮球")

    // 从Router启动游戏页
    val EVENT_ROUTE_ACTIVITY_GO_GAME_WITHOUT_FLOATBALL = Event("event_route_activity_go_game_without_floatball", "直接进入游戏无悬浮球")

    // 宿主游戏的悬浮球展示
    val EVENT_SHOW_HOST_FLOAT_BALL_VIEW = Event("event_show_host_float_ball_view", "宿主游戏的悬浮球展示")

    // 宿主游戏的悬浮球点击
    val EVENT_CLICK_HOST_FLOAT_BALL_VIEW = Event("event_click_host_float_ball_view", "宿主游戏的悬浮球点击")

    // 插件加载成功
    val EVENT_LOAD_PLUGIN_SUCCEED = Event("event_load_plugin_succeed", "插件加载成功")

    // 插件加载失败
    val EVENT_LOAD_PLUGIN_FAILED = Event("event_load_plugin_failed", "插件加载失败")
}
