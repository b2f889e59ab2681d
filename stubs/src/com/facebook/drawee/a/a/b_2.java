// Stands in for the image pipeline's initializer: a(Context, config) keeps the config for SimpleDraweeView.
package com.facebook.drawee.a.a;

import android.content.Context;

import com.facebook.imagepipeline.e.h;

public class b_2 {

    private static volatile h config;

    public static void a(Context context, h pipelineConfig) {
        config = pipelineConfig;
    }

    // the kept config, or null before a(Context, h)
    public static h getConfig() {
        return config;
    }
}
