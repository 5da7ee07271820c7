// Stand-in for the root-check library, which no registry here serves: it looks for su and busybox
// binaries in the usual Android binary folders of this file system.
package com.rootcheck.tools;

import java.io.File;

public class RootChecker {

    private static final String[] BINARY_FOLDERS = {"/sbin/", "/system/bin/", "/system/xbin/",
            "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/", "/data/local/"};

    private static String find(String binary) {
        for (String folder : BINARY_FOLDERS) {
            File file = new File(folder + binary);
            if (file.exists()) {
                return file.getPath();
            }
        }
        return null;
    }

    public static boolean isRooted() {
        return getPath() != null;
    }

    public static boolean isBusyBoxInstalled() {
        return find("busybox") != null;
    }

    /** The path of the su binary found, or null. */
    public static String getPath() {
        return find("su");
    }
}
