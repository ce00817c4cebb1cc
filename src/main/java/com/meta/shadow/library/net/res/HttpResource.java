/*
 * Loads the localized network and system error messages from the app's resources into
 * ErrorMessage's static fields. ExceptionParser reads these fields each time it builds an error,
 * so init must run first for errors to carry these texts.
 */
package com.meta.shadow.library.net.res;

import android.app.Application;

import com.meta.shadow.library.R;
import com.meta.shadow.library.net.http.core.ErrorMessage;

public class HttpResource {
    public static void init(Application app) {
        ErrorMessage.MESSAGE_NET_NOT_AVAILABLE =
                app.getResources().getString(R.string.msg_net_not_available);
        ErrorMessage.MESSAGE_NET_ERROR = app.getResources().getString(R.string.msg_net_error);
        ErrorMessage.MESSAGE_SYSTEM_ERROR = app.getResources().getString(R.string.msg_system_error);
        ErrorMessage.MESSAGE_SYSTEM_ERROR_AND_CODE =
                app.getResources().getString(R.string.msg_system_error_and_code);
    }
}
