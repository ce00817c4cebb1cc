/*
 * Serializable response bean that extends BaseBean and carries one SettingDataBean payload through
 * a plain getter and setter.
 */
package com.meta.shadow.library.analyticsfunc.apimonitor;

import com.meta.shadow.library.common.base.BaseBean;

import java.io.Serializable;

public class SettingBean extends BaseBean implements Serializable {


    private SettingDataBean data;

    public SettingDataBean getData() {
        return data;
    }

    public void setData(SettingDataBean data) {
        this.data = data;
    }
}
