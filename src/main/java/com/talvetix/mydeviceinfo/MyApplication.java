/*
 * Application class that installs MultiDex as soon as its base context is attached, before the
 * app's activities start.
 */
package com.talvetix.mydeviceinfo;

import android.content.Context;
import android.support.multidex.MultiDex;

public class MyApplication extends android.support.multidex.MultiDexApplication {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        MultiDex.install(this);
    }

}
