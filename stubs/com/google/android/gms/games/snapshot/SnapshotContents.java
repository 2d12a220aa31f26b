/*
 * Stand-in for Play Games' SnapshotContents: the bytes of an opened saved game.
 */
package com.google.android.gms.games.snapshot;

public class SnapshotContents {
    private byte[] mBytes;

    SnapshotContents(byte[] bytes) {
        mBytes = bytes;
    }

    /**
     * readFully here throws no IOException, unlike Play Games.
     */
    public byte[] readFully() {
        return mBytes.clone();
    }

    public boolean writeBytes(byte[] content) {
        mBytes = content.clone();
        return true;
    }
}
