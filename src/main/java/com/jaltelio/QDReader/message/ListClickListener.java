/*
 * Its only method takes no arguments, so implementers get no view or position.
 */
package com.jaltelio.QDReader.message;

/**
 * Told when the user touches the conversation list (to close an open panel).
 */
interface ListClickListener {
    void onClick();
}
