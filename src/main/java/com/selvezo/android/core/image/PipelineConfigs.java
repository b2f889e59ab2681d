package com.selvezo.android.core.image;

import android.content.Context;

import okhttp3.OkHttpClient;

import com.facebook.imagepipeline.e.h;

public class PipelineConfigs {

    /**
     * Returns an unbuilt builder so callers can add settings before building.
     */
    public static h.a_2 createBuilder(
            Context context,
            OkHttpClient client) {

        h.a_2 configBuilder =
                h.a(context)
                        .a(new OkHttpFetcher(client));

        return configBuilder;
    }
}
