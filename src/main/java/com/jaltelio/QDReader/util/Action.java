/*
 * Declares a single callback with no arguments and no result, run through execute.
 */
package com.jaltelio.QDReader.util;

public interface Action
{

    public abstract void execute();
}
