/*
 * Empty interface with no methods; DownloadManager stores one in gameCallback.
 */
package com.jaltelio.QDReader.Game.service;

public interface GameCallback
{
}
