/*
 * Reads the data directory's file system through a new StatFs on every call. Each method
 * multiplies a block count by the block size to get total, free or available bytes.
 */
package com.talvetix.mydeviceinfo.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * Sizes of the internal storage (the data directory), in bytes.
 */
public class StorageStats {

    private static StatFs dataStats() {
        return new StatFs(Environment.getDataDirectory().getPath());
    }

    public static long getTotalInternalMemory() {
        StatFs stats = dataStats();
        // Casting to long before multiplying avoids int overflow: 2097152 blocks of 4096 bytes is
        // 2^33.
        return (long) stats.getBlockCount() * stats.getBlockSize();
    }

    public static long getFreeInternalMemory() {
        StatFs stats = dataStats();
        return (long) stats.getFreeBlocks() * stats.getBlockSize();
    }

    public static long getAvailableInternalMemory() {
        StatFs stats = dataStats();
        return (long) stats.getAvailableBlocks() * stats.getBlockSize();
    }
}
