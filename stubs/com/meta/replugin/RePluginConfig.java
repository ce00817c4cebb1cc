// Stand-in for the plugin framework's RePluginConfig: the settings handed to RePlugin.App.attachBaseContext.
package com.meta.replugin;

public class RePluginConfig {

    private boolean useHostClassIfNotFound;

    /**
     * When true, a plugin's class loader hands classes it does not hold to the host's class loader.
     */
    public boolean isUseHostClassIfNotFound() {
        return useHostClassIfNotFound;
    }

    public void setUseHostClassIfNotFound(boolean useHostClassIfNotFound) {
        this.useHostClassIfNotFound = useHostClassIfNotFound;
    }
}
