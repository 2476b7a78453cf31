/*
 * Marker interface with no members, naming a kind of page block.
 */
package com.jaltelio.QDReader.ui.widget;

public interface PageBlock
{
}
