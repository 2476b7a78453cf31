/*
 * Lets an adapter tell a recycled row's kind from its view tag; the header base reports 1 and the
 * item base reports 2.
 */
package com.jaltelio.QDReader.ui.view;

public interface SectionDelegate
{

    public abstract int getViewType();
}
