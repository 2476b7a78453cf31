/*
 * Reports whether external storage is mounted read-write; a read-only mount gives false.
 */
package com.jaltelio.QDReader.util;

import android.os.Environment;

/**
 * SD卡操作帮助类
 */
public final class SdCardUtil {

    /**
     * 检测SD卡是否处于挂载状态
     */
    public static boolean isSdCardMounted() {
        String status = Environment.getExternalStorageState();
        return (status.equals(Environment.MEDIA_MOUNTED));
    }
}
