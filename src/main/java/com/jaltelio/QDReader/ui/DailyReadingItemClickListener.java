package com.jaltelio.QDReader.ui;

import android.view.View;

import java.util.Map;

final class DailyReadingItemClickListener implements View.OnClickListener {
    final DailyReadingAdapter owner;
    private final int position;

    DailyReadingItemClickListener(DailyReadingAdapter ownerref, int position) {
        this.owner = ownerref;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        this.owner.onItemClicked(this.position);
        // BookId is kept as a string in each row map. A non-numeric value throws here, after
        // onItemClicked has already run.
        Integer intBooKId = Integer.parseInt((String) ((Map) DailyReadingAdapter.getActivity(this.owner).readings.get(this.position)).get("BookId"));
        DailyReadingAdapter.getActivity(this.owner).trackEvent("GetDailyReading", "ItemClick", String.valueOf(this.position), "GetBook", String.valueOf(intBooKId), DailyReadingAdapter.getActivity(this.owner).application.channelId);
    }
}
