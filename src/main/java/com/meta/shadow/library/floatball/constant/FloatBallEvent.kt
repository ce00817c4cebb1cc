/*
 * Defines the analytics events reported for the in-game floating ball: dragging it, its idle,
 * active and exit states being shown or clicked, the exit guide being shown, clicked or ended by
 * its countdown, and a newer show event. Each Event pairs a snake_case key with a human-readable
 * label.
 */
package com.meta.shadow.library.floatball.constant

import com.meta.shadow.library.analytics.Event

object FloatBallEvent {

    val EVENT_HOST_FLOAT_BALL_MOVE: Event =
        Event("host_float_ball_move", "宿主游戏内-悬浮球拖动")

    val EVENT_HOST_FLOAT_BALL_STATE_IDLE_SHOW: Event =
        Event("host_float_ball_state_idle_show", "宿主游戏内-悬浮球快隐藏状态显示")

    val EVENT_HOST_FLOAT_BALL_STATE_IDLE_CLICK: Event =
        Event("host_float_ball_state_idle_click", "宿主游戏内-悬浮球隐藏状态点击")

    val EVENT_HOST_FLOAT_BALL_STATE_ACTIVE_SHOW: Event =
        Event("host_float_ball_state_active_show", "宿主游戏内-悬浮球logo状态显示")

    val EVENT_HOST_FLOAT_BALL_STATE_ACTIVE_CLICK: Event =
        Event("host_float_ball_state_active_click", "宿主游戏内-悬浮球logo状态点击")

    val EVENT_HOST_FLOAT_BALL_STATE_EXIT_SHOW: Event =
        Event("host_float_ball_state_exit_show", "宿主游戏内-悬浮球退出状态显示")

    val EVENT_HOST_FLOAT_BALL_STATE_EXIT_CLICK: Event =
        Event("host_float_ball_state_exit_click", "宿主游戏内-悬浮球退出状态点击")

    /**
     * The key sent is host_float_ball_guide_auto_click, which lacks the user segment in the
     * constant's name, as do the other two guide keys.
     */
    val EVENT_HOST_FLOAT_BALL_USER_GUIDE_AUTO_CLICK: Event =
        Event("host_float_ball_guide_auto_click", "宿主游戏内-悬浮球快退引导的倒计时退出")

    val EVENT_HOST_FLOAT_BALL_USER_GUIDE_SHOW: Event =
        Event("host_float_ball_guide_show", "宿主游戏内-悬浮球快退引导的显示")

    val EVENT_HOST_FLOAT_BALL_USER_GUIDE_CLICK: Event =
        Event("host_float_ball_guide_click", "宿主游戏内-悬浮球快退引导的点击")

    val EVENT_HOST_FLOAT_BALL_SHOW_NEW: Event =
        Event("host_float_ball_show_new", "宿主游戏内-悬浮球显示-新")
}
