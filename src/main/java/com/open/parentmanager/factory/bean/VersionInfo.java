package com.open.parentmanager.factory.bean;

/**
 * The newest published version: its code, what changed, where the APK is, and its type ("free"
 * lets the user put the update off).
 */
public class VersionInfo {
    private int versionCode;
    private String description;
    private String downloadUrl;
    private String type;

    public int getVersionCode() {
        return versionCode;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getType() {
        return type;
    }
}
