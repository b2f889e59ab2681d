// Stands in for the image pipeline config: keeps the fetcher and settings it is built with.
package com.facebook.imagepipeline.e;

import android.content.Context;

import com.facebook.b.b.c_2;
import com.facebook.common.d.k;
import com.facebook.imagepipeline.c.s;
import com.facebook.imagepipeline.g.e;
import com.facebook.imagepipeline.producers.NetworkFetcher;

public class h {

    public final Context context;
    public final NetworkFetcher networkFetcher;
    public final e progressiveJpegConfig;
    public final k<s> bitmapMemoryCacheParamsSupplier;
    public final c_2 mainDiskCacheConfig;

    private h(a_2 b) {
        context = b.context;
        networkFetcher = b.fetcher;
        progressiveJpegConfig = b.jpegConfig;
        bitmapMemoryCacheParamsSupplier = b.cacheParams;
        mainDiskCacheConfig = b.diskCache;
    }

    public static a_2 a(Context context) {
        return new a_2(context);
    }

    // The config's builder.
    public static class a_2 {
        private final Context context;
        private NetworkFetcher fetcher;
        private e jpegConfig;
        private k<s> cacheParams;
        private c_2 diskCache;

        private a_2(Context context) {
            this.context = context;
        }

        public a_2 a(NetworkFetcher networkFetcher) {
            fetcher = networkFetcher;
            return this;
        }

        public a_2 a(e progressiveJpegConfig) {
            jpegConfig = progressiveJpegConfig;
            return this;
        }

        public a_2 a(k<s> bitmapMemoryCacheParamsSupplier) {
            cacheParams = bitmapMemoryCacheParamsSupplier;
            return this;
        }

        public a_2 a(c_2 mainDiskCacheConfig) {
            diskCache = mainDiskCacheConfig;
            return this;
        }

        public h a() {
            return new h(this);
        }
    }
}
