// Stands in for the image pipeline's quality info (nothing is read from it here).
package com.facebook.imagepipeline.image;

/**
 * Empty in this stub, unlike Fresco, whose QualityInfo declares quality, good-enough and
 * full-quality getters.
 */
public interface QualityInfo {
}
