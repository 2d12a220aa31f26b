/*
 * Sets the self-ad file path once at start, before any ad code reads it from AdType.
 */
package com.belretor.qxad;

import android.app.Application;

import java.io.File;

import ads.interstitial.AdType;

/**
 * The ad SDK's application: the self ads are read from selfads.json in the app's external files
 * folder.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AdType.SELF_AD_PATH = new File(getExternalFilesDir(null), "selfads.json").getPath();
    }
}
