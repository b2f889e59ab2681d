package com.selvezo.android.core.image;

import android.content.Context;

import okhttp3.OkHttpClient;

import com.facebook.common.d.k;
import com.facebook.common.g.d;
import com.facebook.imagepipeline.c.s;
import com.facebook.imagepipeline.g.e;
import com.facebook.imagepipeline.i.g;
import com.facebook.imagepipeline.i.h;
import com.selvezo.android.core.util.AppUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class ImagePipelineInit {

    /**
     * Builds the image pipeline configuration and installs it. The cache directory comes from
     * AppUtils.getCacheDirPath.
     */
    public static void initialize(final Context context) {
        e progressiveJpegConfig = new e() {
            @Override
            public int a(int noOfCompletedScans) {
                // Returns two more than the completed scan count, e.g. 3 after 1 scan.
                return noOfCompletedScans + 2;
            }

            @Override
            public h b(int scanNumber) {
                // The second argument becomes true from scan 5 onward.
                return g.a(scanNumber, (scanNumber >= 5), false);
            }
        };

        /**
         * Bitmap缓存设置
         */
        final int MAX_BITMAP = 20 * 1024 * 1024;
        // MAX_BITMAP fills the first and third slots, and Integer.MAX_VALUE fills the other three.
        final s BITMAP_POOL_PARAMS = new s(
                MAX_BITMAP,
                Integer.MAX_VALUE,
                MAX_BITMAP,
                Integer.MAX_VALUE,
                Integer.MAX_VALUE);

        // Both methods return the same instance, built once above.
        k<s> bitmapPoolParams = new k<s>() {
            public s a() {
                return BITMAP_POOL_PARAMS;
            }
            @Override
            public s b() {
                return this.a();
            }
        };

        /**
         * Fresco内存监视
         */
        d.a().a(new com.facebook.common.g.b_2() {});

        // The disk cache sizes 104857600, 52428800 and 20971520 equal 100, 50 and 20 * 1024 *
        // 1024. Both client timeouts are 10 seconds.
        com.facebook.imagepipeline.e.h imagePipelineConfig = PipelineConfigs.createBuilder(
                context, new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build())
                .a(progressiveJpegConfig)
                .a(bitmapPoolParams)
                .a(
                        com.facebook.b.b.c_2.a(context)
                                .a("image_cache")
                                .a(new File(AppUtils.getCacheDirPath(context)))
                                .a(104857600L)
                                .b(52428800L)
                                .c(20971520L)
                                .a())
                .a();

        com.facebook.drawee.a.a.b_2.a(context, imagePipelineConfig);
    }
}
