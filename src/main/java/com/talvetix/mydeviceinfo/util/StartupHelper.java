/*
 * Its constructor takes an activity and keeps no reference to it.
 */
package com.talvetix.mydeviceinfo.util;

import android.app.Activity;

public class StartupHelper {

    public StartupHelper(Activity activity) {
    }
}
