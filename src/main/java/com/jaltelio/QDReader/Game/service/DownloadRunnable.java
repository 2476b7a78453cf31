/*
 * Thread body that only forwards to GameService.runDownloadTask with its service and task, so the
 * download work and its threading rules live there.
 */
package com.jaltelio.QDReader.Game.service;

/**
 * The download thread of GameService: fetches the game package of the task it was started for.
 */
final class DownloadRunnable implements Runnable {
    final GameService service;
    private final GameDownloadTask task;

    DownloadRunnable(GameService service, GameDownloadTask task) {
        this.service = service;
        this.task = task;
    }

    @Override
    public final void run() {
        GameService.runDownloadTask(service, task);
    }
}
