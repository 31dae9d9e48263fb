// Stand-in for the maker's remote-config wrapper (com.privofen.firebase); the service can't be had here.
package com.privofen.firebase.config;

/**
 * Each config value comes from the system property of its key's name, and 0 when none is set,
 * as remote config gives for an unknown key.
 */
public class AppConfigs {

    private static final AppConfigs instance = new AppConfigs();

    public static AppConfigs getInstance() {
        return instance;
    }

    public AppConfigs getConfig() {
        return this;
    }

    public long getLong(String key) {
        return Long.getLong(key, 0L);
    }
}
