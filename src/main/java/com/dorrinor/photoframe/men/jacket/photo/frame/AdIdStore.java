/*
 * Returns an AdIdEntry only when the settings hold a value for the prefixed key, and null
 * otherwise, so callers must check for null before calling getId.
 */
package com.dorrinor.photoframe.men.jacket.photo.frame;

import java.util.Properties;

import utils.AdIdEntry;

/** The ad ids of the ad settings, each under "id." plus its key. */
public class AdIdStore {
    private final Properties settings;

    public AdIdStore(Properties settings) {
        this.settings = settings;
    }

    public AdIdEntry findAdId(String key) {
        String id = settings.getProperty("id." + key);
        return id == null ? null : new AdIdEntry(id);
    }
}
