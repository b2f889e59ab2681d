// Stands in for the image pipeline's immutable quality info: keeps its three values.
package com.facebook.imagepipeline.image;

public class ImmutableQualityInfo implements QualityInfo {

    public final int quality;
    public final boolean goodEnoughQuality;
    public final boolean fullQuality;

    private ImmutableQualityInfo(int quality, boolean goodEnoughQuality, boolean fullQuality) {
        this.quality = quality;
        this.goodEnoughQuality = goodEnoughQuality;
        this.fullQuality = fullQuality;
    }

    public static QualityInfo of(int quality, boolean goodEnoughQuality, boolean fullQuality) {
        return new ImmutableQualityInfo(quality, goodEnoughQuality, fullQuality);
    }
}
