package com.meta.shadow.library.analyticsfunc.apimonitor;

import java.io.Serializable;

/**
 * Payload of the url_monitor setting: v is the sampling divisor, sent as text.
 */
public class SettingDataBean implements Serializable {

    private String v;

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }
}
