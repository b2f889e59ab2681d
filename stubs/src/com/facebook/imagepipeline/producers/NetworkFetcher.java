// Stands in for the image pipeline's network fetcher: the bytes behind an image URL.
package com.facebook.imagepipeline.producers;

import java.io.IOException;

/**
 * Fresco's fetcher is generic over a fetch state and reports through callbacks; this stub returns
 * bytes directly.
 */
public interface NetworkFetcher {
    byte[] fetch(String url) throws IOException;
}
