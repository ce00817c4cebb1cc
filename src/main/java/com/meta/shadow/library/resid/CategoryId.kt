package com.meta.shadow.library.resid

/**
 * Numeric IDs of the placements a game can be shown from, grouped by screen. The numbers are not
 * in order, so 3008 belongs to collections and 3401 to search. Being const val, each value is
 * inlined into its callers, which must be recompiled after a change. ResIdUtils reports it as
 * show_categoryID or download_categoryID, so IDs should stay unique.
 */
object CategoryId {
    /*
        推荐
     */
    // 首页/推荐页/最新上架
    const val HOME_RECOMMEND_NEWEST_GAME = 3001

    // 首页/推荐页/分类区（第一个）
    const val HOME_RECOMMEND_CATEGORY = 3002

    // 首页/推荐页/插入
    const val HOME_RECOMMEND_INSERT_GAME = 3004

    //首页/推荐页/上类目
    const val HOME_CATEGORY_UP = 3101

    //首页/推荐页/下类目
    const val HOME_CATEGORY_DOWN = 3102

    /*
        排行榜
     */
    // 排行榜/排行榜TAB/游戏列表
    const val LEADER_BOARD_GAMES = 3201

    /*
        游戏库
     */
    // 游戏库/左侧分类/列表页
    const val GAME_LIB_LIST = 3701

    // 游戏库/左侧分类/列表页/单品分类
    const val GAME_LIB_LIST_CATEGORY = 3702

    // 游戏库/左侧分类/close推荐/我的游戏
    const val GAME_LIB_MY_GAMES = 3601

    // 游戏库/左侧分类/close推荐/推荐
    const val RECOMMEND_MY_GAMES = 3602


    /**
     * **游戏精选** search
     */
    //游戏精选/列表
    const val SEARCH_TAB = 4201

    //游戏精选/搜索结果
    const val SEARCH_RESULT = 3401

    //游戏精选/推荐搜索
    const val SEARCH_HOT = 3402

    /**
     * **游戏精选** game
     */
    //发现/游戏精选/推荐搜索
    const val FEED_GAME = 3801

    //搜索游戏列表页面
    const val FEED_GAME2 = 3802

    //合集详情页的游戏列表
    const val USER_COLLECTION = 4302

    //个人主页游戏列表
    const val USER_GAME = 4301

    /*
        币豆
     */
    //币豆购买列表
    const val BUY_LIVE_CATEGORY = 3901

    /*
        合集
     */
    //发现/游戏精选/合集列表
    const val GAME_COLLECTION = 3008

    /*
    个人主页作品
     */
    const val USER_WORKSPACE = 4303

    /*
        启动屏广告
     */
    const val SPLASH_AD_CATEGORY = 4601

    /*
    派发分享界面展示位
 */
    const val DISPATCH_SHARE_CATEGORY = 4401

    /*
派发活动界面展示位
 */
    const val DISPATCH_ACTIVE_CATEGORY = 4501

    /*
        创作者中心
     */
    //创作者中心banner接口请求
    const val STUDY_PARK_CATEGORY = 5101

    //创作者中心推荐
    const val STUDY_PARK_RECOMMEND = 5102
    /*
    游戏详情页评论列表
     */
    //首页评论列表
    const val HOME_PAGE_COMMENT_LIST = 5402
    //最近玩过
    const val HOME_PAGE_RECENT_GAME = 5401
    /**
     * 广告游戏通知点击事件
     */
    //广告游戏通知点击事件
    const val AD_PRE_DOWNLOAD = 5501

    /**
     * 爆料单用于统计导向详情的推荐位
     */
    //爆料单用于统计导向详情的推荐位
    const val DIALOG_TO_DETAIL = 4901

    //社区文章详情游戏列表推荐位
    const val COMMINUTY_ARTICLE_DETAIL = 4801

    //社区广场游戏个股推荐位
    const val COMMUNITY_GAME_CIRCLE = 4802
}
