/*
 * Stand-in for Google Play services' GoogleApiClient, which can't be had here: the player's
 * connection, made when the sign-in stand-in GameHelper signs the player in.
 */
package com.google.android.gms.common.api;

public class GoogleApiClient {
    private boolean mConnected = false;

    public void connect() {
        // This stub connects at once, while Play services' connect is asynchronous and reports
        // through callbacks.
        mConnected = true;
    }

    public boolean isConnected() {
        return mConnected;
    }
}
