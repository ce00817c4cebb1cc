// Stand-in for the virtual-app engine's broadcast action names.
package core.meta.metaapp.common.G.constant;

public class BroadcastFilter {
    public static final String PROCESS_X_RESTART = "core.action.PROCESS_X_RESTART";
    public static final String SHARE_BROADCAST_FILTER = "core.action.SHARE";
    public static final String WX_QQ_LOGIN_PRESSED = "core.action.WX_QQ_LOGIN_PRESSED";
    public static final String ADS_BROADCAST_FILTER = "core.action.ADS";
    public static final String GAME_PAY_BROADCAST_FILTER = "core.action.GAME_PAY";
    public static final String GAME_PAY_FAIL_BROADCAST_FILTER = "core.action.GAME_PAY_FAIL";
}
