/*
 * Holds one set of reader display settings: colours, brightness, font, line spacing.
 */
package com.jaltelio.QDReader.model;

public final class ReaderSettings
{
    public int id;
    public int backgroundColor;
    public int brightness;
    public int fontSize;
    public String fontName;
    public float lineSpacing;
    public int textColor;
    public long updateTime;
    public ReaderSettings()
    {
    }
}
