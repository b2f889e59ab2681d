// Stands in for the image pipeline config: keeps the fetcher and settings it is built with.
package com.facebook.imagepipeline.core;

import android.content.Context;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.decoder.ProgressiveJpegConfig;
import com.facebook.imagepipeline.producers.NetworkFetcher;

public class ImagePipelineConfig {

    public final Context context;
    public final NetworkFetcher networkFetcher;
    public final ProgressiveJpegConfig progressiveJpegConfig;
    public final Supplier<MemoryCacheParams> bitmapMemoryCacheParamsSupplier;
    public final DiskCacheConfig mainDiskCacheConfig;

    /**
     * Builder values that were never set stay null in this stub, whereas the Fresco config fills
     * in defaults, such as its own network fetcher and main disk cache config; it also exposes its
     * values through getters rather than public fields.
     */
    private ImagePipelineConfig(Builder b) {
        context = b.context;
        networkFetcher = b.fetcher;
        progressiveJpegConfig = b.jpegConfig;
        bitmapMemoryCacheParamsSupplier = b.cacheParams;
        mainDiskCacheConfig = b.diskCache;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    // The config's builder.
    public static class Builder {
        private final Context context;
        private NetworkFetcher fetcher;
        private ProgressiveJpegConfig jpegConfig;
        private Supplier<MemoryCacheParams> cacheParams;
        private DiskCacheConfig diskCache;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setNetworkFetcher(NetworkFetcher networkFetcher) {
            fetcher = networkFetcher;
            return this;
        }

        public Builder setProgressiveJpegConfig(ProgressiveJpegConfig progressiveJpegConfig) {
            jpegConfig = progressiveJpegConfig;
            return this;
        }

        public Builder setBitmapMemoryCacheParamsSupplier(
                Supplier<MemoryCacheParams> bitmapMemoryCacheParamsSupplier) {
            cacheParams = bitmapMemoryCacheParamsSupplier;
            return this;
        }

        public Builder setMainDiskCacheConfig(DiskCacheConfig mainDiskCacheConfig) {
            diskCache = mainDiskCacheConfig;
            return this;
        }

        public ImagePipelineConfig build() {
            return new ImagePipelineConfig(this);
        }
    }
}
