/*
 * In-memory queue shared by the whole process. report adds records and flush logs them in order
 * and then empties the list. Both take the class lock, so a flush never runs while a record is
 * being added. Records not yet flushed are lost if the process ends.
 */
package com.quararex.login;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the records of sign-in attempts (LoginRecord) and hands them to the library's log
 * when flushed.
 */
public final class ReportEx {
    private static final List<LoginRecord> pending = new ArrayList<LoginRecord>();

    public static synchronized void report(Context context, LoginRecord record) {
        // Null records are ignored.
        if (record != null) pending.add(record);
    }

    /** Writes out and drops the collected records; extra is added to each line when given. */
    public static synchronized void flush(Context context, String extra) {
        for (LoginRecord record : pending) {
            Logger.logInfo("ReportEx", record.toString() + (extra == null ? "" : " " + extra));
        }
        pending.clear();
    }

    static synchronized int pendingCount() {
        return pending.size();
    }
}
