/*
 * Stand-in for Play Games' saved games. Snapshots are kept in memory by unique name: what was
 * committed can be opened and read back, and opening a missing name with create set makes an empty
 * one. A snapshot stays open until it is committed or discarded, and an open one can't be opened
 * again. The player must be signed in; the saved-games picker is a plain intent with an action of
 * its own.
 */
package com.google.android.gms.games.snapshot;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Snapshots {
    public static final String EXTRA_SNAPSHOT_METADATA = "Snapshots.SNAPSHOT_METADATA";
    public static final String EXTRA_SNAPSHOT_NEW = "Snapshots.SNAPSHOT_NEW";
    public static final int STATUS_SNAPSHOT_NOT_FOUND = 4000;
    public static final int STATUS_SNAPSHOT_CONFLICT = 4004;

    private final Map<String, Snapshot> mSaved = new HashMap<String, Snapshot>();
    private final Set<String> mOpen = new HashSet<String>();

    public interface OpenSnapshotResult {
        Status getStatus();

        Snapshot getSnapshot();
    }

    public interface CommitSnapshotResult {
        Status getStatus();
    }

    public Intent getSelectSnapshotIntent(GoogleApiClient apiClient, String title, boolean allowAddButton,
            boolean allowDelete, int maxSnapshots) {
        // Ignores allowAddButton, allowDelete and maxSnapshots, which Play Games' picker uses to
        // offer adding and deleting and to cap how many saved games it lists.
        return new Intent("Snapshots.SELECT").putExtra("title", title);
    }

    public synchronized PendingResult<OpenSnapshotResult> open(GoogleApiClient apiClient, String fileName,
            boolean createIfNotFound) {
        final Snapshot saved = mSaved.get(fileName);
        final Status status;
        final Snapshot snapshot;
        if (!apiClient.isConnected()) {
            status = new Status(Status.SIGN_IN_REQUIRED);
            snapshot = null;
        } else if (mOpen.contains(fileName)) {
            status = new Status(STATUS_SNAPSHOT_CONFLICT);
            snapshot = null;
        } else if (saved != null) {
            status = new Status(Status.SUCCESS);
            snapshot = new Snapshot(saved.getMetadata(), saved.getSnapshotContents().readFully());
        } else if (createIfNotFound) {
            status = new Status(Status.SUCCESS);
            snapshot = new Snapshot(new SnapshotMetadata(fileName, null), new byte[0]);
        } else {
            status = new Status(STATUS_SNAPSHOT_NOT_FOUND);
            snapshot = null;
        }
        if (snapshot != null) {
            mOpen.add(fileName);
        }
        return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult() {
            @Override
            public Status getStatus() {
                return status;
            }

            @Override
            public Snapshot getSnapshot() {
                return snapshot;
            }
        });
    }

    public synchronized PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient apiClient, Snapshot snapshot,
            SnapshotMetadataChange metadataChange) {
        String name = snapshot.getMetadata().getUniqueName();
        mOpen.remove(name);
        // A change built with no description clears it here, while in Play Games the fields a
        // change leaves unset keep their value.
        mSaved.put(name, new Snapshot(new SnapshotMetadata(name, metadataChange.getDescription()),
                snapshot.getSnapshotContents().readFully()));
        return new PendingResult<CommitSnapshotResult>(new CommitSnapshotResult() {
            @Override
            public Status getStatus() {
                return new Status(Status.SUCCESS);
            }
        });
    }

    public synchronized void discardAndClose(GoogleApiClient apiClient, Snapshot snapshot) {
        mOpen.remove(snapshot.getMetadata().getUniqueName());
    }
}
