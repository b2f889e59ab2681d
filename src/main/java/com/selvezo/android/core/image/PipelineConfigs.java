/*
 * Starts a Fresco pipeline config builder whose network fetcher wraps the given OkHttp client;
 * callers add their own settings and call build.
 */
package com.selvezo.android.core.image;

import android.content.Context;

import okhttp3.OkHttpClient;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

public class PipelineConfigs {

    public static ImagePipelineConfig.Builder createBuilder(
            Context context,
            OkHttpClient client) {

        return ImagePipelineConfig.newBuilder(context)
                .setNetworkFetcher(new OkHttpFetcher(client));
    }
}
