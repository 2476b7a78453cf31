/*
 * Empty final type with no members; DownloadManager keeps one in its currentTask field.
 */
package com.jaltelio.QDReader.Game;

public final class DownloadRecord {
}
