/*
 * Stand-in for Play Games' SnapshotMetadata: a saved game's unique name and description, handed
 * between screens as a Parcelable.
 */
package com.google.android.gms.games.snapshot;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds only a name and description, unlike Play Games' metadata, which also has a title, played
 * time and cover image.
 */
public class SnapshotMetadata implements Parcelable {
    private final String mUniqueName;
    private final String mDescription;

    public SnapshotMetadata(String uniqueName, String description) {
        mUniqueName = uniqueName;
        mDescription = description;
    }

    public String getUniqueName() {
        return mUniqueName;
    }

    public String getDescription() {
        return mDescription;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUniqueName);
        dest.writeString(mDescription);
    }

    public static final Creator<SnapshotMetadata> CREATOR = new Creator<SnapshotMetadata>() {
        @Override
        public SnapshotMetadata createFromParcel(Parcel source) {
            return new SnapshotMetadata(source.readString(), source.readString());
        }

        @Override
        public SnapshotMetadata[] newArray(int size) {
            return new SnapshotMetadata[size];
        }
    };
}
