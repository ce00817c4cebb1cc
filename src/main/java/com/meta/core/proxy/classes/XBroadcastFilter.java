/*
 * Republishes six action strings from BroadcastFilter as its own public constants, each under the
 * same name; the private constructor leaves the class as a constant holder only.
 */
package com.meta.core.proxy.classes;

import core.meta.metaapp.common.G.constant.BroadcastFilter;

public class XBroadcastFilter {

    public static final String PROCESS_X_RESTART = BroadcastFilter.PROCESS_X_RESTART;
    public static final String SHARE_BROADCAST_FILTER = BroadcastFilter.SHARE_BROADCAST_FILTER;
    public static final String WX_QQ_LOGIN_PRESSED = BroadcastFilter.WX_QQ_LOGIN_PRESSED;
    public static final String ADS_BROADCAST_FILTER = BroadcastFilter.ADS_BROADCAST_FILTER;
    public static final String GAME_PAY_BROADCAST_FILTER = BroadcastFilter.GAME_PAY_BROADCAST_FILTER;
    public static final String GAME_PAY_FAIL_BROADCAST_FILTER = BroadcastFilter.GAME_PAY_FAIL_BROADCAST_FILTER;

    private XBroadcastFilter() {

    }
}
