/*
 * Stand-in for Google Play services' Status: the status code of a call, 0 for success.
 */
package com.google.android.gms.common.api;

public class Status {
    public static final int SUCCESS = 0;
    public static final int SIGN_IN_REQUIRED = 4;
    private final int mStatusCode;

    public Status(int statusCode) {
        mStatusCode = statusCode;
    }

    public boolean isSuccess() {
        // Only code 0 counts as success in this stub, while Play services' Status also counts
        // negative codes such as SUCCESS_CACHE as success.
        return mStatusCode == SUCCESS;
    }

    public int getStatusCode() {
        return mStatusCode;
    }
}
