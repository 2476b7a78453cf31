/*
 * Scheduled on a Timer for a MobileLoginTask. Each run either gives up once 60 seconds have passed
 * since the task started, or asks fetchAccount with the task's token. Both endings clear the
 * task's scheduled flag and cancel this timer task. On success it also stores the account record
 * and clears MobileLoginStore.
 */
package com.quararex.login;

import java.util.TimerTask;

/**
 * Asks the sign-in service each second whether the texted code came back for a one-tap sign-in;
 * once it has, the session is kept for the number, and after a minute it gives up.
 */
final class RetryTimerTask extends TimerTask {
    private final MobileLoginTask task;

    RetryTimerTask(MobileLoginTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Elapsed time is measured from the task's own start time, not from when this timer task
        // was scheduled; 60000 ms is one minute.
        if (System.currentTimeMillis() - MobileLoginTask.getStartTime(task) > 60000L) {
            MobileLoginTask.clearTimerScheduled(task);
            cancel();
            return;
        }
        ApiResult result = ResponseMapper.fetchAccount(MobileLoginTask.getContext(task), MobileLoginTask.getToken(task),
                MobileLoginTask.getMobileNum(task), true);
        // Any nonzero code just waits for the next run.
        if (result.code == 0) {
            AccountDao.saveAccountRecord(MobileLoginTask.getContext(task), MobileLoginTask.getMobileNum(task),
                    AccountRecord.encode(MobileLoginTask.getMobileNum(task), result.sessionId));
            // Clearing the pending sign-in makes LoginState.hasMobileAuto return false from now
            // on.
            MobileLoginStore.save(false, null, null);
            MobileLoginTask.clearTimerScheduled(task);
            cancel();
        }
    }
}
