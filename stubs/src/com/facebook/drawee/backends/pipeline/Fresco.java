// Stands in for the image pipeline's initializer: initialize(Context, config) keeps the config for SimpleDraweeView.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

public class Fresco {

    private static volatile ImagePipelineConfig config;

    /**
     * Only stores it; Fresco builds its pipeline here.
     */
    public static void initialize(Context context, ImagePipelineConfig pipelineConfig) {
        config = pipelineConfig;
    }

    // the kept config, or null before initialize(Context, ImagePipelineConfig)
    public static ImagePipelineConfig getConfig() {
        return config;
    }
}
