// Stand-in for the FilePicker library's picked file (see FilePickerActivity).
package com.jaiselrahman.filepicker.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.net.URLConnection;

public class MediaFile implements Parcelable {
    private final String path;

    public MediaFile(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return new File(path).getName();
    }

    /**
     * Guessed from the extension alone (null if unknown); the library reports the media store's
     * recorded type.
     */
    public String getMimeType() {
        return URLConnection.guessContentTypeFromName(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    public static final Creator<MediaFile> CREATOR = new Creator<MediaFile>() {
        @Override
        public MediaFile createFromParcel(Parcel in) {
            return new MediaFile(in.readString());
        }

        @Override
        public MediaFile[] newArray(int size) {
            return new MediaFile[size];
        }
    };
}
