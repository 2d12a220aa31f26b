/*
 * Application subclass that installs MultiDex after the base context is attached, so classes in
 * secondary dex files can load.
 */
package com.belretor.supercat;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.belretor.qxad.BaseApplication;

public class MultidexApplication extends BaseApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
    
}
