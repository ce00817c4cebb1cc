/*
 * Lists five lock events, each carrying a camel-case string in value; for example, GAME_TO_APP
 * holds "gameToApp".
 */
package com.meta.shadow.library.common.room.bean

enum class LockEvent(val value: String) {
    APP_START("appStart"), //启动app
    ON_RESUME("onResume"),
    OVERRIDE_INSTALL("overrideInstall"),
    GAME_START("gameStart"), //游戏启动
    GAME_TO_APP("gameToApp") //游戏跳转App
}
