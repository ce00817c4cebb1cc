package com.meta.metaxsdk.bean

import java.io.Serializable

/**
 * Limits the game gets from the real-name server, handed to the SDK's dialogs (and parsed by
 * Gson from the H5 page's JSON).
 */
class RealNameResult {

    /** canNotPlayReason: 1 guest, 2 not real-named, 3 minor outside the allowed time, 4 minor not allowed. */
    class PlayGameBean : Serializable {
        var canNotPlayReason: Int? = null
    }

    /** canNotRechargeReason: 100 guest, 101 not identified, 102 amount, 103 continuous, 104 single recharge limit. */
    class RechargeBean : Serializable {
        var canNotRechargeReason: Int? = null
    }
}
