/*
 * Stores offset settings for a QDPullDownListView and turns a drag distance into an offset.
 */
package com.jaltelio.QDReader.ui.widget;

public final class PullDownScroller {
    final QDPullDownListView listView;
    private int minOffset;
    private int maxOffset;
    private int baseOffset;
    private int threshold;

    public PullDownScroller(QDPullDownListView listView, int minOffset,
                            int baseOffset, int maxOffset, int thresholdOffset) {
        this.listView = listView;
        this.minOffset = minOffset;
        this.baseOffset = baseOffset;
        this.maxOffset = maxOffset;
        this.threshold = thresholdOffset;
    }

    /**
     * Damps the drag by 2.5 and adds baseOffset, truncating: y=100 with baseOffset 20 gives
     * 20+40=60.
     */
    public final int computeOffset(float y) {
        y /= 2.5F;
        return (int) (this.baseOffset + y);
    }
}
