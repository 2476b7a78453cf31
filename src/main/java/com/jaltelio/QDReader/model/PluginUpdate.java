/*
 * A flat, mutable record. Its string fields start as null, and its int fields such as versionCode,
 * minVersionCode, sortOrder and wordCount start at zero until a reader assigns them.
 */
package com.jaltelio.QDReader.model;

/**
 * One plugin entry of the update XML, as PluginUpdateHelper reads it; fields are set directly.
 */
public final class PluginUpdate
{
    public String content;
    public String description;
    public String updateDescription;
    public int versionCode;
    public String apkUrl;
    public String imagePath;
    public String label;
    public String name;
    public int sortOrder;
    public int minVersionCode;
    public String packageName;
    public String title;
    public String url;
    public int wordCount;

    public PluginUpdate()
    {
    }
}
