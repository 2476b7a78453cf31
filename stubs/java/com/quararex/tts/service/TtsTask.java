/*
 * Stand-in for the outside TTS plugin's (com.quararex.tts.service) task type: one piece of text
 * to read aloud, with the package of the app that asks for it (its status broadcasts go to that
 * package's action).
 */
package com.quararex.tts.service;

import android.os.Parcel;
import android.os.Parcelable;

public final class TtsTask implements Parcelable {
    public String text;
    public String packageName;

    public TtsTask() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(packageName);
    }

    public static final Creator<TtsTask> CREATOR = new Creator<TtsTask>() {
        @Override
        public TtsTask createFromParcel(Parcel in) {
            TtsTask task = new TtsTask();
            task.text = in.readString();
            task.packageName = in.readString();
            return task;
        }

        @Override
        public TtsTask[] newArray(int size) {
            return new TtsTask[size];
        }
    };
}
