// Stands in for the image pipeline's disk cache config: keeps its values.
package com.facebook.b.b;

import android.content.Context;

import java.io.File;

public class c_2 {

    public final String baseDirectoryName;
    public final File baseDirectoryPath;
    public final long maxCacheSize;
    public final long maxCacheSizeOnLowDiskSpace;
    public final long maxCacheSizeOnVeryLowDiskSpace;

    private c_2(a_2 b) {
        baseDirectoryName = b.name;
        baseDirectoryPath = b.path;
        maxCacheSize = b.max;
        maxCacheSizeOnLowDiskSpace = b.low;
        maxCacheSizeOnVeryLowDiskSpace = b.veryLow;
    }

    public static a_2 a(Context context) {
        return new a_2();
    }

    // The config's builder.
    public static class a_2 {
        private String name;
        private File path;
        private long max;
        private long low;
        private long veryLow;

        public a_2 a(String baseDirectoryName) {
            name = baseDirectoryName;
            return this;
        }

        public a_2 a(File baseDirectoryPath) {
            path = baseDirectoryPath;
            return this;
        }

        public a_2 a(long maxCacheSize) {
            max = maxCacheSize;
            return this;
        }

        public a_2 b(long maxCacheSizeOnLowDiskSpace) {
            low = maxCacheSizeOnLowDiskSpace;
            return this;
        }

        public a_2 c(long maxCacheSizeOnVeryLowDiskSpace) {
            veryLow = maxCacheSizeOnVeryLowDiskSpace;
            return this;
        }

        public c_2 a() {
            return new c_2(this);
        }
    }
}
