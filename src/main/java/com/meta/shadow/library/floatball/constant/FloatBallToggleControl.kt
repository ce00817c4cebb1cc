/*
 * Reads remote toggle values that shape the floating ball: its size, where the exit-game button
 * goes, and whether exiting the game goes back. Each value is read through ToggleControl.getValue
 * with a default argument.
 */
package com.meta.shadow.library.floatball.constant

import com.meta.shadow.library.analytics.libra.ToggleControl

object FloatBallToggleControl {
    /**
     * 悬浮球大小
     */
    private val CONTROL_FLOAT_BALL_SIZE = "control_float_ball_size"

    /**
     * 退出游戏按钮位置
     */
    private val CONTROL_FLOAT_EXIT_GAME_BUTTON_LOCATION =
        "control_float_exit_game_button_location"

    /**
     * 退出游戏后是否回退
     */
    private val CONTROL_FLOAT_EXIT_GAME_GO_BACK =
        "control_float_exit_game_go_back"

    /**
     * 悬浮球大小是否为大尺寸（开关值为 1）
     */
    fun isBigStyle(): Boolean {
        // The default is 2, so the big style is chosen only when the toggle yields exactly 1; any
        // other value, such as 0 or 3, gives false.
        val value =
            ToggleControl.getValue(CONTROL_FLOAT_BALL_SIZE, 2)
        return value == 1
    }

    /**
     * 退出游戏按钮位置开关
     */
    fun getFloatExitGameLocation(): Boolean {
        // Passing true as the default makes getValue return a Boolean here.
        return ToggleControl.getValue(CONTROL_FLOAT_EXIT_GAME_BUTTON_LOCATION, true)
    }

    /**
     * 退出游戏后是否回退
     */
    fun getFloatExitGameBack(): Boolean { return ToggleControl.getValue(CONTROL_FLOAT_EXIT_GAME_GO_BACK, true)
    }
}
