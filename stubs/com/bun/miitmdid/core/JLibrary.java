// Stand-in for the MSA OAID SDK's entry class: this machine has no OAID service, so there is no id to hand out.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }

    /** The device's OAID, or null where the system offers none (always here). */
    public static String getOAID(Context context) {
        return null;
    }
}
