/*
 * Stand-in for the wheel widget library's numeric adapter (the reader menu's time picker): the
 * numbers 0..max, each shown through an optional format such as "%02d".
 */
package com.jaltelio.QDReader.wheelview;

/**
 * Items always start at 0 here, whereas the wheel library's numeric adapter counts up from a given
 * lowest value.
 */
public class NumericWheelAdapter {
    private final int max;
    private final String format;

    public NumericWheelAdapter(int max) {
        this(max, null);
    }

    public NumericWheelAdapter(int max, String format) {
        this.max = max;
        this.format = format;
    }

    public int getItemsCount() {
        return max + 1;
    }

    public String getItem(int index) {
        if (index < 0 || index > max) return null;
        return format != null ? String.format(format, index) : Integer.toString(index);
    }
}
