/*
 * Configures and starts Fresco for the app. initialize builds a progressive JPEG policy, a fixed
 * bitmap memory cache limit and a disk cache under the app cache directory, passes them with an
 * OkHttp client into the builder from PipelineConfigs, and then calls Fresco.initialize with the
 * built config. It has to run before any image is loaded through Fresco.
 */
package com.selvezo.android.core.image;

import android.content.Context;

import okhttp3.OkHttpClient;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.decoder.ProgressiveJpegConfig;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.selvezo.android.core.util.AppUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class ImagePipelineInit {

    public static void initialize(final Context context) {
        // Decodes every second scan: after 0 completed scans the next decode is scan 2, then 4,
        // then 6. Scans numbered 5 or more count as good enough but never as full quality, so with
        // this stepping scan 6 is the first good-enough one.
        ProgressiveJpegConfig progressiveJpegConfig = new ProgressiveJpegConfig() {
            @Override
            public int getNextScanNumberToDecode(int noOfCompletedScans) {
                return noOfCompletedScans + 2;
            }

            @Override
            public QualityInfo getQualityInfo(int scanNumber) {
                return ImmutableQualityInfo.of(scanNumber, (scanNumber >= 5), false);
            }
        };

        /**
         * Bitmap缓存设置
         */
        final int MAX_BITMAP = 20 * 1024 * 1024;
        // The bitmap memory cache holds at most 20 MiB (20 * 1024 * 1024 bytes) and its eviction
        // queue at most 20 MiB, while entry counts and single entry size are left unbounded.
        final MemoryCacheParams BITMAP_POOL_PARAMS = new MemoryCacheParams(
                MAX_BITMAP,
                Integer.MAX_VALUE,
                MAX_BITMAP,
                Integer.MAX_VALUE,
                Integer.MAX_VALUE);

        // Returns the same instance, built once above.
        Supplier<MemoryCacheParams> bitmapPoolParams = new Supplier<MemoryCacheParams>() {
            @Override
            public MemoryCacheParams get() {
                return BITMAP_POOL_PARAMS;
            }
        };

        /**
         * Fresco内存监视
         */
        NoOpMemoryTrimmableRegistry.getInstance().registerMemoryTrimmable(new MemoryTrimmable() {});

        // Disk cache limits are in bytes: 104857600 is 100 MiB normally, 52428800 is 50 MiB on low
        // disk space and 20971520 is 20 MiB on very low disk space. Network connect and read both
        // time out after 10 seconds.
        ImagePipelineConfig imagePipelineConfig = PipelineConfigs.createBuilder(
                context, new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build())
                .setProgressiveJpegConfig(progressiveJpegConfig)
                .setBitmapMemoryCacheParamsSupplier(bitmapPoolParams)
                .setMainDiskCacheConfig(
                        DiskCacheConfig.newBuilder(context)
                                .setBaseDirectoryName("image_cache")
                                .setBaseDirectoryPath(new File(AppUtils.getCacheDirPath(context)))
                                .setMaxCacheSize(104857600L)
                                .setMaxCacheSizeOnLowDiskSpace(52428800L)
                                .setMaxCacheSizeOnVeryLowDiskSpace(20971520L)
                                .build())
                .build();

        Fresco.initialize(context, imagePipelineConfig);
    }
}
