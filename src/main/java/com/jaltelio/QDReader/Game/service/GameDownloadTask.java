/*
 * Mutable bag of package-private fields that GameService fills after construction; the constructor
 * sets only the owning service, and the rest default to null or 0.
 */
package com.jaltelio.QDReader.Game.service;

import android.app.Notification;

/**
 * One game package that GameService is downloading: where from, for which package and game, and
 * the notification that shows its progress.
 */
final class GameDownloadTask {
    final GameService service;
    String url;
    String packageName;
    int notifyId;
    int gameId;
    String gameName;
    Notification notification;

    GameDownloadTask(GameService service) {
        this.service = service;
    }
}
