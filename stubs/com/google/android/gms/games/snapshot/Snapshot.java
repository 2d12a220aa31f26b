/*
 * Stand-in for Play Games' Snapshot: an opened saved game, its metadata and contents.
 */
package com.google.android.gms.games.snapshot;

public class Snapshot {
    private final SnapshotMetadata mMetadata;
    private final SnapshotContents mContents;

    Snapshot(SnapshotMetadata metadata, byte[] contents) {
        mMetadata = metadata;
        mContents = new SnapshotContents(contents);
    }

    public SnapshotMetadata getMetadata() {
        return mMetadata;
    }

    public SnapshotContents getSnapshotContents() {
        return mContents;
    }
}
