/*
 * Stand-in for Play Games' SnapshotMetadataChange: the description a commit gives a saved game.
 */
package com.google.android.gms.games.snapshot;

/**
 * Only a description; Play Games also sets cover image and played time.
 */
public class SnapshotMetadataChange {
    private final String mDescription;

    SnapshotMetadataChange(String description) {
        mDescription = description;
    }

    public String getDescription() {
        return mDescription;
    }

    public static final class Builder {
        private String mDescription;

        public Builder setDescription(String description) {
            mDescription = description;
            return this;
        }

        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange(mDescription);
        }
    }
}
