/*
 * Forwards the three reader callback events to the ReadingLayout: the loading state, a loaded
 * chapter and the page mode.
 */
package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.ui.chapter.ReaderCallback;

/**
 * Chapter-list refresh started by "download all" for a book not yet stored: each step of the
 * refresh is passed on to the reader the way TextReadActivity passes its own.
 */
final class ChapterCallback implements ReaderCallback {
    final ReadingLayout reader;

    ChapterCallback(ReadingLayout reader) {
        this.reader = reader;
    }

    @Override
    public final void onLoadingState(int state) {
        reader.setLoadingState(state);
    }

    @Override
    public final void onChapterLoaded(int progress) {
        // Reading resumes on every load. The loading state is updated only for a positive
        // progress, so 0 or a negative value leaves the previous state in place.
        reader.resumeReading();
        if (progress > 0) {
            reader.setLoadingState(progress);
        }
    }

    @Override
    public final void onPageChanged(int pageMode) {
        reader.setPageMode(pageMode);
    }
}
