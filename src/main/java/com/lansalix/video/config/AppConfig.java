package com.lansalix.video.config;

import com.lansalix.video.bean.LocationEntity;

/**
 * Holds the last location fix in memory (null until one is found).
 */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();
    private LocationEntity location;

    public static AppConfig getInstance() {
        return instance;
    }

    public LocationEntity getLocation() {
        return location;
    }

    public void setLocation(LocationEntity location) {
        this.location = location;
    }
}
