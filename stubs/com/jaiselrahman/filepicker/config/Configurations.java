// Stand-in for the FilePicker library's options (see FilePickerActivity): the options the app sets, carried as a Bundle.
package com.jaiselrahman.filepicker.config;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.jaiselrahman.filepicker.model.MediaFile;

import java.util.ArrayList;

/**
 * The options are only carried: FilePickerActivity here reads none of them and always returns
 * RESULT_CANCELED, while the library's picker applies them.
 */
public class Configurations implements Parcelable {
    private final Bundle options;

    private Configurations(Bundle options) {
        this.options = options;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(options);
    }

    public static final Creator<Configurations> CREATOR = new Creator<Configurations>() {
        @Override
        public Configurations createFromParcel(Parcel in) {
            return new Configurations(in.readBundle(Configurations.class.getClassLoader()));
        }

        @Override
        public Configurations[] newArray(int size) {
            return new Configurations[size];
        }
    };

    public static class Builder {
        private final Bundle options = new Bundle();

        public Builder setCheckPermission(boolean value) {
            options.putBoolean("checkPermission", value);
            return this;
        }

        public Builder setSelectedMediaFiles(ArrayList<MediaFile> files) {
            options.putParcelableArrayList("selectedMediaFiles", files);
            return this;
        }

        public Builder setShowFiles(boolean value) {
            options.putBoolean("showFiles", value);
            return this;
        }

        public Builder setShowImages(boolean value) {
            options.putBoolean("showImages", value);
            return this;
        }

        public Builder setShowVideos(boolean value) {
            options.putBoolean("showVideos", value);
            return this;
        }

        public Builder setSingleChoiceMode(boolean value) {
            options.putBoolean("singleChoiceMode", value);
            return this;
        }

        public Builder setImageSize(int value) {
            options.putInt("imageSize", value);
            return this;
        }

        public Builder setSuffixes(String... suffixes) {
            options.putStringArray("suffixes", suffixes);
            return this;
        }

        public Builder setMaxSelection(int value) {
            options.putInt("maxSelection", value);
            return this;
        }

        public Builder setSkipZeroSizeFiles(boolean value) {
            options.putBoolean("skipZeroSizeFiles", value);
            return this;
        }

        public Configurations build() {
            return new Configurations(options);
        }
    }
}
