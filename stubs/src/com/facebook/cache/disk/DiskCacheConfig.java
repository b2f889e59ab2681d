// Stands in for the image pipeline's disk cache config: keeps its values.
package com.facebook.cache.disk;

import android.content.Context;

import java.io.File;

public class DiskCacheConfig {

    public final String baseDirectoryName;
    public final File baseDirectoryPath;
    public final long maxCacheSize;
    public final long maxCacheSizeOnLowDiskSpace;
    public final long maxCacheSizeOnVeryLowDiskSpace;

    private DiskCacheConfig(Builder b) {
        baseDirectoryName = b.name;
        baseDirectoryPath = b.path;
        maxCacheSize = b.max;
        maxCacheSizeOnLowDiskSpace = b.low;
        maxCacheSizeOnVeryLowDiskSpace = b.veryLow;
    }

    /**
     * The context is ignored and no defaults are set, so unset sizes stay 0 and the path null;
     * Fresco's builder defaults the path to the app's cache directory.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    // The config's builder.
    public static class Builder {
        private String name;
        private File path;
        private long max;
        private long low;
        private long veryLow;

        public Builder setBaseDirectoryName(String baseDirectoryName) {
            name = baseDirectoryName;
            return this;
        }

        public Builder setBaseDirectoryPath(File baseDirectoryPath) {
            path = baseDirectoryPath;
            return this;
        }

        public Builder setMaxCacheSize(long maxCacheSize) {
            max = maxCacheSize;
            return this;
        }

        public Builder setMaxCacheSizeOnLowDiskSpace(long maxCacheSizeOnLowDiskSpace) {
            low = maxCacheSizeOnLowDiskSpace;
            return this;
        }

        public Builder setMaxCacheSizeOnVeryLowDiskSpace(long maxCacheSizeOnVeryLowDiskSpace) {
            veryLow = maxCacheSizeOnVeryLowDiskSpace;
            return this;
        }

        public DiskCacheConfig build() {
            return new DiskCacheConfig(this);
        }
    }
}
