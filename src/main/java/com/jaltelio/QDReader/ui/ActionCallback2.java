/*
 * Single no-argument callback; whoever holds it decides when onAction runs.
 */
package com.jaltelio.QDReader.ui;

/**
 * An action kept aside (BaseActivity.pendingAction) and run once the step it waits for, such as a
 * login or a confirmation, has finished.
 */
public interface ActionCallback2 {
	void onAction();
}
